/*
 * Shows the product's image URLs as a list, loading each into its own row with a placeholder while
 * it loads.
 */
package com.belrozo.yuanpei.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.util.glide.GlideLoader;

public class ProductPicAdapter extends RecyclerView.Adapter<ProductPicAdapter.ProductPicViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private String[] images;

    public ProductPicAdapter(Context context, String[] images) {
        this.context = context;
        this.images = images;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ProductPicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_item_order, parent, false);
        return new ProductPicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductPicViewHolder holder, int position) {
        // The count is images.length, so position is always less than it and the modulo leaves the
        // index unchanged. An empty array yields no rows and so never divides by zero.
        GlideLoader.with(context).load(images[position % images.length]).placeholder(R.drawable.common_place_holder).into(holder.picImage);
    }

    @Override
    public int getItemCount() {
        // Count is the array length; an empty array shows no rows.
        return images.length;
    }

    public class ProductPicViewHolder extends RecyclerView.ViewHolder {
        private ImageView picImage;

        public ProductPicViewHolder(@NonNull View itemView) {
            super(itemView);
            picImage = itemView.findViewById(R.id.iv_pic);
        }
    }
}
