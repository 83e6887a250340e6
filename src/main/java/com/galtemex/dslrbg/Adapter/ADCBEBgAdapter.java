/*
 * Lists background choices from the app's assets as a strip whose first item is a "none" entry, so
 * item n (n ≥ 1) maps to bgimagelist[n - 1]. With type 0, each item is captioned with a filter
 * name from the filter_effects string array. Otherwise the caption is hidden and
 * ADCBEEditActivity.selectedBitmap, a static field shared with that activity, is shown as a
 * thumbnail. Every item after the first opens its asset, decodes it and shows a 500×500 crop from
 * the top-left corner. A tap reports the asset path (null for the none entry), the type and the
 * position to the click listener, then moves the highlight to the tapped item.
 */
package com.galtemex.dslrbg.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtemex.dslrbg.Interface.ADCBEBgitemClick;
import com.galtemex.dslrbg.R;
import com.galtemex.dslrbg.Utils.ADCBEUtils;
import com.galtemex.dslrbg.activity.ADCBEEditActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ADCBEBgAdapter extends RecyclerView.Adapter<ADCBEBgAdapter.ViewHolder> {
    private List<String> filternamebucket;
    private ArrayList<String> bgimagelist;
    private Context context;
    private ADCBEBgitemClick itemclick;
    private final String TAG = "ADCBEBgAdapter";
    private int type;
    /**
     * Index of the highlighted item. The constructor sets it from the caller and each tap updates
     * it; values of 0 or below highlight nothing.
     */
    private int selectedposition = -1;


    public ADCBEBgAdapter(Context context, ADCBEBgitemClick itemclick, ArrayList<String> bgimagelist, int type, int selectedposition) {
        this.context = context;
        this.bgimagelist = bgimagelist;
        this.itemclick = itemclick;
        this.type = type;
        this.selectedposition = selectedposition;
        ADCBEUtils.log(TAG, "selected position:" + selectedposition);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bgitem_view, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

        // The none entry at position 0 is never highlighted, even when selectedposition is 0.
        if (selectedposition == position && position > 0) {
            viewHolder.bg.setVisibility(View.VISIBLE);
        } else {
            // Every item that is not highlighted gets the "No filter" caption. For type 0 and
            // position > 0 it is overwritten below by the filter name, so it stays only on
            // position 0, or where type is not 0 and the caption is hidden anyway.
            viewHolder.textname.setText("No filter");
            viewHolder.bg.setVisibility(View.GONE);
        }
        if (type == 0) {
            Log.e(TAG, "type0" + type);
            viewHolder.bgimagethumb.setVisibility(View.GONE);
            viewHolder.textname.setVisibility(View.VISIBLE);
            if (position > 0) {
                // Filter names sit one index behind the positions: position 3 shows
                // filter_effects[2], matching bgimagelist[2]. The array is read again from
                // resources on every bind.
                filternamebucket = Arrays.asList(context.getResources().getStringArray(R.array.filter_effects));
                viewHolder.textname.setText(filternamebucket.get(position - 1));
            }

        } else {
            Log.e(TAG, "type1" + type);
            // selectedBitmap is a static field of the edit activity, so every thumbnail shows the
            // same current image.
            viewHolder.bgimagethumb.setImageBitmap(ADCBEEditActivity.selectedBitmap);
            viewHolder.textname.setVisibility(View.GONE);
        }

        if (position > 0) {
            Log.e(TAG, "position 1: " + position);
            InputStream inputStream = null;
            try {
                // Paths in bgimagelist are relative to the assets folder, such as
                // "Bgimages/sky.jpg", the form getBgimagePath builds. If opening fails, the
                // exception is printed and inputStream stays null.
                inputStream = context.getAssets().open(bgimagelist.get(position - 1));
            } catch (IOException e) {
                e.printStackTrace();
            }
            Drawable d = Drawable.createFromStream(inputStream, null);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The cast requires the stream to decode to a BitmapDrawable. createBitmap then needs
            // the image to be at least 500 pixels wide and high, otherwise it throws
            // IllegalArgumentException.
            Bitmap originalImage = ((BitmapDrawable) d).getBitmap();
            Bitmap croppedBitmap = Bitmap.createBitmap(originalImage, 0, 0, 500, 500);
            Drawable dd = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(originalImage, 185, 200, false));
            dd.setBounds(0, 380, 0, 380);
            viewHolder.bgimage.setImageBitmap(croppedBitmap);
            viewHolder.bgimagethumb.setImageBitmap(ADCBEEditActivity.selectedBitmap);
        } else {
            Log.e(TAG, "position 0: " + position);
            viewHolder.bgimagethumb.setImageBitmap(null);
            // Position 0 shows the ic_non drawable and clears the thumbnail.
            Glide.with(context).load(R.drawable.ic_non).into(viewHolder.bgimage);
        }

        viewHolder.bgimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemclick != null) {
                    // Position 0 reports a null path; position n reports bgimagelist[n - 1], so
                    // position 1 reports the first asset path.
                    if (position == 0) {
                        itemclick.onbgClick(null, type, position);
                        viewHolder.bgimagethumb.setImageBitmap(null);
                    } else {
                        itemclick.onbgClick(bgimagelist.get(position - 1), type, position);
                        viewHolder.bgimagethumb.setImageBitmap(null);
                    }

                }
                // notifyDataSetChanged only schedules a rebind for the next layout pass. Setting
                // selectedposition right after it therefore still takes effect before the items
                // are drawn again with the new highlight.
                notifyDataSetChanged();
                selectedposition = position;
            }
        });
    }

    @Override
    public int getItemCount() {
        // first item is the "no background" entry
        return bgimagelist.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView bgimage, bgimagethumb;
        private RelativeLayout bg;
        private TextView textname;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.bgimage = itemView.findViewById(R.id.bgimage);
            this.bg = itemView.findViewById(R.id.bg);
            this.bgimagethumb = itemView.findViewById(R.id.bgimagethumb);
            this.textname = itemView.findViewById(R.id.textname);
        }
    }

    /**
     * Lists the file names in the "Bgimages" asset folder, in the order AssetManager returns them,
     * and prefixes each with "Bgimages/". So "sky.jpg" becomes "Bgimages/sky.jpg", a path
     * AssetManager.open accepts.
     */
    private ArrayList<String> getBgimagePath() {
        ArrayList<String> backgroundlist = new ArrayList<>();
        String[] list;
        try {
            list = context.getAssets().list("Bgimages");
        } catch (IOException e) {
            e.printStackTrace();
            ADCBEUtils.log(TAG, "inside exception:" + e.getMessage());
            list = null;
        }
        ADCBEUtils.log(TAG, "inside length:" + list.length);
        for (int i = 0; i < list.length; i++) {
            backgroundlist.add("Bgimages/" + list[i]);
        }

        return backgroundlist;
    }


    /**
     * A BitmapDrawable gives back its own bitmap with no copy. Any other drawable is drawn onto a
     * new ARGB_8888 bitmap of its intrinsic size. A size of zero or below, such as the -1 a
     * ColorDrawable reports, is raised to 1, so such a drawable becomes a 1×1 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Log.e("createdbitmap", "drawableToBitmap");
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        if (intrinsicWidth <= 0) {
            intrinsicWidth = 1;
        }
        if (intrinsicHeight <= 0) {
            intrinsicHeight = 1;
        }
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Log.e("createdbitmap", "drawableToBitmap 1" + canvas.getWidth());
        // The bounds must match the canvas, or the drawable draws at whatever size it was last
        // given.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;

    }


}
