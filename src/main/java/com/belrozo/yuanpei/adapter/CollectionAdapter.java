/*
 * Shows the saved-product list. Each row takes a CollectionEntity, fills the picture, brand, name
 * and two prices, and sets the delete, add-to-cart, off-shelf, out-of-stock and special-offer
 * marks from the entity's string flags. Delete taps hand the row's favourite id to the
 * OnDeleteClickListener, and add-to-cart taps open an AddCartDialog built from the row's data. A
 * tap elsewhere on the row opens ProductDetailActivity for that product. The adapter never removes
 * rows itself; it reads the list passed to the constructor.
 */
package com.belrozo.yuanpei.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.home.ProductDetailActivity;
import com.belrozo.yuanpei.entity.CollectionEntity;
import com.belrozo.yuanpei.util.a.AddCartDialog;
import com.belrozo.yuanpei.util.glide.GlideLoader;
import com.belrozo.yuanpei.util.widget.PriceFormatter;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter {

    private List<CollectionEntity> items;

    private Context context;

    private OnDeleteClickListener listener;

    private LayoutInflater inflater;

    public CollectionAdapter(Context context, List<CollectionEntity> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public CollectionViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_product_line, parent, false);
        return new CollectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((CollectionViewHolder) holder, position);
    }

    public void bindItem(@NonNull final CollectionViewHolder holder, final int position) {
        GlideLoader.with(context)
                .load(items.get(position).getImagePath())
                .placeholder(R.drawable.common_place_holder)
                .into(holder.picView);

        // The brand line is the hot_item_brand string followed directly by the brand name, with no
        // separator added here.
        holder.brandView.setText(context.getResources().getString(R.string.hot_item_brand) + items.get(position).getBrandname());
        holder.nameView.setText(items.get(position).getProductname());

        // originalPriceView gets the entity's price after a "¥ " prefix (space included), while
        // priceView gets the common_sell_price label plus the market price. The two views use
        // different PriceFormatter styles.
        PriceFormatter.applyPriceStyle(context, holder.originalPriceView, "¥ " + items.get(position).getPrice());

        PriceFormatter.applyPriceStyleAlt(context, holder.priceView, context.getResources().getString(R.string.common_sell_price) + items.get(position).getMarketPrice());

        // The shared product-line layout also holds a favourite toggle. Here delete is shown and
        // the favourite icon is hidden on every bind.
        holder.deleteView.setVisibility(View.VISIBLE);
        holder.favouriteView.setVisibility(View.GONE);
        holder.originalPriceView.getPaint().setFakeBoldText(true);

        // Both flags are compared as exact strings: isActive must be "True", and a stock of "0"
        // means none. An active row with stock "0" shows the empty-stock label and hides
        // add-to-cart. An inactive row shows the off-shelf mark and hides both, whatever its
        // stock.
        if (items.get(position).getIsActive().equals("True")) {
            holder.shelveView.setVisibility(View.GONE);
            if (items.get(position).getKunum().equals("0")) {
                holder.stockEmptyView.setVisibility(View.VISIBLE);
                holder.addCartView.setVisibility(View.GONE);
            } else {
                holder.stockEmptyView.setVisibility(View.GONE);
                holder.addCartView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.shelveView.setVisibility(View.VISIBLE);
            holder.stockEmptyView.setVisibility(View.GONE);
            holder.addCartView.setVisibility(View.GONE);
        }

        // Putting the literal first makes a null special-offer value count as not special instead
        // of throwing.
        if ("True".equals(items.get(position).getSpecialoffer())) {
            holder.specialView.setVisibility(View.VISIBLE);
        } else {
            holder.specialView.setVisibility(View.GONE);
        }

        // Row fields are read from the entity at the captured position when the tap happens and
        // passed to the dialog. The completion callback does nothing here.
        holder.addCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String price = items.get(position).getPrice();
                String marketPrice = items.get(position).getMarketPrice();
                String imagePath = items.get(position).getImagePath();
                String productName = items.get(position).getProductname();
                String productId = items.get(position).getProductid();
                AddCartDialog dialog = new AddCartDialog(
                        context,
                        price,
                        marketPrice,
                        imagePath,
                        productName,
                        productId,
                        new AddCartDialog.AddCartListener() {
                            @Override
                            public void onAddedToCart() {

                            }
                        }
                );
                dialog.showAnimated();
            }
        });

        // The listener receives the favourite id, not the position, and is checked for null at tap
        // time.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete(items.get(position).getFavouriteid());
                }
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the product id is passed; unlike the product adapters, no position or
                // module extra is added.
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("pid", items.get(position).getProductid());
                context.startActivity(intent);
            }
        });
    }

    public class CollectionViewHolder extends RecyclerView.ViewHolder {

        /**
         * These package-visible fields are resolved once per holder. Every id looked up must exist
         * in item_product_line, or the later calls on that view fail.
         */
        View rootView;
        ImageView picView;
        TextView nameView;
        TextView brandView;
        TextView originalPriceView;
        TextView priceView;
        TextView stockEmptyView;
        ImageView addCartView;
        ImageView deleteView;
        ImageView favouriteView;
        ImageView shelveView;
        ImageView specialView;

        public CollectionViewHolder(@NonNull View convertView) {
            super(convertView);
            rootView = convertView;
            picView = (ImageView) convertView.findViewById(R.id.iv_pic);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            brandView = (TextView) convertView.findViewById(R.id.tv_brand);
            originalPriceView = (TextView) convertView.findViewById(R.id.tv_cprice);
            priceView = (TextView) convertView.findViewById(R.id.tv_price);
            stockEmptyView = (TextView) convertView.findViewById(R.id.tv_no);
            addCartView = (ImageView) convertView.findViewById(R.id.iv_addcar);
            deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);
            favouriteView = (ImageView) convertView.findViewById(R.id.iv_collection);
            shelveView = (ImageView) convertView.findViewById(R.id.iv_shelve);
            specialView = (ImageView) convertView.findViewById(R.id.iv_special);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 为Item设置监听器
    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        // A null argument is ignored, so an already set listener stays in place.
        if (listener != null) {
            this.listener = listener;
        }
    }

    // Item的点击监听接口
    public interface OnDeleteClickListener {
        void onDelete(String favoriteId);
    }
}
