/*
 * Lists every file under the Bgimages assets folder as a filter, decoding each bitmap up front,
 * and shows them in a three-column grid. A tap stores the position in a static field of ADCBEUtils
 * before the gallery opens; the two buttons open My Creation and the privacy policy.
 */
package com.galtemex.dslrbg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galtemex.dslrbg.Adapter.ADCBEFirstbgselect_BgAdapter;
import com.galtemex.dslrbg.Interface.ADCBEBgitemClick;
import com.galtemex.dslrbg.Utils.ADCBEUtils;
import com.galtemex.dslrbg.activity.ADCBECustomeGallery_Activity;
import com.galtemex.dslrbg.activity.ADCBEEditActivity;
import com.galtemex.dslrbg.activity.ADCBEPrivacyPolicy;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Home screen: the filters to start from, My Creation and the privacy policy. A filter tap is
 * remembered for the editor and opens the gallery to pick the photo.
 */
public class ADCBEFirstActivity extends AppCompatActivity implements ADCBEBgitemClick {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        // The two lists run in parallel: index i of the names and of the bitmaps refers to the
        // same asset, and the adapter gets both.
        ArrayList<String> bgimagelist = new ArrayList<>();
        ArrayList<Bitmap> bgbitmaplist = new ArrayList<>();
        try {
            for (String name : getAssets().list("Bgimages")) {
                bgimagelist.add("Bgimages/" + name);
                // Every bitmap is decoded here before the grid appears, so the time to open this
                // screen grows with the number of assets.
                bgbitmaplist.add(ADCBEEditActivity.getBitmapFromAsset(this, "Bgimages/" + name));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        RecyclerView filterlist = findViewById(R.id.filterrecyclerview);
        filterlist.setLayoutManager(new GridLayoutManager(this, 3));
        // The last argument is the position that onbgClick last stored, or the field's starting
        // value on a first visit.
        filterlist.setAdapter(new ADCBEFirstbgselect_BgAdapter(this, this, bgimagelist, bgbitmaplist, 0, ADCBEUtils.selectedbgurlpos));

        findViewById(R.id.mycreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ADCBEFirstActivity.this, ADCBEMyCreation_Activity.class));
            }
        });
        findViewById(R.id.privacypolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ADCBEFirstActivity.this, ADCBEPrivacyPolicy.class));
            }
        });
    }

    @Override
    public void onbgClick(String bgName, int type, int position) {
        // Only the position is kept; bgName and type are not used, and the intent carries no
        // extra.
        ADCBEUtils.selectedbgurlpos = position;
        startActivity(new Intent(this, ADCBECustomeGallery_Activity.class));
    }
}
