/*
 * Renders a grid of special-offer products, each cell showing an image, name, market and special
 * prices, a stock notice or add-to-cart button, a favourite toggle and a special badge. Binding
 * reads every field from the SpecialProductEntity at the bound position, and the click listeners
 * capture that position and read the list again when tapped. The favourite toggle goes through
 * FavoriteManager and, on success, writes the new isfavourite flag back into the entity so later
 * rebinds show the same state. Cart taps open AddCartDialog, and taps on the cell open
 * ProductDetailActivity with the product id.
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
import com.belrozo.yuanpei.entity.SpecialProductEntity;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.a.AddCartDialog;
import com.belrozo.yuanpei.util.glide.GlideLoader;
import com.belrozo.yuanpei.util.widget.PriceFormatter;
import com.belrozo.yuanpei.util.widget.favorite.CollectCallback;
import com.belrozo.yuanpei.util.widget.favorite.FavoriteManager;

import java.util.List;

public class ProductGridAdapter3 extends RecyclerView.Adapter<ProductGridAdapter3.ProductGridViewHolder> {

    private Context context;
    private List<SpecialProductEntity> products;

    private LayoutInflater inflater;

    public ProductGridAdapter3(Context context, List<SpecialProductEntity> products) {
        this.context = context;
        this.products = products;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ProductGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_product_grid, parent, false);
        return new ProductGridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductGridViewHolder holder, final int position) {
        // The image is loaded on every bind, with a placeholder drawable until it arrives, so a
        // recycled cell switches to the new product's picture.
        GlideLoader.with(context).load(products.get(position).getImagePath())
                .placeholder(R.drawable.common_place_holder).into(holder.picture);
        holder.nameText.setText(products.get(position).getProductName());


        // The market price goes to priceText in the alternate style. specialPriceText shows the
        // special price after the special_price_des label, as label + " ¥" + getPrice().
        String price = context.getResources().getString(R.string.common_sell_price)+products.get(position).getMarketPrice();
        PriceFormatter.applyPriceStyleAlt(context, holder.priceText, price);
        PriceFormatter.applyPriceStyle(context, holder.specialPriceText, context.getResources().getString(R.string.special_price_des)+" ¥" + products.get(position).getPrice());
        // 加粗
        holder.specialPriceText.getPaint().setFakeBoldText(true);

        // A kunum of exactly "0" hides the cart button and shows the stock notice, and any other
        // value does the reverse. Both branches set both views so a recycled holder never keeps
        // the last product's state, and getKunum() must not be null because equals is called on
        // it.
        if (products.get(position).getKunum().equals("0")) {
            holder.addCartButton.setVisibility(View.GONE);
            holder.stockText.setVisibility(View.VISIBLE);
        } else {
            holder.addCartButton.setVisibility(View.VISIBLE);
            holder.stockText.setVisibility(View.GONE);
        }

        holder.favouriteButton.setVisibility(View.VISIBLE);
        // Only "0" counts as not favourited and any other value selects the button. The click
        // handler later reads this selected state to choose between removing and adding.
        if (products.get(position).getIsfavourite().equals("0")) { // 未收藏
            holder.favouriteButton.setSelected(false);
        } else {
            holder.favouriteButton.setSelected(true);
        }


        // Putting the literal first means a null specialoffer just hides the badge, and the match
        // is case-sensitive, so only "True" shows it.
        if ("True".equals(products.get(position).getSpecialoffer())){
            holder.specialBadge.setVisibility(View.VISIBLE);
        }else {
            holder.specialBadge.setVisibility(View.GONE);
        }

        holder.addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These values are read when the button is tapped, using the position captured at
                // bind time, and the image path is trimmed before it reaches the dialog.
                String incomePrice = products.get(position).getPrice();
                String marketPrice = products.get(position).getMarketPrice();
                String proImgUrl = products.get(position).getImagePath().trim();
                String proName = products.get(position).getProductName();
                String pid = products.get(position).getProductId();

                // The listener's onAddedToCart is empty, so nothing in this grid changes after a
                // product is added.
                AddCartDialog addCartDialog = new AddCartDialog(context, incomePrice, marketPrice, proImgUrl, proName, pid, new AddCartDialog.AddCartListener() {
                    @Override
                    public void onAddedToCart() {

                    }
                });
                addCartDialog.showAnimated();
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the product id, the row position and the module code
                // 103 as extras.
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("pid", products.get(position).getProductId());
                intent.putExtra("position", position);
                intent.putExtra("module", 103);
                context.startActivity(intent);
            }
        });

        holder.favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The direction comes from the button's selected state, not from the entity's
                // isfavourite flag.
                if (holder.favouriteButton.isSelected()) { // 已收藏  --> 未收藏
                    removeFavourite(holder, products.get(position), position);
                } else { // 未收藏 --> 已收藏
                    addFavourite(holder, products.get(position), position);
                }
            }
        });
    }

    /**
     * Runs confirmCancelCollection and clears the selection and the entity's isfavourite on
     * success.
     */
    private void removeFavourite(final ProductGridViewHolder holder, final SpecialProductEntity entity, final int position) {
        FavoriteManager.getInstance(context)
                .confirmCancelCollection(context, entity.getProductId(), new CollectCallback() {
                    @Override
                    public void onSuccess() {
                        // A holder rebound to another row meanwhile keeps that row's state
                        if (holder.getAdapterPosition() == position)
                            holder.favouriteButton.setSelected(false);
                        // The flag is written to the entity even when the holder now shows another
                        // row, so a later rebind of this product shows it as not favourited.
                        entity.setIsfavourite("0");
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure neither the button nor the entity changes, and only the
                        // message passed back by FavoriteManager is shown.
                        ToastUtil.showToast(msg);
                    }
                });
    }

    /**
     * Mirrors removeFavourite through addCollection: on success it selects the button if the
     * holder still shows this position, and sets the entity's isfavourite to "1".
     */
    private void addFavourite(final ProductGridViewHolder holder, final SpecialProductEntity entity, final int position) {
        FavoriteManager.getInstance(context)
                .addCollection(context, entity.getProductId(), new CollectCallback() {
                    @Override
                    public void onSuccess() {
                        if (holder.getAdapterPosition() == position)
                            holder.favouriteButton.setSelected(true);
                        entity.setIsfavourite("1");
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showToast(msg);
                    }
                });

    }

    @Override
    public int getItemCount() {
        // There is one cell per entity, and because the list is held by reference, the caller's
        // edits to it appear after a notify call.
        return products.size();
    }


    /**
     * Caches the cell's child views once per inflated view, so binding does no lookups, and
     * rootView is the whole cell, which takes the detail click.
     */
    class ProductGridViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView specialBadge;
        private ImageView picture;
        private TextView nameText;
        private TextView specialPriceText;
        private TextView priceText;
        private TextView stockText;
        private ImageView addCartButton;
        private ImageView favouriteButton;
        private View emptyView;

        public ProductGridViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            specialBadge = itemView.findViewById(R.id.iv_special);
            picture = itemView.findViewById(R.id.iv_pic);
            nameText = itemView.findViewById(R.id.tv_name);
            specialPriceText = itemView.findViewById(R.id.tv_cprice);
            priceText = itemView.findViewById(R.id.tv_price);
            stockText = itemView.findViewById(R.id.tv_no);
            addCartButton = itemView.findViewById(R.id.iv_addcar);
            emptyView = itemView.findViewById(R.id.vi_kong);
            favouriteButton = itemView.findViewById(R.id.iv_collection);
        }
    }
}
