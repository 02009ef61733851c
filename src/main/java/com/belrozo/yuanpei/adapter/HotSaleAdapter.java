/*
 * Shows hot-sale products as rows: each bind fills image, brand, name and two prices from the
 * entity at that position, sets stock, offer and favourite state, and wires three click handlers.
 * The add-cart button opens an AddCartDialog, the row opens ProductDetailActivity, and the
 * favourite button either sends a guest to LoginActivity or toggles the favourite through
 * FavoriteManager. The favourite callbacks write the new flag back into the entity, so the list
 * itself holds the favourite state that later binds read.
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
import com.belrozo.yuanpei.entity.HotSaleEntity;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.a.AddCartDialog;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.belrozo.yuanpei.util.glide.GlideLoader;
import com.belrozo.yuanpei.util.widget.PriceFormatter;
import com.belrozo.yuanpei.util.widget.favorite.CollectCallback;
import com.belrozo.yuanpei.util.widget.favorite.FavoriteManager;

import java.util.List;

public class HotSaleAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference; the favourite callbacks edit its entities in place, and any other change
     * to the list needs a notify call before the rows redraw.
     */
    private List<HotSaleEntity> hotSales;
    private LayoutInflater inflater;
    /**
     * Guest flag; only the favourite click reads it, and it recomputes it first.
     */
    private boolean isGuest;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHotSale((HotSaleViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public HotSaleAdapter(Context context, List<HotSaleEntity> hotSales) {
        this.context = context;
        this.hotSales = hotSales;
        inflater = LayoutInflater.from(context);
        // The favourite button checks again on each tap, so a login in between is seen. getType()
        // must not return null.
        isGuest = UserPrefs.getInstance(context).getType().equals(context.getResources().getString(R.string.common_youke));
    }

    @Override
    public int getItemCount() {
        return hotSales.size();
    }

    @NonNull
    public HotSaleViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_product_line, parent, false);
        return new HotSaleViewHolder(view);
    }

    public void bindHotSale(@NonNull final HotSaleViewHolder holder, final int position) {
        // The placeholder shows until the image loads, so a recycled holder does not keep the
        // previous product's picture meanwhile.
        GlideLoader.with(context).load(hotSales.get(position).getImgurl()).placeholder(R.drawable.common_place_holder).into(holder.productImage);
        holder.brandName.setText(this.context.getResources().getString(R.string.hot_item_brand) + hotSales.get(position).getBrandName());
        holder.productName.setText(hotSales.get(position).getProductName());
        // The income price is shown to every user here, with no guest branch, prefixed by the yen
        // sign.
        PriceFormatter.applyPriceStyle(context, holder.incomePriceText, "¥" + hotSales.get(position).getIncomePrice());
        String price = this.context.getResources().getString(R.string.common_sell_price) + hotSales.get(position).getMarketPrice();
        PriceFormatter.applyPriceStyleAlt(context, holder.marketPriceText, price);
        holder.incomePriceText.getPaint().setFakeBoldText(true);
        // 收藏按钮
        holder.favouriteButton.setVisibility(View.VISIBLE);
        // Any value other than "0", not just "1", marks the item as favourite; a null flag throws
        // here.
        if (hotSales.get(position).getIsfavourite().equals("0")) {
            holder.favouriteButton.setSelected(false);
        } else {
            holder.favouriteButton.setSelected(true);
        }
        // Stock is compared as text: only exactly "0" counts as out of stock, swapping the
        // add-cart button for the no-stock label.
        if (hotSales.get(position).getKunum().equals("0")) {
            holder.noStockText.setVisibility(View.VISIBLE);
            holder.addCartButton.setVisibility(View.GONE);
        } else {
            holder.noStockText.setVisibility(View.GONE);
            holder.addCartButton.setVisibility(View.VISIBLE);
        }
        // The literal comes first, so a null offer flag hides the icon instead of throwing; the
        // match is case-sensitive, so "true" also hides it.
        if ("True".equals(hotSales.get(position).getSpecialoffer())) {
            holder.specialOfferIcon.setVisibility(View.VISIBLE);
        } else {
            holder.specialOfferIcon.setVisibility(View.GONE);
        }
        // 添加购物车点击事件
        holder.addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String incomePrice = hotSales.get(position).getIncomePrice();
                String marketPrice = hotSales.get(position).getMarketPrice();
                String imageUrl = hotSales.get(position).getImgurl();
                String productName = hotSales.get(position).getProductName();
                String productId = hotSales.get(position).getProductId();
                // The dialog gets prices, image URL, name and id as strings from the entity; the
                // listener is empty, so nothing here reacts once the item is added.
                AddCartDialog addCartDialog = new AddCartDialog(context, incomePrice, marketPrice,
                        imageUrl, productName, productId, new AddCartDialog.AddCartListener() {
                    @Override
                    public void onAddedToCart() {
                    }
                });
                addCartDialog.showAnimated();
            }
        });
        // 点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("pid", hotSales.get(position).getProductId());
                // Besides the product id, the detail screen receives this row's index and a module
                // code of 100.
                intent.putExtra("position", position);
                intent.putExtra("module", 100);
                context.startActivity(intent);
            }
        });
        // 收藏点击事件
        holder.favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isGuest = UserPrefs.getInstance(context).getType().equals(context.getResources().getString(R.string.common_youke));
                if (isGuest) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // The button's selected state, set in bind or by a callback, decides whether
                    // this tap removes or adds the favourite.
                    if (holder.favouriteButton.isSelected()) {
                        removeFavourite(holder, hotSales.get(position).getProductId(), position);
                    } else {
                        addFavourite(holder, hotSales.get(position).getProductId(), position);
                    }
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void removeFavourite(HotSaleViewHolder holder, String productId, final int position) {
        // FavoriteManager reports back through the callback; on success the entity's flag becomes
        // "0" even when the button is left alone. For example, a tap on row 3 whose holder is
        // rebound to row 9 before the reply leaves row 9's button untouched, yet row 3 shows
        // unselected when it is next bound.
        FavoriteManager.getInstance(context).confirmCancelCollection(context, productId, new CollectCallback() {
            @Override
            public void onSuccess() {
                // A holder rebound to another row meanwhile keeps that row's state
                if (holder.getAdapterPosition() == position)
                    holder.favouriteButton.setSelected(false);
                hotSales.get(position).setIsfavourite("0");
            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure only the message is shown; the button and the entity keep their
                // previous state, so another tap retries the same action.
                ToastUtil.showToast(errorMessage);
            }
        });
    }

    /**
     * 添加收藏
     */
    private void addFavourite(HotSaleViewHolder holder, String productId, final int position) {
        // Mirror of removeFavourite: on success the entity flag becomes "1", and the button is
        // selected only if the holder still shows this position.
        FavoriteManager.getInstance(context).addCollection(context, productId, new CollectCallback() {
            @Override
            public void onSuccess() {
                if (holder.getAdapterPosition() == position)
                    holder.favouriteButton.setSelected(true);
                hotSales.get(position).setIsfavourite("1");
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtil.showToast(errorMessage);
            }
        });
    }


    public class HotSaleViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows ViewHolder.itemView; both refer to the same row view.
         */
        View itemView;
        ImageView productImage;     // 产品图片
        TextView productName;       // 产品名称
        TextView brandName;         // 品牌名称
        TextView incomePriceText;   // 收益价格
        TextView marketPriceText;   // 市场价格
        TextView noStockText;       // 暂时无货
        ImageView addCartButton;    // 加入购物车
        ImageView favouriteButton;  // 收藏
        ImageView specialOfferIcon;  // 特价

        public HotSaleViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            productImage = itemView.findViewById(R.id.iv_pic);
            productName = itemView.findViewById(R.id.tv_name);
            brandName = itemView.findViewById(R.id.tv_brand);
            incomePriceText = itemView.findViewById(R.id.tv_cprice);
            marketPriceText = itemView.findViewById(R.id.tv_price);
            noStockText = itemView.findViewById(R.id.tv_no);
            addCartButton = itemView.findViewById(R.id.iv_addcar);
            favouriteButton = itemView.findViewById(R.id.iv_collection);
            specialOfferIcon = itemView.findViewById(R.id.iv_special);
        }
    }
}
