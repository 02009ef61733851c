/*
 * Lists stores by name and phone, with an enter action that opens the store detail screen for that
 * row's store. Names, phones and store entities come as three separate lists matched by index. The
 * row count comes from names, so the other two lists must be at least as long.
 */
package com.belrozo.yuanpei.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.user.StoreDetailActivity;
import com.belrozo.yuanpei.entity.PersonalInformationEntity;

import java.util.List;

public class StoreInformationAdapter extends RecyclerView.Adapter<StoreInformationAdapter.StoreInformationViewHolder> {
    private Context context;
    /**
     * The three lists are parallel: names.get(i), phones.get(i) and stores.get(i) describe the
     * same store.
     */
    private List<String> names;
    private List<String> phones;
    private List<PersonalInformationEntity> stores;
    private LayoutInflater inflater;

    public StoreInformationAdapter(Context context, List<String> names, List<String> phones, List<PersonalInformationEntity> stores) {
        this.context = context;
        this.names = names;
        this.phones = phones;
        this.stores = stores;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public StoreInformationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_store_information, parent, false);
        return new StoreInformationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StoreInformationViewHolder holder, final int position) {
        holder.nameText.setText(names.get(position));
        holder.phoneText.setText(phones.get(position));
        // The action label is set on every bind, not in the layout, to the localized enter text.
        holder.actionText.setText(context.getResources().getString(R.string.person_store_enter));

        // The listener is attached to the action text only, so tapping elsewhere in the row does
        // nothing.
        holder.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StoreDetailActivity.class);
                // The whole entity is put under "data"; putExtra accepts an object only if it is
                // Serializable or Parcelable, so it is passed as a copy and not as a reference.
                intent.putExtra("data", stores.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counting from names means a shorter phones or stores list throws
        // IndexOutOfBoundsException on bind or on tap.
        return names.size();
    }

    public class StoreInformationViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView phoneText;
        private TextView actionText;

        public StoreInformationViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            phoneText = itemView.findViewById(R.id.tv_phone);
            actionText = itemView.findViewById(R.id.tv_caozuo);
        }
    }
}
