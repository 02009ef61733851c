/*
 * Shows a fixed list of label and value rows for a person's profile, pairing titles[i] with
 * values.get(i). The row count comes from the titles array, so values must hold at least that many
 * entries.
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

public class PersonInformationAdapter extends RecyclerView.Adapter<PersonInformationAdapter.PersonInformationViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private String[] titles;
    /**
     * Matched to titles by index; a shorter list makes get(position) throw
     * IndexOutOfBoundsException.
     */
    private List<String> values;

    public PersonInformationAdapter(Context context,
                                    String[] titles, List<String> values) {
        this.context = context;
        this.titles = titles;
        this.values = values;

        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public PersonInformationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_person_information, parent, false);
        return new PersonInformationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonInformationViewHolder holder, int position) {
        // Both texts are set on every bind, so a recycled row never keeps old text.
        holder.desText.setText(values.get(position));
        holder.titleText.setText(titles[position]);
    }

    @Override
    public int getItemCount() {
        // Count comes from titles alone; entries of values past titles.length are never shown.
        return titles.length;
    }

    public class PersonInformationViewHolder extends RecyclerView.ViewHolder {
        private TextView desText;
        private TextView titleText;

        public PersonInformationViewHolder(@NonNull View itemView) {
            super(itemView);
            desText = itemView.findViewById(R.id.tv_des);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }
}
