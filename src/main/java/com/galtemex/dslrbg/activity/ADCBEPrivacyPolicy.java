/*
 * Shows the app's privacy policy from a page bundled in the app's assets inside a WebView, below a
 * banner ad, with a back icon that acts like the system back key.
 */
package com.galtemex.dslrbg.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galtemex.dslrbg.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class ADCBEPrivacyPolicy extends AppCompatActivity {
    private ImageView privacy_policyback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        MobileAds.initialize(this, getString(R.string.app_id));


        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        WebView webpage = findViewById(R.id.privacypolicyweb);
        webpage.getSettings().setJavaScriptEnabled(true);
        webpage.loadUrl("file:///android_asset/apppolicy.html");
        init();
    }

    private void init() {


        privacy_policyback=findViewById(R.id.privacy_policyback);
        // The back icon goes through onBackPressed, so it behaves the same as the system back key.
        privacy_policyback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
