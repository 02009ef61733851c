/*
 * Fills a list of category cells. Each row pairs the entry at a position in the items list with
 * the drawable id at the same index of imageIds, loads that id into the picture through Glide and
 * shows the class name. A tap on a row reports its position to the single registered
 * OnItemClickListener, if one is set.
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
import com.belrozo.yuanpei.entity.ClassClassEntity;
import com.belrozo.yuanpei.util.glide.GlideLoader;

import java.util.List;

public class ClassCategoryAdapter extends RecyclerView.Adapter {

    /**
     * Entries are bound by position and getItemCount follows this list, so imageIds must hold at
     * least as many ids as this list has entries.
     */
    private List<ClassClassEntity> items;

    private int[] imageIds;

    private Context context;

    private OnItemClickListener listener;

    private LayoutInflater inflater;

    public ClassCategoryAdapter(Context context, List<ClassClassEntity> items, int[] imageIds) {
        this.items = items;
        this.context = context;
        this.imageIds = imageIds;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public CategoryViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_class_class, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((CategoryViewHolder) holder, position);
    }

    public void bindItem(@NonNull final CategoryViewHolder holder, final int position) {
        // Glide's disk cache is turned off for these loads, and the placeholder drawable shows
        // until the image is ready.
        GlideLoader.with(context)
                .load(imageIds[position])
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .placeholder(R.drawable.common_place_holder)
                .into(holder.picView);

        holder.nameView.setText(items.get(position).getClassName());

        // The listener field is read when the tap happens, not when the row is bound, so a
        // listener set after binding still receives taps.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View views) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }


    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView picView;
        private TextView nameView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            picView = (ImageView) itemView.findViewById(R.id.iv_item_pic);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_name);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 为Item设置监听器
    public void setOnItemClickListener(OnItemClickListener listener) {
        // A null argument is ignored rather than clearing the field, so a listener cannot be
        // removed through this method once it is set.
        if (listener != null) {
            this.listener = listener;
        }
    }

    // Item的点击监听接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
