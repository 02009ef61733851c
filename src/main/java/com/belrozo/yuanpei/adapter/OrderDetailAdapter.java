/*
 * Lists the lines of an order, each with product image, name, unit price, quantity and a line
 * total. The total is computed here from the price and quantity strings, which must parse as
 * floats, and is shown with two decimal places.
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
import com.belrozo.yuanpei.entity.OrderDetailEntity;
import com.belrozo.yuanpei.util.glide.GlideLoader;

import java.text.DecimalFormat;
import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.OrderDetailViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<OrderDetailEntity> details;
    /**
     * "#0.00" always gives two decimals and keeps a leading zero, so 0.5 becomes "0.50" and 12
     * becomes "12.00".
     */
    private DecimalFormat priceFormat;

    public OrderDetailAdapter(Context context, List<OrderDetailEntity> details) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.details = details;
        priceFormat = new DecimalFormat("#0.00");
    }

    @NonNull
    @Override
    public OrderDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_order_detail, parent, false);
        return new OrderDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailViewHolder holder, int position) {
        GlideLoader.with(context).load(details.get(position).getImgurl()).placeholder(R.drawable.common_place_holder).into(holder.productImage);
        holder.nameText.setText(details.get(position).getProductName().trim());
        // The unit price is shown as the raw trimmed string, not passed through priceFormat, so
        // "12.5" stays "12.5".
        holder.priceText.setText("¥ " + details.get(position).getPrice().trim());
        holder.quantityText.setText(details.get(position).getQuantity().trim());
        // Example: price " 12.5 " and quantity "3" trim and parse to 12.5 and 3.0, giving 37.5,
        // which shows as "¥ 37.50". Text that is not a number makes parseFloat throw
        // NumberFormatException.
        float lineTotal = Float.parseFloat(details.get(position).getPrice().trim()) * Float.parseFloat(details.get(position).getQuantity().trim());
        holder.totalText.setText("¥ " + priceFormat.format(lineTotal));
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    public class OrderDetailViewHolder extends RecyclerView.ViewHolder {
        private ImageView productImage;
        private TextView nameText;
        private TextView priceText;
        private TextView quantityText;
        private TextView totalText;

        public OrderDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.iv_img);
            nameText = itemView.findViewById(R.id.tv_name);
            priceText = itemView.findViewById(R.id.tv_price);
            quantityText = itemView.findViewById(R.id.tv_num);
            totalText = itemView.findViewById(R.id.tv_total);
        }
    }
}
