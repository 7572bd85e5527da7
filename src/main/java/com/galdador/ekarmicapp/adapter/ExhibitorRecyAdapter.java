/*
 * Feeds a RecyclerView with one two-line row per ExhibitorDetailsEntity. onCreateViewHolder
 * inflates the platform simple_list_item_2 layout, the ViewHolder looks up its text1 and text2
 * views once, and onBindViewHolder writes the employee name into the first and the code into the
 * second. The adapter keeps the list it was given rather than a copy, so row count and content
 * follow that list, and later changes need a notify call before the view shows them.
 */
package com.galdador.ekarmicapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdador.ekarmicapp.model.ExhibitorDetailsEntity;

import java.util.ArrayList;

public class ExhibitorRecyAdapter extends RecyclerView.Adapter<ExhibitorRecyAdapter.ViewHolder> {

    private final ArrayList<ExhibitorDetailsEntity> exhibitorDetailsEntities;
    private final Context context;

    public ExhibitorRecyAdapter(ArrayList<ExhibitorDetailsEntity> exhibitorDetailsEntities, RecyclerView recyclerView, Context context) {
        this.exhibitorDetailsEntities = exhibitorDetailsEntities;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params from the
        // RecyclerView, which attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExhibitorDetailsEntity entity = exhibitorDetailsEntities.get(position);
        holder.tvName.setText(entity.getEmpName());
        holder.tvCode.setText(entity.getEmpCode());
    }

    @Override
    public int getItemCount() {
        return exhibitorDetailsEntities.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName, tvCode;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(android.R.id.text1);
            tvCode = itemView.findViewById(android.R.id.text2);
        }
    }
}
