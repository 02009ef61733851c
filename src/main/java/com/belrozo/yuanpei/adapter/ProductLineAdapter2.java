/*
 * Shows class-detail products as rows with image, brand, name, prices, stock, offer and favourite
 * state, plus handlers for adding to the cart, opening details and toggling favourites. Guest
 * status is computed once in the constructor and gates three things: the income price, the
 * add-cart button and the favourite button, where guests are sent to LoginActivity. Favourite
 * changes go through FavoriteManager and are written back into the entity on success, so later
 * binds show the new state.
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
import com.belrozo.yuanpei.entity.HomeClassDetailEntity;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.a.AddCartDialog;
import com.belrozo.yuanpei.util.eventbus.EventBusHelper;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.belrozo.yuanpei.util.glide.GlideLoader;
import com.belrozo.yuanpei.util.widget.PriceFormatter;
import com.belrozo.yuanpei.util.widget.favorite.CollectCallback;
import com.belrozo.yuanpei.util.widget.favorite.FavoriteManager;

import java.util.List;

public class ProductLineAdapter2 extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference; the favourite callbacks edit these entities in place.
     */
    private List<HomeClassDetailEntity> products;
    private LayoutInflater inflater;
    /**
     * Fixed at construction and never re-read, so a login made while the adapter lives keeps its
     * rows in guest mode; getType() must not return null or the constructor throws.
     */
    private boolean isGuest;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindProductLine((ProductLineViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ProductLineAdapter2(Context context, List<HomeClassDetailEntity> products) {
        this.context = context;
        this.products = products;
        inflater = LayoutInflater.from(context);
        isGuest = UserPrefs.getInstance(context).getType().equals(context.getResources().getString(R.string.common_youke));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @NonNull
    public ProductLineViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_product_line, parent, false);
        return new ProductLineViewHolder(view);
    }

    public void bindProductLine(@NonNull final ProductLineViewHolder holder, final int position) {
        // The placeholder shows until loading finishes, so a recycled row does not keep the
        // previous product's picture.
        GlideLoader.with(context).load(products.get(position).getImgurl()).placeholder(R.drawable.common_place_holder)
                .into(holder.productImage);
        holder.brandName.setText(this.context.getResources().getString(R.string.hot_item_brand) + products.get(position).getBrandName());
        holder.productName.setText(products.get(position).getProductName());
        // Guests get the market price in the main style and no income price. Other users get the
        // market price in the alternate style and a bold, yen-prefixed income price. The guest
        // flag is the same for every row of this adapter, so the income view hidden here never
        // needs to be shown again.
        if (isGuest) {
            holder.incomePriceText.setVisibility(View.GONE);
            String price = this.context.getResources().getString(R.string.common_sell_price) + products.get(position).getMarketPrice();
            PriceFormatter.applyPriceStyle(context, holder.marketPriceText, price);
        } else {
            String price = this.context.getResources().getString(R.string.common_sell_price) + products.get(position).getMarketPrice();
            PriceFormatter.applyPriceStyleAlt(context, holder.marketPriceText, price);
            PriceFormatter.applyPriceStyle(context, holder.incomePriceText, "¥" + products.get(position).getIncomePrice());
            holder.incomePriceText.getPaint().setFakeBoldText(true);
        }
        // Any value other than "0" marks the item as favourite; a null flag throws here.
        if (products.get(position).getIsfavourite().equals("0")) {
            holder.favouriteButton.setSelected(false);
        } else {
            holder.favouriteButton.setSelected(true);
        }
        // Only the exact text "0" means no stock, which swaps the add-cart button for the no-stock
        // label; any other count shows the button.
        if (products.get(position).getKunum().equals("0")) {
            holder.noStockText.setVisibility(View.VISIBLE);
            holder.addCartButton.setVisibility(View.GONE);
        } else {
            holder.noStockText.setVisibility(View.GONE);
            holder.addCartButton.setVisibility(View.VISIBLE);
        }
        // The literal comes first, so a null flag hides the icon instead of throwing; "true" in
        // lower case also hides it.
        if ("True".equals(products.get(position).getSpecialoffer())) {
            holder.specialOfferIcon.setVisibility(View.VISIBLE);
        } else {
            holder.specialOfferIcon.setVisibility(View.GONE);
        }
        // 收藏按钮
        holder.favouriteButton.setVisibility(View.VISIBLE);
        // 添加购物车点击事件
        holder.addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests go to login, and an event with code 2 is posted through EventBusHelper.
                // Other users get an AddCartDialog filled from the entity, with an empty listener,
                // so nothing here reacts after the add.
                if (isGuest) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    EventBusHelper.getInstance().postCode(2);
                } else {
                    String incomePrice = products.get(position).getIncomePrice();
                    String marketPrice = products.get(position).getMarketPrice();
                    String imageUrl = products.get(position).getImgurl();
                    String productName = products.get(position).getProductName();
                    String productId = products.get(position).getProductId();
                    AddCartDialog addCartDialog = new AddCartDialog(context, incomePrice, marketPrice,
                            imageUrl, productName, productId, new AddCartDialog.AddCartListener() {
                        @Override
                        public void onAddedToCart() { }
                    });
                    addCartDialog.showAnimated();
                }
            }
        });
        // 点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("pid", products.get(position).getProductId());
                // Besides the product id, the detail screen receives this row's index and module
                // code 106.
                intent.putExtra("position", position);
                intent.putExtra("module", 106);
                context.startActivity(intent);
            }
        });
        // 收藏点击事件
        holder.favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same fixed guest flag; for other users the button's selected state
                // picks whether this tap removes or adds the favourite.
                if (isGuest) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    if (holder.favouriteButton.isSelected()) {
                        removeFavourite(holder, products.get(position).getProductId(), position);
                    } else {
                        addFavourite(holder, products.get(position).getProductId(), position);
                    }
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void removeFavourite(ProductLineViewHolder holder, String productId, final int position) {
        // On success the entity's flag becomes "0" whether or not the button is touched. For
        // example, a tap on row 3 whose holder is rebound to row 9 before the reply leaves row 9's
        // button alone, yet row 3 shows unselected when it is next bound.
        FavoriteManager.getInstance(context).confirmCancelCollection(context, productId, new CollectCallback() {
            @Override
            public void onSuccess() {
                // A holder rebound to another row meanwhile keeps that row's state
                if (holder.getAdapterPosition() == position)
                    holder.favouriteButton.setSelected(false);
                products.get(position).setIsfavourite("0");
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
    private void addFavourite(ProductLineViewHolder holder, String productId, final int position) {
        // Mirror of removeFavourite: on success the entity flag becomes "1", and the button is
        // selected only if the holder still shows this position.
        FavoriteManager.getInstance(context).addCollection(context, productId, new CollectCallback() {
            @Override
            public void onSuccess() {
                if (holder.getAdapterPosition() == position)
                    holder.favouriteButton.setSelected(true);
                products.get(position).setIsfavourite("1");
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtil.showToast(errorMessage);
            }
        });
    }

    public class ProductLineViewHolder extends RecyclerView.ViewHolder {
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

        public ProductLineViewHolder(@NonNull View itemView) {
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
