/*
 * Shows products as grid cells with image, name, prices and a special-offer icon, and opens
 * ProductDetailActivity with the product id on tap. Guest status is read once from UserPrefs when
 * the adapter is built, and on each bind it decides whether the income price is shown or replaced
 * by a placeholder view.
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
import com.belrozo.yuanpei.entity.HomeProductEntity;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.belrozo.yuanpei.util.glide.GlideLoader;
import com.belrozo.yuanpei.util.widget.PriceFormatter;

import java.util.List;

public class ProductGridAdapter2 extends RecyclerView.Adapter {
    private Context context;
    /**
     * Kept by reference; the cell count and every bind read it directly.
     */
    private List<HomeProductEntity> products;
    private LayoutInflater inflater;
    /**
     * Set once in the constructor, so a login made while this adapter is alive does not change how
     * cells are drawn.
     */
    String userType = "";

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindProductGrid((ProductGridViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ProductGridAdapter2(Context context, List<HomeProductEntity> products) {
        this.context = context;
        this.products = products;
        inflater = LayoutInflater.from(context);
        userType = UserPrefs.getInstance(context).getType();
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @NonNull
    public ProductGridViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_product_grid, parent, false);
        return new ProductGridViewHolder(view);
    }

    public void bindProductGrid(@NonNull ProductGridViewHolder holder, final int position) {
        // The placeholder covers the image until loading finishes, so a recycled cell does not
        // keep the previous product's picture.
        GlideLoader.with(context).load(products.get(position).getImgurl()).placeholder(R.drawable.common_place_holder).into(holder.productImage);
        holder.productName.setText(products.get(position).getProductName());
        // Guests see only the market price in the main style, with the income price hidden and a
        // placeholder in its place. Other users get the market price in the alternate style and a
        // bold, yen-prefixed income price. Because userType is fixed, every cell of one adapter
        // takes the same branch, so the other-user branch never has to restore the views the guest
        // branch hides.
        if (this.userType.equals(context.getResources().getString(R.string.common_youke))) {
            holder.incomePriceText.setVisibility(View.GONE);
            holder.emptyView.setVisibility(View.VISIBLE);
            String price = context.getResources().getString(R.string.common_sell_price) + products.get(position).getMarketPrice();
            PriceFormatter.applyPriceStyle(context, holder.marketPriceText, price);
        } else {
            String price = context.getResources().getString(R.string.common_sell_price) + products.get(position).getMarketPrice();
            PriceFormatter.applyPriceStyleAlt(context, holder.marketPriceText, price);
            PriceFormatter.applyPriceStyle(context, holder.incomePriceText, "¥" + products.get(position).getIncomePrice());
            holder.incomePriceText.getPaint().setFakeBoldText(true);
        }
        // The else branch is needed because holders are recycled.
        if ("True".equals(products.get(position).getSpecialoffer())) {
            holder.specialIcon.setVisibility(View.VISIBLE);
        } else {
            holder.specialIcon.setVisibility(View.GONE);
        }
        // 点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("pid", products.get(position).getProductId());
                context.startActivity(intent);
            }
        });
    }

    public class ProductGridViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows ViewHolder.itemView; both hold the same cell view.
         */
        private View itemView;
        private ImageView specialIcon;      // 特价
        private ImageView productImage;     // 产品图片
        private TextView productName;       // 产品名称
        private TextView incomePriceText;   // 收益价格
        private TextView marketPriceText;   // 市场价格
        private View emptyView;             // 收益价格占位

        public ProductGridViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            specialIcon = itemView.findViewById(R.id.iv_special);
            productImage = itemView.findViewById(R.id.iv_pic);
            productName = itemView.findViewById(R.id.tv_name);
            incomePriceText = itemView.findViewById(R.id.tv_cprice);
            marketPriceText = itemView.findViewById(R.id.tv_price);
            emptyView = itemView.findViewById(R.id.vi_kong);
        }
    }
}
