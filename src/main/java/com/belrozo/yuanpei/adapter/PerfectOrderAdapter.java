/*
 * Lists the cart items on the order confirmation screen, showing each item's price, quantity and
 * line total. Which price is used depends on whether the stored user type equals the visitor
 * string. Visitors see the market price under the market-price label, and other users see the
 * member price under the order price label. The line total is that price times the quantity,
 * formatted with two decimals and a yuan suffix.
 */
package com.belrozo.yuanpei.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.db.Cart;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.belrozo.yuanpei.util.glide.GlideLoader;

import java.text.DecimalFormat;
import java.util.List;

public class PerfectOrderAdapter extends RecyclerView.Adapter<PerfectOrderAdapter.PerfectOrderViewHolder> {
    private Context context;
    private List<Cart> items;
    private LayoutInflater inflater;
    /**
     * Read once in the constructor, so a change of user type takes effect only when a new adapter
     * is created.
     */
    private boolean isVisitor;

    public PerfectOrderAdapter(Context context, List<Cart> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);

        // Compares the stored user type with the localized visitor string; the comparison throws
        // if getType() returns null.
        isVisitor = UserPrefs.getInstance(context).getType().equals(context.getResources().getString(R.string.common_youke));
    }

    @NonNull
    @Override
    public PerfectOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_perfect_order, parent, false);
        return new PerfectOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PerfectOrderViewHolder holder, int position) {
        GlideLoader.with(context).load(items.get(position).getProImg()).placeholder(R.drawable.common_place_holder).into(holder.productImage);
        holder.nameText.setText(items.get(position).getProName());
        holder.quantityText.setText(items.get(position).getProNum());

        String price;
        // The label and the price value are chosen together, so the shown unit price always
        // matches the label above it.
        if (isVisitor) {
            holder.priceDesText.setText(context.getResources().getString(R.string.detail_price_market));
            price = items.get(position).getProMPrice();
        } else {
            holder.priceDesText.setText(context.getResources().getString(R.string.perfect_order_item_price_des));
            price = items.get(position).getProCPrice();
        }
        holder.priceText.setText(price);

        // Example: price "9.9" and quantity "2" give 19.8. Either string failing to parse throws
        // NumberFormatException.
        float total = Float.parseFloat(price) * Float.parseFloat(items.get(position).getProNum());
        // "#.00" drops the integer digit when it is zero, so 0.5 shows as ".50" while 19.8 shows
        // as "19.80".
        DecimalFormat format = new DecimalFormat("#.00");

        holder.totalText.setText(format.format(total) + context.getResources().getString(R.string.perfect_order_yuan));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PerfectOrderViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView nameText;
        TextView priceDesText;
        TextView priceText;
        TextView quantityText;
        TextView totalText;

        public PerfectOrderViewHolder(@NonNull View itemView) {
            super(itemView);

            productImage = itemView.findViewById(R.id.iv_img);
            nameText = itemView.findViewById(R.id.tv_name);
            priceText = itemView.findViewById(R.id.tv_price);
            quantityText = itemView.findViewById(R.id.tv_num);
            totalText = itemView.findViewById(R.id.tv_total);
            priceDesText = itemView.findViewById(R.id.tv_price_des);
        }
    }
}
