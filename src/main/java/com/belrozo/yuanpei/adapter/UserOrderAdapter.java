/*
 * Lists a user's orders, each row showing its state, a horizontal strip of product pictures, the
 * order or delivery number, an item count, freight and the total. The picture strip is a nested
 * RecyclerView whose layout manager is set once per holder and whose ProductPicAdapter is replaced
 * on every bind. A pay button appears only for orders whose state name matches the unpaid string
 * resource, and it opens OrderPaymentActivity. The detail button opens OrderDetailActivity with
 * delivery and trade fields as extras.
 */
package com.belrozo.yuanpei.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.cart.OrderPaymentActivity;
import com.belrozo.yuanpei.activitys.user.OrderDetailActivity;
import com.belrozo.yuanpei.entity.UserOrderEntity;

import java.util.List;

public class UserOrderAdapter extends RecyclerView.Adapter<UserOrderAdapter.UserOrderViewHolder> {

    private Context context;
    private List<UserOrderEntity> orders;
    private LayoutInflater inflater;

    public UserOrderAdapter(Context context, List<UserOrderEntity> orders) {
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public UserOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_user_order, parent, false);
        return new UserOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserOrderViewHolder holder, final int position) {
        holder.stateText.setText(orders.get(position).getStateName());

        // The picture path is a comma-separated list, and the number of pieces is shown as the
        // product count.
        String[] pictures = orders.get(position).getPicturePath().split(",");
        // A new adapter on each bind swaps the strip's contents when a holder is recycled onto
        // another order.
        ProductPicAdapter productPicAdapter = new ProductPicAdapter(context, pictures);
        holder.productList.setAdapter(productPicAdapter);

        // When a delivery number is present, it replaces the trade number in the header.
        if (TextUtils.isEmpty(orders.get(position).getDeliverNo())) {
            holder.orderNumberText.setText(getString(R.string.order_number) + orders.get(position).getTradeStrId());
        } else {
            holder.orderNumberText.setText(getString(R.string.order_deliver_no) + orders.get(position).getDeliverNo());
        }

        // For example, "a,b,c" splits into 3 pieces, giving order_total + "3" + order_total_des,
        // while an empty path still splits into one empty piece and shows 1.
        holder.productCountText.setText(getString(R.string.order_total) + pictures.length + getString(R.string.order_total_des));
        holder.yunFeiText.setText(getString(R.string.order_yunfei) + orders.get(position).getYunFei());
        holder.totalPriceText.setText(getString(R.string.order_total_price) + orders.get(position).getTotalMoney());

        // The state is matched by its display text, so the pay button shows only when
        // getStateName() equals the user_no_pay1 string exactly.
        if (orders.get(position).getStateName().equals(getString(R.string.user_no_pay1))) {
            holder.payButton.setVisibility(View.VISIBLE);
        } else {
            holder.payButton.setVisibility(View.GONE);
        }


        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                // The detail screen receives the delivery number and name, trade id, state name
                // and creation time, all read at tap time by the bound position.
                intent.putExtra("deliver_no", orders.get(position).getDeliverNo());
                intent.putExtra("deliver_name",orders.get(position).getDeliverName());
                intent.putExtra("tradeId", orders.get(position).getTradeId());
                intent.putExtra("states", orders.get(position).getStateName());
                intent.putExtra("time", orders.get(position).getCreateTime());
                context.startActivity(intent);
            }
        });

        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment screen receives the trade id, freight and total, plus the trade
                // string id under the key "order".
                Intent intent = new Intent(context, OrderPaymentActivity.class);
                intent.putExtra("tradeId", orders.get(position).getTradeId());
                intent.putExtra("yun_price", orders.get(position).getYunFei());
                intent.putExtra("total_price", orders.get(position).getTotalMoney());
                intent.putExtra("order", orders.get(position).getTradeStrId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }


    /**
     * Resolves a string resource through the adapter's context, for use in building the row texts.
     */
    private String getString(int resid) {
        return context.getResources().getString(resid);
    }

    public class UserOrderViewHolder extends RecyclerView.ViewHolder {

        private TextView orderNumberText;
        private TextView stateText;
        private RecyclerView productList;
        private TextView productCountText;
        private TextView yunFeiText;
        private TextView totalPriceText;
        private TextView payButton;
        private TextView detailButton;

        public UserOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            orderNumberText = itemView.findViewById(R.id.tv_order_number);
            stateText = itemView.findViewById(R.id.tv_order_state);
            productList = itemView.findViewById(R.id.rv_product);
            productCountText = itemView.findViewById(R.id.tv_pro_num);
            yunFeiText = itemView.findViewById(R.id.tv_pro_yun);
            totalPriceText = itemView.findViewById(R.id.tv_pro_price);
            payButton = itemView.findViewById(R.id.tv_order_pay);
            detailButton = itemView.findViewById(R.id.tv_order_detail);
            // The layout manager is set here, once per holder, because the nested RecyclerView
            // outlives each bind while only its adapter changes.
            setupList();
        }

        private void setupList() {
            // The horizontal orientation lays the order's pictures out in a single scrolling row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            productList.setLayoutManager(linearLayoutManager);
        }
    }
}
