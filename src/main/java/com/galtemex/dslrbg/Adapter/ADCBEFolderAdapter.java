/*
 * Feeds a RecyclerView from two parallel lists, names and cover paths; covers needs at least as
 * many entries as names, since it is read at every row position. Each row is bound through a
 * ViewHolder that caches its two views, and a tap passes the bound position to the listener.
 */
package com.galtemex.dslrbg.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtemex.dslrbg.Interface.ADCBEFolderClickListener;
import com.galtemex.dslrbg.R;

import java.util.ArrayList;

/**
 * One row per folder or file: its name under a cover image (none where the cover is null). A tap
 * reports the row's index.
 */
public class ADCBEFolderAdapter extends RecyclerView.Adapter<ADCBEFolderAdapter.ViewHolder> {
    private final Context context;
    /**
     * Its size sets the row count, and covers is read at the same positions.
     */
    private final ArrayList<String> names;
    private final ArrayList<String> covers;
    private final ADCBEFolderClickListener folderClickListener;

    public ADCBEFolderAdapter(Context context, ArrayList<String> names, ArrayList<String> covers, ADCBEFolderClickListener folderClickListener) {
        this.context = context;
        this.names = names;
        this.covers = covers;
        this.folderClickListener = folderClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the bgimage_item layout, inflated against the parent without attaching,
        // because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.bgimage_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.imagename.setText(names.get(position));
        // Each bind starts a new Glide load into the reused view, so a recycled row shows the
        // cover for its new position.
        Glide.with(context).load(covers.get(position)).into(holder.cover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was last bound.
                folderClickListener.onFolderClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    /**
     * Holds a row's cover and name views, so binding needs no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView cover;
        private final TextView imagename;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cover view's id is bgimage_item, the same name as the row layout.
            cover = itemView.findViewById(R.id.bgimage_item);
            imagename = itemView.findViewById(R.id.imagename);
        }
    }
}
