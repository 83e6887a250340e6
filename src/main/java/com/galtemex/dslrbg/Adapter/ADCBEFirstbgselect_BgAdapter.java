/*
 * Shows a strip of background choices, each drawn from a prepared bitmap list cropped to a circle
 * and reported by its path when tapped. With type 0, each item is captioned with the filter name
 * at the same index. Otherwise the caption is hidden and the edit activity's static selectedBitmap
 * is set as the thumbnail. A tap reports the path, type and position to the listener, clears that
 * item's thumbnail, and moves the highlight, tracked in pos, to the tapped item.
 */
package com.galtemex.dslrbg.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galtemex.dslrbg.Interface.ADCBEBgitemClick;
import com.galtemex.dslrbg.R;
import com.galtemex.dslrbg.Utils.ADCBEUtils;
import com.galtemex.dslrbg.activity.ADCBEEditActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Has no "none" entry. Position maps straight to bgimagelist[position] for the reported path and
 * to bgbitmaplist[position] for the shown bitmap.
 */
public class ADCBEFirstbgselect_BgAdapter extends RecyclerView.Adapter<ADCBEFirstbgselect_BgAdapter.ViewHolder> {
    private List<String> filternamebucket;
    private ArrayList<String> bgimagelist;
    private Context context;
    private ADCBEBgitemClick itemclick;
    private final String TAG = "ADCBEBgAdapter";
    private int type;
    private int selectedposition = -1;
    private ArrayList<Bitmap> bgbitmaplist;
/**
 * Index of the highlighted item. It starts at -1, so nothing is highlighted until the first tap.
 */
int pos=-1;

    public ADCBEFirstbgselect_BgAdapter(Context context, ADCBEBgitemClick itemclick, ArrayList<String> bgimagelist,ArrayList<Bitmap> bgbitmaplist, int type, int selectedposition) {
        this.context = context;
        this.bgimagelist = bgimagelist;
        this.itemclick = itemclick;
        this.type = type;
        this.selectedposition = selectedposition;
        this.bgbitmaplist=bgbitmaplist;
        ADCBEUtils.log(TAG, "selected position:" + selectedposition);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bgitem_view_first, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
    // Only one position can equal pos, so at most one item shows the bg overlay.
    if(pos==position) {
        viewHolder.bg.setVisibility(View.VISIBLE);
    }else{
        viewHolder.bg.setVisibility(View.GONE);}

        if(type==0) {
            Log.e(TAG, "type0"+type);
            viewHolder.titletext.setVisibility(View.VISIBLE);
            // filter_effects must hold at least as many entries as bgimagelist, since position
            // indexes it directly; position 0 gets the first name. The array is read again from
            // resources on every bind.
            filternamebucket = Arrays.asList(context.getResources().getStringArray(R.array.filter_effects));
                viewHolder.titletext.setText(filternamebucket.get(position));

        } else {
            Log.e(TAG, "type1"+type);
                viewHolder.bgimagethumb.setImageBitmap(ADCBEEditActivity.selectedBitmap);
            viewHolder.titletext.setVisibility(View.GONE);
        }

        // getBgimagePath lists the Bgimages assets again and decodes the image at this position on
        // every bind.
        getBgimagePath(position);
            Log.e(TAG, "type11"+String.valueOf(bgbitmaplist.get(position)));
        // bgbitmaplist must be at least as long as bgimagelist, since the item count comes from
        // bgimagelist. Its bitmaps are shown circle-cropped.
        Glide.with(context).load(bgbitmaplist.get(position)).apply(RequestOptions.circleCropTransform()).into(viewHolder.bgimage);


        viewHolder.bgimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemclick != null) {
                        itemclick.onbgClick(bgimagelist.get(position), type, position);
                        // Clears the thumbnail on the tapped item's view at once. For types other
                        // than 0, the rebind that follows sets it again from selectedBitmap.
                        viewHolder.bgimagethumb.setImageBitmap(null);
                    }

                // The rebind runs on the next layout pass, after pos has been set below, so the
                // items are drawn with the new highlight.
                notifyDataSetChanged();
                pos = position;
            }
        });
    }

    @Override
    public int getItemCount() {
        return bgimagelist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView bgimage, bgimagethumb,bg;
        private TextView titletext;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.bgimage = itemView.findViewById(R.id.bgimage);
            this.titletext = itemView.findViewById(R.id.titletext);
            this.bgimagethumb = itemView.findViewById(R.id.bgimagethumb);
            this.bg = itemView.findViewById(R.id.bgselected);
        }
    }

    /**
     * Lists the Bgimages asset folder, prefixes each name with "Bgimages/", opens the entry at
     * position and returns a 500×500 crop from its top-left corner. The folder must hold more than
     * position entries. The asset must decode to a BitmapDrawable at least 500 pixels wide and
     * high. If listing or opening fails, the exception is only printed, and list or inputStream
     * stays null.
     */
    private Bitmap getBgimagePath(int position) {
        ArrayList<String> backgroundlist = new ArrayList<>();
        String[] list = null;
        try {
            list = context.getAssets().list("Bgimages");
        } catch (IOException e) {
            e.printStackTrace();
            ADCBEUtils.log(TAG, "inside exception:" + e.getMessage());
        }
        ADCBEUtils.log(TAG, "inside length:" + list.length);
        for (int i = 0; i < list.length; i++) {
            backgroundlist.add("Bgimages/" + list[i]);
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(backgroundlist.get(position));
        } catch (IOException e) {
            e.printStackTrace();
        }
        Drawable d = Drawable.createFromStream(inputStream, null);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap originalImage = ((BitmapDrawable) d).getBitmap();
      return   Bitmap.createBitmap(originalImage, 0, 0, 500, 500);
    }




}
