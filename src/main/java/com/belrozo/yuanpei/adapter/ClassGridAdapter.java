/*
 * Feeds class entries into a paged grid. The constructor flattens each entity into three
 * index-aligned lists of image URL, name and id, and the grid binds cells from those lists at the
 * width passed in. A tap maps the position back to a name and id for the registered listener.
 * getData, getImages and getIds hand out these same lists, not copies, so any change made through
 * them shows up in binding and click handling.
 */
package com.belrozo.yuanpei.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.view.page_grid_view.PageGridView;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.entity.ClassClassEntity;
import com.belrozo.yuanpei.util.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;

public class ClassGridAdapter extends PageGridView.PagingAdapter implements
        PageGridView.OnItemClickListener {
    /**
     * Parallel lists where index i in each belongs to the same entity, so all three must keep
     * equal length; getItemCount reads classNames alone.
     */
    private List<String> imageUrls, classNames, classIds;
    private Context context;
    /**
     * Exact pixel width written into every item view's layout params when the view is created.
     */
    private int itemWidth = 0;
    private LayoutInflater inflater;
    private OnClassClickListener clickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindClassItem((ClassViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ClassGridAdapter(Context context, List<ClassClassEntity> entities, int width) {
        this.context = context;
        itemWidth = width;
        inflater = LayoutInflater.from(context);
        imageUrls = new ArrayList<>();
        classNames = new ArrayList<>();
        classIds = new ArrayList<>();
        // Runs only after the three lists exist, since fillData clears and appends to them.
        fillData(entities);
    }

    /**
     * 填充数据
     */
    private void fillData(List<ClassClassEntity> entities) {
        // Clearing first makes a second call replace the data rather than append to it; an empty
        // entity list leaves a grid with no items.
        imageUrls.clear();
        classNames.clear();
        classIds.clear();
        for (int i = 0; i < entities.size(); i++) {
            imageUrls.add(entities.get(i).getAppimage());
            classNames.add(entities.get(i).getClassName());
            classIds.add(entities.get(i).getClassId());
        }
    }

    @Override
    public int getItemCount() {
        return classNames.size();
    }

    @NonNull
    public ClassViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_home_page_grid_view, parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Inflating against the parent without attaching gives the view layout params from that
        // parent, so they are non-null here and only the width is replaced.
        layoutParams.width = itemWidth;
        itemView.setLayoutParams(layoutParams);
        return new ClassViewHolder(itemView);
    }

    public void bindClassItem(@NonNull ClassViewHolder holder, int position) {
        // A cell whose name is empty, such as the empty string getEmptyItem returns, hides its
        // picture; the image load below still runs for it.
        if (TextUtils.isEmpty(classNames.get(position))) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
        }
        GlideLoader.with(context).load(imageUrls.get(position)).thumbnail(0.3f).into(holder.image);
        holder.name.setText(classNames.get(position));
    }

    @Override
    public void onItemClick(PageGridView itemView, int position) {
        if (clickListener != null) {
            // The same position indexes both names and ids, which relies on the lists staying
            // aligned.
            clickListener.onClassClick(classNames.get(position), classIds.get(position));
        }
    }

    @Override
    public List<String> getData() {
        return classNames;
    }

    @Override
    public List<String> getImages() {
        return imageUrls;
    }

    @Override
    public List<String> getIds() {
        return classIds;
    }

    @Override
    public Object getEmptyItem() {
        // Filler value of the same String type as the name list, which bindClassItem treats as a
        // blank cell.
        return "";
    }

    /**
     * 点击事件
     */
    public void setOnClassClickListener(OnClassClickListener listener) {
        // A null argument is ignored, so once a listener is set it cannot be cleared through this
        // method.
        if (listener != null) {
            this.clickListener = listener;
        }
    }

    /**
     * 点击事件接口
     */
    public interface OnClassClickListener {
        void onClassClick(String classname, String classid);
    }

    public class ClassViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView name;

        public ClassViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_home_page_pic);
            name = itemView.findViewById(R.id.tv_home_page_name);
        }
    }

}
