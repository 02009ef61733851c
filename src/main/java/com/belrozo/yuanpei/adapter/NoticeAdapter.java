/*
 * Shows notices as a list where each row has a cover image and a title, and opens the notice's
 * detail screen when the row is tapped. Pinned notices, marked by a stick value of exactly "True",
 * get the yellow cover and an amber title; all others get the blue cover and a gray title. The
 * notice list is held by reference, so changes to it appear only after the adapter is told to
 * refresh.
 */
package com.belrozo.yuanpei.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.user.NoticeDetailActivity;
import com.belrozo.yuanpei.entity.NoticeEntity;
import com.belrozo.yuanpei.util.glide.GlideLoader;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {
    private Context context;
    private List<NoticeEntity> notices;
    private LayoutInflater inflater;

    public NoticeAdapter(Context context, List<NoticeEntity> notices) {
        this.context = context;
        this.notices = notices;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_notice, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NoticeViewHolder holder, final int position) {
        // The match is exact and case-sensitive, so "true" or "TRUE" takes the gray, unpinned
        // branch.
        if(notices.get(position).getStick().equals("True")){
            GlideLoader.with(context).load(R.drawable.notice_img_yellow).placeholder(R.drawable.common_place_holder).into(holder.coverImage);
            // Both branches set the color, so a recycled holder never keeps the color of the row
            // it showed before.
            holder.titleText.setTextColor(Color.parseColor("#DC9136"));
        }else{
            GlideLoader.with(context).load(R.drawable.notice_img_blue).placeholder(R.drawable.common_place_holder).into(holder.coverImage);
            holder.titleText.setTextColor(Color.GRAY);
        }
        holder.titleText.setText(notices.get(position).getTitle());

        // A new listener is set on each bind, so a recycled holder always opens the row it is
        // showing now.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, NoticeDetailActivity.class);
                // Only the notice id is passed, under the key "id".
                intent.putExtra("id",notices.get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    public class NoticeViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView coverImage;
        private TextView titleText;

        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            coverImage = itemView.findViewById(R.id.iv_notice);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }
}
