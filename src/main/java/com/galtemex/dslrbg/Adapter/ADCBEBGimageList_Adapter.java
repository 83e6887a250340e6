/*
 * Shows a list of image paths. Each row loads its image with Glide behind a spinning placeholder
 * and is captioned with the file name. Tapping an image passes its path to the listener given at
 * construction. If that listener is null, taps do nothing. The constructor keeps the caller's list
 * itself, and getItemCount reads its size on every call, so the row count follows what the caller
 * puts in it. getRealPathFromURI is a separate helper that turns a content Uri into a file path
 * through the media store.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtemex.dslrbg.Interface.ADCBEBGimage_Fragment_Listener;
import com.galtemex.dslrbg.R;

import java.util.ArrayList;

public class ADCBEBGimageList_Adapter extends RecyclerView.Adapter<ADCBEBGimageList_Adapter.ViewHolder> {
    private Context context;
    private String TAG = "Onlinebgimage_Adapter";
    private ArrayList<String> bgimagepath = new ArrayList<>();
    private ADCBEBGimage_Fragment_Listener bgimage_fragment_listener;

    public ADCBEBGimageList_Adapter(Context context, ArrayList<String> bgimagepath, ADCBEBGimage_Fragment_Listener bgimage_fragment_listener, Cursor cursor, int columnIndex) {
        super();
        this.context = context;
        this.bgimagepath = bgimagepath;
        this.bgimage_fragment_listener = bgimage_fragment_listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bgimage_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder: " + position + "path" + bgimagepath.get(position));
        // Each bind makes a new spinner, 8 px stroke and 40 px radius, which stays visible until
        // Glide delivers the image.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(8f);
        circularProgressDrawable.setCenterRadius(40f);
        circularProgressDrawable.start();
        Glide.with(context)
                .load(bgimagepath.get(position))
                .thumbnail(0.1f)
                .placeholder(circularProgressDrawable)
                .into(holder.bgimage_item);
        // Keeps the text after the last slash, so "/sdcard/bg/sky.jpg" becomes "sky.jpg". A path
        // with no slash gives lastIndexOf -1, start index 0 and the whole string.
        String filename = bgimagepath.get(position).substring(bgimagepath.get(position).lastIndexOf("/") + 1);
        holder.imagename.setText(filename);

        holder.bgimage_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bgimage_fragment_listener != null) {
                    // position is the value captured when the row was bound, so the listener gets
                    // the path that was in that slot at bind time.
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

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.bgimage_item = itemView.findViewById(R.id.bgimage_item);
            this.imagename = itemView.findViewById(R.id.imagename);
        }
    }

    /**
     * Asks the content resolver for the DATA column of the Uri and returns the value in the first
     * row. It expects the query to return a cursor with at least one row, and it closes the cursor
     * before returning.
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
