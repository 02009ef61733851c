/*
 * Builds plain TextView rows for a list of names and keeps track of one selected row. A click
 * reads the holder's current adapter position and moves the selection there. It then redraws every
 * row and passes that position to the listener. Rows get the caller's itemHeight when it is
 * positive; otherwise they wrap their content.
 */
package com.belrozo.yuanpei.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.util.DensityUtil;

import java.util.List;

/**
 * 分类页左侧的品牌列表（全部、各品牌、其他）。每行高度为itemHeight，使整列正好铺满；
 * 点击时由适配器自己记录并高亮选中项（白色背景），调用方通过getSelectedPosition读取。
 */
public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {

    private Context context;

    private List<String> names;

    /**
     * Row height in pixels; zero or a negative value means wrap content.
     */
    private int itemHeight;

    /**
     * Starts at 0, so the first row shows as selected before any click; the value is not checked
     * against the list size.
     */
    private int selectedPosition = 0;

    private BrandAdapterListener listener;

    public BrandAdapter(Context context, List<String> names, int itemHeight) {
        this.context = context;
        this.names = names;
        this.itemHeight = itemHeight;
    }

    @NonNull
    @Override
    public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // 高度未知时按内容高度显示
        int height = itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // 5dp converted to pixels for the current screen density and used as padding on all sides.
        int padding = DensityUtil.dpToPx(context, 5.0f);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Long names wrap to at most two lines.
        textView.setMaxLines(2);
        return new BrandViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull final BrandViewHolder holder, int position) {
        holder.nameView.setText(names.get(position));

        boolean selected = position == selectedPosition;
        holder.nameView.setSelected(selected);
        holder.nameView.setBackgroundColor(ContextCompat.getColor(context,
                selected ? R.color.white : R.color.user_bg_gray));

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the position given at bind time can
                // be out of date after changes. NO_POSITION means the row is being removed, so the
                // click is dropped.
                int clickPosition = holder.getAdapterPosition();
                if (clickPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // The selection is updated before the listener runs, so getSelectedPosition
                // already returns the clicked row inside onItemClick.
                setSelectedPosition(clickPosition);
                if (listener != null) {
                    listener.onItemClick(clickPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Every row is rebound, so the row selected before loses its white background.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    // 为Item设置监听器
    public void setOnItemClickListener(BrandAdapterListener listener) {
        // A null listener is ignored, so this setter cannot clear a listener that is already set.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public BrandViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView;
        }
    }

    // Item的点击监听接口
    public interface BrandAdapterListener {
        void onItemClick(int position);
    }
}
