/*
 * Shows recommended products as rows with image, name, price, stock state, special-offer badge,
 * add-to-cart button and favourite toggle. Visitors, found by comparing the stored user type with
 * the visitor string once at construction, see only the market price. Tapping add to cart or
 * favourite as a visitor opens the login screen. Logged-in users get a second price line, an
 * add-to-cart dialog, and a favourite toggle that goes through FavoriteManager. On success the
 * toggle updates the button, the product entity and the optional listener. Tapping a row opens the
 * product detail screen with the product id and row position.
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
import com.belrozo.yuanpei.entity.RecommendEntity;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.a.AddCartDialog;
import com.belrozo.yuanpei.util.eventbus.EventBusHelper;
import com.belrozo.yuanpei.util.glide.GlideLoader;
import com.belrozo.yuanpei.util.widget.PriceFormatter;
import com.belrozo.yuanpei.util.widget.favorite.CollectCallback;
import com.belrozo.yuanpei.util.widget.favorite.FavoriteManager;
import com.belrozo.yuanpei.util.prefs.UserPrefs;

import java.util.List;

public class ProductRecommendAdapter extends RecyclerView.Adapter<ProductRecommendAdapter.RecommendViewHolder> {
    private Context context;
    private List<RecommendEntity> products;
    private LayoutInflater inflater;

    /**
     * Told after a favourite change succeeds; it may be null, and both call sites check it before
     * use.
     */
    private FavouriteListener listener;

    /**
     * Lets the host react to favourite changes, such as refreshing another list, once the server
     * call has succeeded.
     */
    public interface FavouriteListener {
        void onFavouriteAdded(RecommendEntity product);

        void onFavouriteRemoved(RecommendEntity product);
    }

    /**
     * Fixed when the adapter is built, like the other visitor checks in these adapters; a login
     * during its life does not change it.
     */
    private boolean isVisitor;

    public ProductRecommendAdapter(Context context, List<RecommendEntity> products) {
        this.context = context;
        this.products = products;

        inflater = LayoutInflater.from(context);

        isVisitor = UserPrefs.getInstance(context).
                getType().equals(context.getResources().getString(R.string.common_youke));
    }

    @NonNull
    @Override
    public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_product_line, parent, false);
        return new RecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecommendViewHolder holder, final int position) {
        GlideLoader.with(context).load(products.get(position).getImgurl()).placeholder(R.drawable.common_place_holder).into(holder.picImage);
        holder.nameText.setText(products.get(position).getProductName());
        // Visitors see only the market price with the plain style; the second price line is
        // hidden.
        if (isVisitor) {
            holder.originalPriceText.setVisibility(View.GONE);
            String price = context.getResources().getString(R.string.common_sell_price) + products.get(position).getMarketPrice();
            PriceFormatter.applyPriceStyle(context, holder.priceText, price);
        } else {
            // Logged-in users see the market price in the alternate style, plus the income price
            // in the second line in bold.
            String price = context.getResources().getString(R.string.common_sell_price) + products.get(position).getMarketPrice();
            PriceFormatter.applyPriceStyleAlt(context, holder.priceText, price);

            PriceFormatter.applyPriceStyle(context, holder.originalPriceText,
                    "¥" + products.get(position).getIncomePrice());
            // Nothing resets fake bold, so a holder keeps bold text once a logged-in bind has set
            // it.
            holder.originalPriceText.getPaint().setFakeBoldText(true);
        }
        // Set visible on every bind, whatever the visitor state; taps from visitors are redirected
        // to login.
        holder.favouriteButton.setVisibility(View.VISIBLE);

        // Only "0" means not a favourite; any other value, including an empty string, shows the
        // button as selected.
        if (products.get(position).getIsfavourite().equals("0")) {
            holder.favouriteButton.setSelected(false);
        } else {
            holder.favouriteButton.setSelected(true);
        }

        // A stock count of exactly "0" swaps the add-to-cart button for the out-of-stock label,
        // and any other value shows the button.
        if (products.get(position).getKunum().equals("0")) {
            holder.addCartButton.setVisibility(View.GONE);
            holder.noStockText.setVisibility(View.VISIBLE);
        } else {
            holder.addCartButton.setVisibility(View.VISIBLE);
            holder.noStockText.setVisibility(View.GONE);
        }

        // Written as "True".equals so a null special-offer value shows no badge instead of
        // throwing.
        if ("True".equals(products.get(position).getSpecialoffer())) {
            holder.specialBadge.setVisibility(View.VISIBLE);
        } else {
            holder.specialBadge.setVisibility(View.GONE);
        }

        holder.brandText.setVisibility(View.GONE);

        holder.addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visitors are sent to login, and code 2 is posted on the event bus for any
                // subscriber elsewhere to handle.
                if (isVisitor) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    EventBusHelper.getInstance().postCode(2);
                } else {
                    String incomePrice = products.get(position).getIncomePrice();
                    String marketPrice = products.get(position).getMarketPrice();
                    String imgurl = products.get(position).getImgurl();
                    String productName = products.get(position).getProductName();
                    String productId = products.get(position).getProductId();

                    // The dialog receives the prices, image, name and id of the tapped row, read
                    // when the tap happens.
                    AddCartDialog dialog = new AddCartDialog(context, incomePrice,
                            marketPrice, imgurl, productName, productId, new AddCartDialog.AddCartListener() {
                        @Override
                        public void onAddedToCart() {

                        }
                    });
                    dialog.showAnimated();
                }
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("pid", products.get(position).getProductId());
                intent.putExtra("position", position);
                // The product id, the tapped row's position and the module value 112 are sent as
                // extras with the detail intent.
                intent.putExtra("module", 112);
                context.startActivity(intent);
            }
        });

        holder.favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVisitor) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // Selected means the product is currently a favourite.
                    if (holder.favouriteButton.isSelected()) {
                        removeFavourite(holder, products.get(position));
                    } else {
                        addFavourite(holder, products.get(position));
                    }
                }

            }
        });
    }

    /**
     * Asks FavoriteManager to cancel the collection. On success, the button and the entity's flag
     * become "0" together, so a later rebind of this row still shows it as not a favourite. On
     * failure, the message is shown in a toast and nothing changes.
     */
    private void removeFavourite(final RecommendViewHolder holder, final RecommendEntity product) {
        FavoriteManager.getInstance(context).confirmCancelCollection(context,
                product.getProductId(), new CollectCallback() {
                    @Override
                    public void onSuccess() {
                        holder.favouriteButton.setSelected(false);
                        product.setIsfavourite("0");
                        if (listener != null) {
                            listener.onFavouriteRemoved(product);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showToast(msg);
                    }
                });
    }

    /**
     * Mirrors removeFavourite. The entity flag is set to "1" on success so that onBindViewHolder,
     * which reads getIsfavourite, keeps the selected state after recycling.
     */
    private void addFavourite(final RecommendViewHolder holder, final RecommendEntity product) {
        FavoriteManager.getInstance(context).addCollection(context,
                product.getProductId(), new CollectCallback() {
                    @Override
                    public void onSuccess() {
                        holder.favouriteButton.setSelected(true);
                        product.setIsfavourite("1");
                        if (listener != null) {
                            listener.onFavouriteAdded(product);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showToast(msg);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // One row per product in the list, which is held by reference.
        return products.size();
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView picImage;
        private TextView nameText;
        private TextView originalPriceText;
        private TextView priceText;
        private TextView noStockText;
        private ImageView addCartButton;
        private TextView brandText;
        private ImageView favouriteButton;
        private ImageView specialBadge;

        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            picImage = itemView.findViewById(R.id.iv_pic);
            nameText = itemView.findViewById(R.id.tv_name);
            originalPriceText = itemView.findViewById(R.id.tv_cprice);
            priceText = itemView.findViewById(R.id.tv_price);
            noStockText = itemView.findViewById(R.id.tv_no);
            addCartButton = itemView.findViewById(R.id.iv_addcar);
            brandText = itemView.findViewById(R.id.tv_brand);
            favouriteButton = itemView.findViewById(R.id.iv_collection);
            specialBadge = itemView.findViewById(R.id.iv_special);
        }
    }
}
