/*
 * Shows a row of user-state entries, each an icon background and a label taken by index from two
 * parallel arrays, with every item forced to a fixed width. Item clicks are forwarded with their
 * position to an optional ItemClickListener.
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

public class UserStateAdapter extends RecyclerView.Adapter<UserStateAdapter.UserStateViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the width in pixels that every item gets, and it is raised to 130 the first time a
     * smaller value meets inflation, then kept at that.
     */
    private int minWidth = 0;
    private String[] labels;
    private int[] backgrounds;

    public UserStateAdapter(Context context, int width, String[] labels, int[] backgrounds) {
        this.context = context;
        this.minWidth = width;
        this.labels = labels;
        this.backgrounds = backgrounds;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public UserStateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_user_state, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Widths below 130 px are raised to 130.
        if (minWidth < 130) {
            minWidth = 130;
        }
        // The inflated layout params are overwritten with this width, so the width in the layout
        // file is replaced.
        layoutParams.width = minWidth;
        view.setLayoutParams(layoutParams);
        return new UserStateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserStateViewHolder holder, final int position) {

        // The backgrounds array must have at least labels.length entries, and since getItemCount
        // returns labels.length the modulo keeps position as is.
        holder.iconImage.setBackgroundResource(backgrounds[position%labels.length]);
        holder.stateText.setText(labels[position%labels.length]);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the item is tapped, so one set after binding still
                // receives clicks, and none set means taps do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    private ItemClickListener itemClickListener = null;


    public class UserStateViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView iconImage;
        private TextView stateText;

        public UserStateViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            iconImage = itemView.findViewById(R.id.iv_item_pic);
            stateText = itemView.findViewById(R.id.tv_item_state_des);
        }
    }

    public interface ItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * A null argument is ignored, so a listener once installed cannot be cleared through this
     * method.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        if (listener != null) {
            itemClickListener = listener;
        }
    }
}
