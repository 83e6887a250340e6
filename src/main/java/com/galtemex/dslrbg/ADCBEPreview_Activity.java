/*
 * Loads the image at the path in the "imagepath" extra into a single view; Glide does the loading
 * asynchronously.
 */
package com.galtemex.dslrbg;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows one saved image, named by the "imagepath" extra.
 */
public class ADCBEPreview_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ImageView previewimage = findViewById(R.id.previewimage);
        Glide.with(this).load(getIntent().getStringExtra("imagepath")).into(previewimage);
    }
}
