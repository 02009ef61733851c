/*
 * Binds cart rows from a list of Cart records and handles quantity changes in place. A plus or
 * minus tap rewrites the record's count and saves it through CartManager. It then updates that
 * row's number and reports a new total computed over the whole list. Delete and product taps are
 * only passed on to the listener; removing a row from the list is left to the caller. Which price
 * getter is used is decided once in the constructor from the stored user type.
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
import com.belrozo.yuanpei.db.CartManager;
import com.belrozo.yuanpei.util.glide.GlideLoader;
import com.belrozo.yuanpei.util.prefs.UserPrefs;

import java.util.List;

/**
 * 购物车列表：图片、名称、价格（游客为市场价getProMPrice，其他用户为getProCPrice）、数量加减（最少为1，
 * 修改后保存到数据库并回调新的总价）、删除按钮；点击商品进入详情。
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {

    private Context context;

    /**
     * The caller's list instance, not a copy. getTotal sums over it, so removals must be made in
     * this same list.
     */
    private List<Cart> items;

    private LayoutInflater inflater;

    private boolean isVisitor;

    private CartAdapterListener listener;

    public CartAdapter(Context context, List<Cart> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        // Visitor status is fixed when the adapter is built, so a change of user type shows up
        // only in a new adapter.
        isVisitor = context.getResources().getString(R.string.common_youke)
                .equals(UserPrefs.getInstance(context).getType());
    }

    @NonNull
    @Override
    public CartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_cart, parent, false);
        return new CartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CartViewHolder holder, int position) {
        final Cart cart = items.get(position);
        GlideLoader.with(context).load(cart.getProImg()).placeholder(R.drawable.common_place_holder).into(holder.productImage);
        holder.nameText.setText(cart.getProName());
        // The stored price string is shown after a yuan sign, with no reformatting.
        holder.priceText.setText("¥" + getPrice(cart));
        // proNum is stored as a string and parsed again on each tap.
        holder.numText.setText(cart.getProNum());

        holder.subText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 数量减1，最少为1
                int num = Integer.parseInt(cart.getProNum());
                // At a count of 1 the minus tap does nothing: nothing is saved and no total is
                // reported.
                if (num > 1) {
                    changeNum(holder, cart, num - 1);
                }
            }
        });
        holder.addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(cart.getProNum());
                // The count has no upper limit.
                changeNum(holder, cart, num + 1);
            }
        });
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The live adapter position is sent because the position given at bind time
                    // may be out of date; it can be NO_POSITION if the row is already being
                    // removed.
                    listener.onDeleteClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProductClick(cart.getProId());
                }
            }
        });
    }

    /**
     * 修改数量：保存到数据库，刷新显示并回调总价
     */
    private void changeNum(CartViewHolder holder, Cart cart, int num) {
        // The record is changed in place, so getTotal already sees the new count when it runs
        // below.
        cart.setProNum("" + num);
        // Each tap is saved to the database right away.
        CartManager.getInstance(context).updateCart(cart);
        holder.numText.setText(cart.getProNum());
        if (listener != null) {
            listener.onTotalChanged(getTotal());
        }
    }

    private String getPrice(Cart cart) {
        return isVisitor ? cart.getProMPrice() : cart.getProCPrice();
    }

    /**
     * 总价 = 各商品价格 × 数量之和
     */
    private float getTotal() {
        // Every price and count must parse as numbers, or this throws. For example, price 2.50
        // with count 2 and price 10 with count 1 give 2.5×2 + 10×1 = 15.0.
        float total = 0.00f;
        for (Cart cart : items) {
            total += Float.parseFloat(getPrice(cart)) * Integer.parseInt(cart.getProNum());
        }
        return total;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(CartAdapterListener listener) {
        // Unlike the BrandAdapter setter, passing null here clears the listener.
        this.listener = listener;
    }

    public class CartViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView nameText;
        TextView priceText;
        TextView subText;
        TextView numText;
        TextView addText;
        TextView deleteText;

        public CartViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.iv_img);
            nameText = itemView.findViewById(R.id.tv_name);
            priceText = itemView.findViewById(R.id.tv_price);
            subText = itemView.findViewById(R.id.tv_sub);
            numText = itemView.findViewById(R.id.tv_num);
            addText = itemView.findViewById(R.id.tv_add);
            deleteText = itemView.findViewById(R.id.tv_delete);
        }
    }

    public interface CartAdapterListener {

        void onProductClick(String productId);

        void onDeleteClick(int position);

        void onTotalChanged(float total);
    }
}
