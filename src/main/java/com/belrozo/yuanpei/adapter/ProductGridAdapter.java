/*
 * Shows products in a grid and lets the user add them to the cart or toggle them as favourites.
 * The constructor decides once, from the stored account type, whether the user is a guest.
 * bindItem then picks the price display by that flag and sets stock, favourite and special-offer
 * marks from each ClassProductEntity. Add-to-cart and favourite taps send a guest to
 * LoginActivity. Other users get an AddCartDialog or a favourite change through cancelFavourite or
 * addFavourite, whose FavoriteManager callbacks update the icon and notify the
 * OnFavouriteChangeListener.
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
import com.belrozo.yuanpei.activitys.login.LoginActivity;
import com.belrozo.yuanpei.entity.ClassProductEntity;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.a.AddCartDialog;
import com.belrozo.yuanpei.util.eventbus.EventBusHelper;
import com.belrozo.yuanpei.util.glide.GlideLoader;
import com.belrozo.yuanpei.util.widget.PriceFormatter;
import com.belrozo.yuanpei.util.widget.favorite.CollectCallback;
import com.belrozo.yuanpei.util.widget.favorite.FavoriteManager;
import com.belrozo.yuanpei.util.prefs.UserPrefs;

import java.util.List;

public class ProductGridAdapter extends RecyclerView.Adapter {

    private List<ClassProductEntity> items;

    private Context context;

    private OnFavouriteChangeListener listener;

    private LayoutInflater inflater;

    /**
     * Set only in the constructor, so a login or logout after construction is not seen until a new
     * adapter is created.
     */
    private boolean isGuest;

    public ProductGridAdapter(Context context, List<ClassProductEntity> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        String accountType = UserPrefs.getInstance(context).getType();
        // A user is a guest when the stored type equals the common_youke string exactly. The
        // stored type must not be null here.
        isGuest = accountType.equals(context.getResources().getString(R.string.common_youke));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public ProductGridViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_product_grid, parent, false);
        return new ProductGridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ProductGridViewHolder) holder, position);
    }

    public void bindItem(@NonNull final ProductGridViewHolder holder, final int position) {
        // The image URL is trimmed before loading, so leading or trailing spaces in the entity
        // value do not reach Glide.
        GlideLoader.with(context)
                .load(items.get(position).getImgurl().trim())
                .placeholder(R.drawable.common_place_holder)
                .into(holder.picView);

        holder.nameView.setText(items.get(position).getProductName());

        // Guests see one price: the market price with the sell label, in the first style, with the
        // income price hidden and the spacer view shown. Other users see the market price in the
        // alternate style, plus the income price after "¥" in bold. isGuest is fixed per adapter,
        // so every holder takes the same branch and never switches between the two displays.
        if (isGuest) {
            holder.originalPriceView.setVisibility(View.GONE);
            holder.placeholderView.setVisibility(View.VISIBLE);
            String priceString = context.getResources().getString(R.string.common_sell_price) + items.get(position).getMarketPrice();
            PriceFormatter.applyPriceStyle(context, holder.priceView, priceString);
        } else {
            String priceString = context.getResources().getString(R.string.common_sell_price) + items.get(position).getMarketPrice();
            PriceFormatter.applyPriceStyleAlt(context, holder.priceView, priceString);
            PriceFormatter.applyPriceStyle(context, holder.originalPriceView, "¥" + items.get(position).getIncomePrice());
            holder.originalPriceView.getPaint().setFakeBoldText(true);
        }

        // Stock is a string. Exactly "0" shows the out-of-stock label in place of add-to-cart; any
        // other value shows add-to-cart.
        if (items.get(position).getKunum().equals("0")) {
            holder.addCartView.setVisibility(View.GONE);
            holder.stockEmptyView.setVisibility(View.VISIBLE);
        } else {
            holder.addCartView.setVisibility(View.VISIBLE);
            holder.stockEmptyView.setVisibility(View.GONE);
        }

        holder.favouriteView.setVisibility(View.VISIBLE);
        // The icon's selected state starts from the entity's isfavourite string, where "0" means
        // not selected. From then on, the click handler reads the view, not the entity.
        if (items.get(position).getIsfavourite().equals("0")) {
            holder.favouriteView.setSelected(false);
        } else {
            holder.favouriteView.setSelected(true);
        }

        if ("True".equals(items.get(position).getSpecialoffer())) {
            holder.specialView.setVisibility(View.VISIBLE);
        } else {
            holder.specialView.setVisibility(View.GONE);
        }

        holder.addCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests are sent to login and event code 2 is posted. Signed-in users get the
                // dialog, with the income price rather than the market price as its first price.
                if (isGuest) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    EventBusHelper.getInstance().postCode(2);
                } else {
                    String price = items.get(position).getIncomePrice();
                    String marketPrice = items.get(position).getMarketPrice();
                    String imagePath = items.get(position).getImgurl().trim();
                    String productName = items.get(position).getProductName();
                    String productId = items.get(position).getProductId();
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
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row index sent here is the position captured when this row was bound. The
                // module extra is always 103.
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("pid", items.get(position).getProductId());
                intent.putExtra("position", position);
                intent.putExtra("module", 103);
                context.startActivity(intent);
            }
        });

        holder.favouriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests only get the login screen here; unlike the add-to-cart path, no event is
                // posted.
                if (isGuest) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // The icon's current selected state picks the action: selected removes the
                    // favourite, unselected adds it.
                    if (holder.favouriteView.isSelected()) {
                        cancelFavourite(holder, items.get(position), position);
                    } else {
                        addFavourite(holder, items.get(position), position);
                    }
                }
            }
        });
    }

    /**
     * Neither callback changes the entity's isfavourite value. A later bind therefore redraws the
     * icon from the entity as it stands unless the list is changed elsewhere.
     */
    private void cancelFavourite(final ProductGridViewHolder holder, ClassProductEntity product, final int position) {
        FavoriteManager.getInstance(context).confirmCancelCollection(context, product.getProductId(), new CollectCallback() {
            @Override
            public void onSuccess() {
                // A holder rebound to another row meanwhile keeps that row's state
                if (holder.getAdapterPosition() == position)
                    holder.favouriteView.setSelected(false);
                // The listener is notified even when the icon was left untouched because the
                // holder moved to another row.
                if (listener != null) {
                    listener.onFavouriteRemoved(position);
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure the icon keeps its state and only the error text is shown.
                ToastUtil.showToast(error);
            }
        });
    }

    private void addFavourite(final ProductGridViewHolder holder, ClassProductEntity product, final int position) {
        FavoriteManager.getInstance(context).addCollection(context, product.getProductId(), new CollectCallback() {
            @Override
            public void onSuccess() {
                // Example: the favourite is tapped on row 5 and the holder is rebound to row 12
                // before the reply arrives. 12 differs from 5, so the icon is left alone, yet the
                // listener still receives 5.
                if (holder.getAdapterPosition() == position)
                    holder.favouriteView.setSelected(true);
                if (listener != null) {
                    listener.onFavouriteAdded(position);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(error);
            }
        });
    }

    public class ProductGridViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView picView;
        private TextView nameView;
        private TextView originalPriceView;
        private TextView priceView;
        private TextView stockEmptyView;
        private ImageView addCartView;
        /**
         * A plain View shown only for guests; nothing is set on it beyond visibility.
         */
        private View placeholderView;

        private ImageView favouriteView;
        private ImageView specialView;

        public ProductGridViewHolder(@NonNull View convertView) {
            super(convertView);
            rootView = convertView;
            picView = (ImageView) convertView.findViewById(R.id.iv_pic);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            originalPriceView = (TextView) convertView.findViewById(R.id.tv_cprice);
            priceView = (TextView) convertView.findViewById(R.id.tv_price);
            stockEmptyView = (TextView) convertView.findViewById(R.id.tv_no);
            addCartView = (ImageView) convertView.findViewById(R.id.iv_addcar);
            placeholderView = convertView.findViewById(R.id.vi_kong);
            favouriteView = (ImageView) convertView.findViewById(R.id.iv_collection);
            specialView = (ImageView) convertView.findViewById(R.id.iv_special);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 为Item设置监听器
    public void setOnFavouriteChangeListener(OnFavouriteChangeListener listener) {
        // A null argument leaves the current listener in place.
        if (listener != null) {
            this.listener = listener;
        }
    }

    // Item的点击监听接口
    public interface OnFavouriteChangeListener {
        void onFavouriteAdded(int position);
        void onFavouriteRemoved(int position);
    }
}
