/*
 * Renders product search results as rows with an image, name, prices, a stock notice or cart
 * button, a favourite toggle and a special badge. The constructor decides once from UserPrefs
 * whether the user is a guest, and that flag drives both binding and clicks. Guests see only the
 * market price and are sent to LoginActivity when they tap cart or favourite. Signed-in users see
 * both prices, get an AddCartDialog on cart taps, and a favourite toggle through FavoriteManager
 * whose success writes isfavourite back into the list entry. Tapping a row opens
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
import com.belrozo.yuanpei.activitys.login.LoginActivity;
import com.belrozo.yuanpei.entity.SerachEntity;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.a.AddCartDialog;
import com.belrozo.yuanpei.util.eventbus.EventBusHelper;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.belrozo.yuanpei.util.glide.GlideLoader;
import com.belrozo.yuanpei.util.widget.PriceFormatter;
import com.belrozo.yuanpei.util.widget.favorite.CollectCallback;
import com.belrozo.yuanpei.util.widget.favorite.FavoriteManager;

import java.util.List;

public class ProductLineAdapter3 extends RecyclerView.Adapter<ProductLineAdapter3.ProductLineViewHolder> {

    private Context context;
    private List<SerachEntity> products;

    private LayoutInflater inflater;

    /**
     * Set only at construction, so a login or logout after that is not seen until a new adapter is
     * created.
     */
    private boolean isGuest;

    public ProductLineAdapter3(Context context, List<SerachEntity> products) {
        this.context = context;
        this.products = products;
        inflater = LayoutInflater.from(context);
        // UserPrefs is reached through the application context, and because the type is compared
        // with the common_youke string, getType() must not return null.
        String type = UserPrefs.getInstance(context.getApplicationContext()).getType();
        isGuest = type.equals(context.getResources().getString(R.string.common_youke));
    }

    @NonNull
    @Override
    public ProductLineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_product_line, parent, false);
        return new ProductLineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductLineViewHolder holder, final int position) {
        GlideLoader.with(context).load(products.get(position).getImgurl())
                .placeholder(R.drawable.common_place_holder).into(holder.picture);
        holder.nameText.setText(products.get(position).getProductName());

        // Guests get oldPriceText hidden and the market price in the primary style. Others get the
        // market price in the alternate style and the income price, prefixed with "¥", in
        // oldPriceText with the primary style and fake bold.
        if (isGuest) {
            holder.oldPriceText.setVisibility(View.GONE);
            String price = context.getResources().getString(R.string.common_sell_price)+products.get(position).getMarketPrice();
            PriceFormatter.applyPriceStyle(context, holder.priceText, price);
        } else {
            String price = context.getResources().getString(R.string.common_sell_price)+products.get(position).getMarketPrice();
            PriceFormatter.applyPriceStyleAlt(context, holder.priceText, price);
            PriceFormatter.applyPriceStyle(context, holder.oldPriceText, "¥" + products.get(position).getIncomePrice());

            // 加粗
            holder.oldPriceText.getPaint().setFakeBoldText(true);
        }


        holder.favouriteButton.setVisibility(View.VISIBLE);
        // Only "0" leaves the button unselected, and the click handler reads this state to pick
        // remove or add.
        if (products.get(position).getIsfavourite().equals("0")) { // 未收藏
            holder.favouriteButton.setSelected(false);
        } else {
            holder.favouriteButton.setSelected(true);
        }

        // A kunum of exactly "0" shows the stock notice and hides the cart button, and both views
        // are set in each branch so recycled rows don't keep stale visibility.
        if (products.get(position).getKunum().equals("0")) {
            holder.stockText.setVisibility(View.VISIBLE);
            holder.addCartButton.setVisibility(View.GONE);
        } else {
            holder.stockText.setVisibility(View.GONE);
            holder.addCartButton.setVisibility(View.VISIBLE);
        }
        // Putting the literal first means a null specialoffer hides the badge, and only the exact
        // string "True" shows it.
        if ("True".equals(products.get(position).getSpecialoffer())){
            holder.specialBadge.setVisibility(View.VISIBLE);
        }else {
            holder.specialBadge.setVisibility(View.GONE);
        }
        holder.addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests start LoginActivity and then post code 2 through EventBusHelper instead
                // of opening the dialog.
                if (isGuest) { // 是否是游客模式
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    EventBusHelper.getInstance().postCode(2);
                } else {
                    // This dialog receives getIncomePrice() as its first price, and all values are
                    // read at tap time by the position captured when the row was bound.
                    String incomePrice = products.get(position).getIncomePrice();
                    String marketPrice = products.get(position).getMarketPrice();
                    String proImgUrl = products.get(position).getImgurl();
                    String proName = products.get(position).getProductName();
                    String pid = products.get(position).getProductId();

                    AddCartDialog addCartDialog = new AddCartDialog(context, incomePrice, marketPrice, proImgUrl, proName, pid, new AddCartDialog.AddCartListener() {
                        @Override
                        public void onAddedToCart() {
                        }
                    });
                    addCartDialog.showAnimated();

                }
            }
        });



        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the product id, the row position and the module code
                // 109 as extras.
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("pid", products.get(position).getProductId());
                intent.putExtra("position", position);
                intent.putExtra("module", 109);
                context.startActivity(intent);
            }
        });

        holder.favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests go to LoginActivity here with no event posted, unlike the cart button.
                if (isGuest) { // 是否是游客模式
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    if (holder.favouriteButton.isSelected()) { // 已收藏  --> 未收藏
                        // Only the product id is passed, and the entity is looked up again by
                        // position inside the callback.
                        removeFavourite(holder, products.get(position).getProductId(), position);
                    } else { // 未收藏 --> 已收藏
                        addFavourite(holder, products.get(position).getProductId(), position);
                    }
                }
            }
        });
    }

    /**
     * Runs confirmCancelCollection and clears the selection and the entity's isfavourite on
     * success.
     */
    private void removeFavourite(final ProductLineViewHolder holder, String productId, final int position) {
        FavoriteManager.getInstance(context)
                .confirmCancelCollection(context, productId, new CollectCallback() {
                    @Override
                    public void onSuccess() {
                        // A holder rebound to another row meanwhile keeps that row's state
                        if (holder.getAdapterPosition() == position)
                            holder.favouriteButton.setSelected(false);
                        // The entity is fetched by position when the callback runs, not captured
                        // at tap time, and its flag is set even if the holder now shows another
                        // row.
                        products.get(position).setIsfavourite("0");
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showToast(msg);
                    }
                });
    }

    /**
     * Mirrors removeFavourite through addCollection: on success it selects the button if the
     * holder still shows this position, and sets the entry's isfavourite to "1".
     */
    private void addFavourite(final ProductLineViewHolder holder, String productId, final int position) {
        FavoriteManager.getInstance(context)
                .addCollection(context, productId, new CollectCallback() {
                    @Override
                    public void onSuccess() {
                        if (holder.getAdapterPosition() == position)
                            holder.favouriteButton.setSelected(true);
                        products.get(position).setIsfavourite("1");
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showToast(msg);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // There is one row per search entity, and the list is held by reference, so the caller's
        // edits appear after a notify call.
        return products.size();
    }


    /**
     * Caches the row's child views once per inflated view; here tv_cprice holds the income price
     * and tv_price the market price.
     */
    public class ProductLineViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView picture;
        ImageView favouriteButton;
        TextView nameText;
        TextView brandText;
        TextView oldPriceText;
        TextView priceText;
        TextView stockText;
        ImageView addCartButton;
        ImageView specialBadge;

        public ProductLineViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            picture = itemView.findViewById(R.id.iv_pic);
            nameText = itemView.findViewById(R.id.tv_name);
            brandText = itemView.findViewById(R.id.tv_brand);
            oldPriceText = itemView.findViewById(R.id.tv_cprice);
            priceText = itemView.findViewById(R.id.tv_price);
            stockText = itemView.findViewById(R.id.tv_no);
            addCartButton = itemView.findViewById(R.id.iv_addcar);
            favouriteButton = itemView.findViewById(R.id.iv_collection);
            specialBadge = itemView.findViewById(R.id.iv_special);
        }
    }
}
