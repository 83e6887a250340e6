/*
 * Shows saved creation images as a list of paths. Each row loads its image with Glide behind a
 * spinner and is captioned with its file name. Each row's selection state comes from the
 * pathposition list of chosen paths. While that list is non-empty, every row shows a selection
 * frame and border, and only chosen rows show a check mark; when it is empty the frame and border
 * are hidden. Taps only report the row's path to the listener. The adapter itself never changes
 * pathposition, so the marks change only when rows are rebound after that list is changed
 * elsewhere.
 */
package com.galtemex.dslrbg.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtemex.dslrbg.Interface.ADCBEBGimage_Fragment_Listener;
import com.galtemex.dslrbg.R;

import java.util.ArrayList;

public class ADCBECreationAdapter extends RecyclerView.Adapter<ADCBECreationAdapter.ViewHolder> {
    private Context context;
    private String TAG = "Onlinebgimage_Adapter";
    /**
     * Public so callers can read or replace the shown paths. The constructor stores the caller's
     * list itself, not a copy.
     */
    public ArrayList<String> bgimagepath = new ArrayList<>();
    /**
     * Holds chosen paths, not indices. Rows match them by String equality with bgimagepath
     * entries.
     */
    public ArrayList<String> pathposition = new ArrayList<>();
    private ADCBEBGimage_Fragment_Listener bgimage_fragment_listener;

    public ADCBECreationAdapter(Context context, ArrayList<String> bgimagepath, ArrayList<String> pathposition, ADCBEBGimage_Fragment_Listener bgimage_fragment_listener, Cursor cursor, int columnIndex) {
        super();
        this.context = context;
        this.bgimagepath = bgimagepath;
        this.bgimage_fragment_listener = bgimage_fragment_listener;
        this.pathposition = pathposition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.creation_viewitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder: " + position + "path" + bgimagepath.get(position));
        // A new spinner for each bind, 8 px stroke and 40 px radius, stays visible until Glide
        // delivers the image, which first appears as a tenth-size thumbnail.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(8f);
        circularProgressDrawable.setCenterRadius(40f);
        circularProgressDrawable.start();
        Glide.with(context)
                .load(bgimagepath.get(position))
                .thumbnail(0.1f)
                .placeholder(circularProgressDrawable)
                .into(holder.bgimage_item);
        // Keeps the text after the last slash, so ".../DSLR/img_01.png" gives "img_01.png". A path
        // with no slash is kept whole, because lastIndexOf returns -1 and the start index becomes
        // 0.
        String filename = bgimagepath.get(position).substring(bgimagepath.get(position).lastIndexOf("/") + 1);
        holder.imagename.setText(filename);
        // selection mode is active while any path is selected
        if(pathposition.size()>0)
     {    holder.selected_ll.setVisibility(View.VISIBLE);
         holder.bgimage_item_border.setVisibility(View.VISIBLE);
       // contains scans the whole list, so each bind takes time linear in the number of chosen
       // paths. A path chosen twice still shows a single check mark.
       if(pathposition.contains(bgimagepath.get(position)))
       {
           holder.bgimage_item_checked.setVisibility(View.VISIBLE);
          Log.d(TAG, "onBindViewHolder:   if");
       }
       else
       {
           holder.bgimage_item_checked.setVisibility(View.GONE);
           Log.d(TAG, "onBindViewHolder:   if");
       }
     }
     else
     {
         holder.bgimage_item_border.setVisibility(View.GONE);
         holder.selected_ll.setVisibility(View.GONE);
     }

        holder.bgimage_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bgimage_fragment_listener != null) {
                    // Reports the path bound at this position. Whether a tap selects or opens the
                    // image is up to the listener.
                    bgimage_fragment_listener.onImageSelect(bgimagepath.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return bgimagepath.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView imagename;
        private ImageView bgimage_item;
        private ImageView bgimage_item_checked;
        private ImageView bgimage_item_border;
        private RelativeLayout selected_ll;

        public ViewHolder( @NonNull View itemView) {
            super(itemView);
            this.bgimage_item = itemView.findViewById(R.id.bgimage_item);
            this.imagename = itemView.findViewById(R.id.imagename);
            this.selected_ll = itemView.findViewById(R.id.selectedframe_ll);
            this.bgimage_item_checked = itemView.findViewById(R.id.bgimage_item_checked);
            this.bgimage_item_border = itemView.findViewById(R.id.bgimage_item_border);
        }
    }

    /**
     * Queries the DATA column for the Uri, reads the first row and closes the cursor. The query
     * must return a cursor with at least one row.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, // Which columns to return
                null,       // WHERE clause; which rows to return (all rows)
                null,       // WHERE clause selection arguments (none)
                null); // Order-by clause (default order)
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }
}
