/*
 * Shows a fixed list of label and value rows in a RecyclerView, pairing each entry of the labels
 * array with the value at the same index in the list. Each holder inflates one row layout and
 * looks up its two text fields once, so binding only sets text.
 */
package com.belrozo.yuanpei.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrozo.yuanpei.R;

import java.util.List;

public class PersonInformationAdapter2 extends RecyclerView.Adapter<PersonInformationAdapter2.PersonInformationViewHolder> {

    private Context context;
    private String[] labels;
    private List<String> values;
    private LayoutInflater inflater;

    public PersonInformationAdapter2(Context context, String[] labels, List<String> values) {
        this.context = context;
        this.labels = labels;
        this.values = values;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public PersonInformationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the parent
        // without adding it to the parent, since RecyclerView attaches rows itself.
        View view = inflater.inflate(R.layout.item_person_information, parent, false);
        return new PersonInformationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonInformationViewHolder holder, int position) {
        holder.desText.setText(values.get(position));
        holder.titleText.setText(labels[position]);
    }

    @Override
    public int getItemCount() {
        // The row count comes from labels alone, so values needs at least as many entries.
        return labels.length;
    }


    public class PersonInformationViewHolder extends RecyclerView.ViewHolder {

        private TextView desText;
        private TextView titleText;

        public PersonInformationViewHolder(@NonNull View itemView) {
            super(itemView);
            // tv_des receives the value and tv_title receives the label.
            desText = itemView.findViewById(R.id.tv_des);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }
}
