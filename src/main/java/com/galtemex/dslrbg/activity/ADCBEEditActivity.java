/*
 * Loads a photo, cuts the person out with on-device people segmentation, and lets the user restyle
 * the scene behind them before saving. A one-shot layout listener measures the screen, then starts
 * a loading task for the uri or file path in the intent. That task sets the static selectedBitmap
 * and runs setupAutoCut. It then fills backgroundImage with a GPUImage-filtered copy and
 * outputImage with the masked person. Background picks rerun MyTask on a fresh copy, overlay picks
 * lay a scaled asset over the photo with adjustable alpha, and OnSave writes the drawing cache of
 * parentview as a PNG and opens the preview; pos, sfilters, backgroundBitmap and
 * ADCBEUtils.selectedbgurlpos are shared between the click handlers and the background tasks.
 */
package com.galtemex.dslrbg.activity;

import ai.fritz.core.Fritz;
import ai.fritz.fritzvisionpeoplesegmentationmedium.PeopleSegmentMediumOnDeviceModel;
import ai.fritz.vision.FritzVision;
import ai.fritz.vision.FritzVisionImage;
import ai.fritz.vision.imagesegmentation.FritzVisionSegmentPredictor;
import ai.fritz.vision.imagesegmentation.FritzVisionSegmentPredictorOptions;
import ai.fritz.vision.imagesegmentation.FritzVisionSegmentResult;
import ai.fritz.vision.imagesegmentation.SegmentOnDeviceModel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galtemex.dslrbg.ADCBEBlurBuilder;
import com.galtemex.dslrbg.ADCBEFirstActivity;
import com.galtemex.dslrbg.ADCBEPreview_Activity;
import com.galtemex.dslrbg.Adapter.ADCBEBgAdapter;
import com.galtemex.dslrbg.Classes.Superfilterclass;
import com.galtemex.dslrbg.Interface.ADCBEBgitemClick;
import com.galtemex.dslrbg.R;
import com.galtemex.dslrbg.Utils.ADCBEUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * <h>EditActivity</h>
 * <p>
 * This Activity allows the user to add background effect on image.
 */
public class ADCBEEditActivity extends AppCompatActivity implements View.OnClickListener, ADCBEBgitemClick, SeekBar.OnSeekBarChangeListener {
    /**
     * The working photo after loading, scaling and rotation. Each loading task assigns it before
     * setupAutoCut reads it, and MyTask, the overlay branch and Setup all size or filter from it,
     * so reads of it assume a loading task has already assigned it.
     */
    public static Bitmap selectedBitmap;
    public static final int COLOR_MIN = 0;
    public static final int COLOR_MAX = 255;
    private LinearLayout tabselect1, tabselect2, tabselect3;
    private TextView tecttab1, texttab2, texttab3;
    private GPUImage gpuImage;
    private FritzVisionImage visionImage;
    private FritzVisionSegmentResult segmentResult;
    private Bitmap outputBitmap;
    private Bitmap blurBitmap;
    private Bitmap assetsBitmap;
    private Bitmap overlaybitmap;
    public Bitmap gpublurbitmap;
    public Bitmap gpucartoonbitmap;
    public Bitmap gpukuwaharabitmap;
    public Bitmap gpupixlerbitmap;
    private FritzVisionSegmentPredictor predictor;
    private SegmentOnDeviceModel peopleSegmentOnDeviceModel;
    private ADCBEBgAdapter bgAdapter;
    private ImageView backgroundImage, alphaclick, increse, decrese,
            assetsImage, outputImage, emojiclick, overlayclick, blurlevelclick,
            increseoverlay, decreseoverlay, editback;
    private TextView saveClick;
    private FrameLayout parentview;
    private FrameLayout mainparentview;
    private TextView seekttext;
    private LinearLayout seeklinear;
    private SeekBar alphaseekbar, alphaseekbar2;
    private RecyclerView bgrecyclerview, overlayrecyclerview;
    private RelativeLayout recyclerview;
    private LinearLayout alphaview, alphaview1, alphaview11;
    private ImageView frameclick, overlayimage;
    /**
     * pos is the position picked in the background list on this screen, where 0 means the original
     * photo; posoverlay is the overlay list position, where 0 hides the opacity controls.
     */
    private int pos = 0, posoverlay = 0;
    /**
     * Bounds of the filter-level bar alphaseekbar2 and of the plus and minus buttons. They are
     * static and not final, and onbgClick sets the bar max to 10 for position 4 without changing
     * these values.
     */
    public static int LENGTH_MAX_VALUE = 15;
    public static int LENGTH_MIN_VALUE = 1;
    /**
     * Stays -1 until init copies ADCBEUtils.selectedbgurlpos + 1 into it. Any value above 0 lets
     * save proceed even when no pick was made on this screen; for example, an earlier choice
     * stored as 2 gives 3, so saving is allowed.
     */
    private int saveposition=-1;
    private ProgressDialog progressDialog;
    /**
     * Measured size of mainparentview, zero until the global layout listener runs;
     * GettingImageTask scales photos smaller than this up to it.
     */
    int parentviewwidth, parentviewheight;
    private final String TAG = getClass().getName();
    ProgressBar progressBarHolder;
    boolean emojiclickbool;
    boolean overlayclickbool;
    /**
     * Time of the last accepted click in onClick, read from elapsedRealtime and compared against a
     * 1000 ms window.
     */
    private long mLastClickTime = 0;
    /**
     * Loaded in onCreate, reloaded each time it is closed, and shown by OnSave after the preview
     * screen is started.
     */
    InterstitialAd mInterstitialAd;

    AlphaAnimation inAnimation;
    AlphaAnimation outAnimation;
    /**
     * The first visit to each tab builds its list adapter and plays the slide-in; later visits
     * only switch visibility.
     */
    boolean emojifirsttime;
    boolean overlayfirsttime;
    /**
     * Set to true by Setup. While it is true, the next background pick in onbgClick resets the
     * screen to the plain photo and clears the flag instead of running a filter.
     */
    private boolean firsttime = false;
    /**
     * Filtered background, written on worker threads by MyTask and the loading tasks and handed to
     * backgroundImage in their onPostExecute.
     */
    public Bitmap backgroundBitmap;
    /**
     * Raw progress of alphaseekbar2 as last reported by its listener, before the minimum
     * adjustment.
     */
    public int adjustvalue;
    public int adjustvalue2;
    private TextView alphatext, alphatext2;
    private TextView alphabottom, framebottom;
    private Context context;
    /**
     * Type codes the list adapter passes back to onbgClick; the background list is built with 0
     * and the overlay list with 1.
     */
    private final int FOR_EMOJI = 0;
    private final int FOR_OVERLAY = 1;
    private final int FOR_FRAME = 2;
    /**
     * -1 means nothing has been picked yet. The save, opacity and hint checks test for a value
     * above 0, so picking position 0 counts as no pick.
     */
    private int selectedemojiposition = -1;
    private int selectedoverlayposition = -1;
    private int selectedframeposition = -1;
    private int selectedbitmapposition = -1;
    /**
     * Stored opacity bar progress per tab. The label and alpha add 25, so the start value 75 shows
     * as 100 with alpha 1.0.
     */
    int emojiseekvalue = 75;
    int overlayseekvalue = 75;
    int staticval = 25;
    /**
     * Filter level as stepped by the plus and minus buttons and set by the level bar; it starts at
     * 2.
     */
    int filterseekbarprogress = 2;
    int overlayseekbarprogress = 100;

    public int filterseekbarmaxvalue = 30;
    /**
     * Level handed to MyTask. It is reset per filter when a background is picked or loaded: to 5
     * for positions 2 and 4, and otherwise mostly to 1.
     */
    public int filterseekbarminvalue = 1;

    /**
     * Sets up ads and the segmentation SDK, then calls init, which registers the layout listener
     * that starts loading the photo. The filter-level bar and the four step buttons are wired
     * afterwards, and the loading itself runs after this method returns, once the layout has been
     * measured.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        MobileAds.initialize(this,getString(R.string.app_id));
        // The interstitial is requested here and again in onAdClosed, so a fresh ad is loading
        // whenever OnSave looks for one.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });



        context = ADCBEEditActivity.this;
        // The SDK is configured before init, since setupAutoCut builds a predictor as soon as a
        // loading task runs.
        Fritz.configure(this, "<Your API key>");
        ADCBEUtils.log(TAG, "inside of editactivity on create");
        init();
        // The background-filter panel starts visible and the overlay opacity panel hidden,
        // matching the background tab as the default.
        alphaview11.setVisibility(View.VISIBLE);
        alphaview1.setVisibility(View.GONE);

        // The range is 0 to 15 with the thumb at 1; onbgClick later resets it to 0 and may lower
        // the max to 10.
        alphaseekbar2.setMax(LENGTH_MAX_VALUE);
        alphaseekbar2.setProgress(1);

        alphaseekbar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override

            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 0 or 1 is raised by one, so the level passed on is 1 for progress 0, 2
                // for progress 1, and equal to the progress from 2 upward; a filter never receives
                // 0 from this bar.
                if (i <= LENGTH_MIN_VALUE)
                    i = i + LENGTH_MIN_VALUE;
                adjustvalue = seekBar.getProgress();
                // While dragging, both the button counter and the level for MyTask follow the
                // adjusted value, so a release runs the filter at the level last reported here.
                filterseekbarprogress = i;
                filterseekbarminvalue = i;
                Log.e("testing", " filterseekbarminvalue " + filterseekbarminvalue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the button counter takes the raw progress, so a following plus or
                // minus tap steps from the thumb position, not from the adjusted level.
                filterseekbarprogress = seekBar.getProgress();
                // A filter is applied only when one is chosen, either here (pos above 0) or on an
                // earlier screen. selectedbgurlpos stores a list position minus one, so -1 means
                // none and gives 0 here.
                if (pos > 0 || ADCBEUtils.selectedbgurlpos + 1 > 0) {
                    new MyTask(filterseekbarminvalue).execute();
                }
            }
        });

        increse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setProgress clamps to the bar's current max, so with a max of 10 the task
                // receives at most 10.
                if (filterseekbarprogress < LENGTH_MAX_VALUE) {
                    // Each tap starts its own MyTask. AsyncTask.execute uses the default serial
                    // executor, so quick taps queue renders and the last one to finish sets the
                    // image.
                    filterseekbarprogress++;
                    alphaseekbar2.setProgress(filterseekbarprogress);
                    new MyTask(alphaseekbar2.getProgress()).execute();
                    Log.e("increse", "filterseekbarprogress inside d  " + filterseekbarprogress);
                } else {
                    Toast.makeText(context, "You have reached maximum level.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        decrese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counter steps down to 1 at the lowest: from 2 it goes to 1, and at 1 the
                // toast shows instead. Values above 15 are also rejected here.
                if (filterseekbarprogress > LENGTH_MIN_VALUE && filterseekbarprogress <= LENGTH_MAX_VALUE) {
                    filterseekbarprogress--;
                    alphaseekbar2.setProgress(filterseekbarprogress);
                    new MyTask(alphaseekbar2.getProgress()).execute();
                    Log.e("increse", "filterseekbarprogress inside d  " + filterseekbarprogress);
                } else {
                    Toast.makeText(context, "You have reached minimum level.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        increseoverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The step reads the current bar progress rather than the stored value.
                // setProgress clamps to the range 0 to 75, so at 75 the alpha stays 1.0. Example:
                // progress 50 becomes 51, giving alpha (51 + 25) / 100 = 0.76.
                overlayseekbarprogress = alphaseekbar.getProgress() + 1;
                alphaseekbar.setProgress(overlayseekbarprogress);
                float alpha = (alphaseekbar.getProgress() + 25) / 100f;
                ADCBEUtils.log(TAG, "alpha value1 :" + alpha);
                overlayimage.setAlpha(alpha);
                alphatext.setText("" + (alphaseekbar.getProgress() + 25));
            }
        });

        decreseoverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At progress 0 the request for -1 is clamped to 0, so the alpha floor is 0.25 and
                // the label floor is 25.
                overlayseekbarprogress = alphaseekbar.getProgress() - 1;
                alphaseekbar.setProgress(overlayseekbarprogress);
                float alpha = (alphaseekbar.getProgress() + 25) / 100f;
                ADCBEUtils.log(TAG, "alpha value1 :" + alpha);
                overlayimage.setAlpha(alpha);
                alphatext.setText("" + (alphaseekbar.getProgress() + 25));
            }
        });
    }

    // Initializing View //
    private void init() {
        // Finds the views, wires the shared click and seek handlers, and builds the background
        // list; the photo itself is loaded later from the layout listener.
        progressBarHolder = findViewById(R.id.progressinter);
        backgroundImage = findViewById(R.id.backgroundimage);
        assetsImage = findViewById(R.id.assetsimage);
        outputImage = findViewById(R.id.outputimage);
        overlayimage = findViewById(R.id.overlayimage);
        emojiclick = findViewById(R.id.emojiclick);
        overlayclick = findViewById(R.id.overlayclick);
        alphaclick = findViewById(R.id.alphaclick);
        increse = findViewById(R.id.increse);
        decrese = findViewById(R.id.decrese);
        increseoverlay = findViewById(R.id.increseoverlay);
        decreseoverlay = findViewById(R.id.decreseoverlay);
        recyclerview = findViewById(R.id.recyclerview);
        alphaview = findViewById(R.id.alphaview);
        alphaseekbar = findViewById(R.id.alphaseekbar);
        alphaseekbar2 = findViewById(R.id.alphaseekbar2);
        alphatext = findViewById(R.id.alphatext);
        alphatext2 = findViewById(R.id.alphatext2);
        parentview = findViewById(R.id.parentview);
        saveClick = findViewById(R.id.saveclick);
        editback = findViewById(R.id.editback);
        mainparentview = findViewById(R.id.mainparentview);
        bgrecyclerview = findViewById(R.id.bgrecyclerview);
        overlayrecyclerview = findViewById(R.id.overlayrecyclerview);
        alphabottom = findViewById(R.id.alphabottom);
        tabselect1 = findViewById(R.id.tab_select1);
        tabselect2 = findViewById(R.id.select_tab2);
        framebottom = findViewById(R.id.texttab2);
        texttab3 = findViewById(R.id.texttab3);
        alphaview1 = findViewById(R.id.alphaview1);
        alphaview11 = findViewById(R.id.alphaview11);

        emojiclick.setOnClickListener(this);
        overlayclick.setOnClickListener(this);
        alphaclick.setOnClickListener(this);
        saveClick.setOnClickListener(this);
        editback.setOnClickListener(this);
        alphaseekbar.setOnSeekBarChangeListener(this);
        // With the 25 offset that every reader applies, a max of 75 gives overlay opacity from 25
        // to 100 percent.
        alphaseekbar.setMax(75);
        // The loading tasks render with this instance; onbgClick replaces it with a new one on
        // each background pick.
        gpuImage = new GPUImage(ADCBEEditActivity.this);

        // The listener removes itself before doing anything, so it runs once. The sizes it reads
        // are what GettingImageTask scales small photos up to, which is why loading starts from
        // here rather than from onCreate.
        mainparentview.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // removeGlobalOnLayoutListener is the name of this call before API 16,
                        // where the newer method does not exist.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            mainparentview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            mainparentview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        parentviewwidth = mainparentview.getMeasuredWidth();
                        parentviewheight = mainparentview.getMeasuredHeight();
                        ADCBEUtils.log(TAG, "inside of View new: width:" + parentviewwidth + "height:" + parentviewheight);
                        getIntentData();
                        ADCBEUtils.log(TAG, "setupAutoCut:" + selectedBitmap + "height:" + selectedBitmap);
                    }
                }
        );
        // The highlighted position is ADCBEUtils.selectedbgurlpos + 1, the same offset used
        // wherever that stored value is read, so a choice made earlier shows as selected.
        bgAdapter = new ADCBEBgAdapter(ADCBEEditActivity.this, ADCBEEditActivity.this, getBgimagePath(), 0,
                ADCBEUtils.selectedbgurlpos + 1);
        bgrecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        bgrecyclerview.setAdapter(bgAdapter);
        // Copying the earlier choice lets a photo that arrived with a filter already chosen be
        // saved.
        saveposition = ADCBEUtils.selectedbgurlpos+1;
    }

    // Get intent data //
    private void getIntentData() {
        // The uri extra takes precedence over the path extra; with neither set, no task starts and
        // the screen keeps its empty views.
        Intent intent = getIntent();
        // The uri goes to GettingImageTaskforcamera, which decodes through the content resolver.
        // The path goes to GettingImageTask, which decodes the file and scales small photos to the
        // view.
        if (intent.getStringExtra("imageUri") != null && !intent.getStringExtra("imageUri").isEmpty()) {
            Uri imageUri = Uri.parse(intent.getStringExtra("imageUri"));
            new GettingImageTaskforcamera(imageUri).execute();
        } else if (intent.getStringExtra("imagePath") != null && !intent.getStringExtra("imagePath").isEmpty()) {
            String imagePath = intent.getStringExtra("imagePath");
            ADCBEUtils.log(TAG, "inside of image Path:" + imagePath);
            Log.e("testing", " outputImage : ");
            Log.e("loading", " outputImage : ");
            new GettingImageTask(imagePath).execute();
        }
    }

    // Running people segmentation on the selected image //
    private void setupAutoCut() {
        // A new model and predictor are built on every call, so each load pays the setup cost
        // again.
        PeopleSegmentMediumOnDeviceModel peopleSegmentOnDeviceModel = new PeopleSegmentMediumOnDeviceModel();
        FritzVisionSegmentPredictorOptions options = new FritzVisionSegmentPredictorOptions.Builder()
                .targetConfidenceThreshold(0.4f)
                .build();

        predictor = FritzVision.ImageSegmentation.getPredictor(peopleSegmentOnDeviceModel,options);
        visionImage = FritzVisionImage.fromBitmap(selectedBitmap);

        // predict runs synchronously, so callers invoke this from doInBackground. segmentResult is
        // the shared output that createMaskOverlayBitmap is read from later, and selectedBitmap
        // must already hold the final rotated photo for the mask to line up.
        segmentResult = predictor.predict(visionImage);
    }

    /**
     * Stores a filter for the given position and level in sfilters without rendering it; nothing
     * changes on screen until gpuImage.setFilter and a render run.
     */
    private void updatePercentValue(int filterPosition, int value) {
        sfilters = Superfilterclass.getFilter(filterPosition, value);
    }

    /**
     * Called by the list adapter with the asset path, the list type and the picked position; the
     * type decides which layer changes.
     */
    @Override
    public void onbgClick(String assetName, int type, int adapterpos) {
        alphaseekbar.setEnabled(true);
        switch (type) {
            case FOR_EMOJI:
                pos = adapterpos;
                saveposition=adapterpos;
                // Stored minus one so that every reader adding one gets the position back.
                // Example: position 4 stores 3, and MyTask, init and the loading tasks read 3 + 1
                // = 4.
                ADCBEUtils.selectedbgurlpos = adapterpos - 1;
                selectedemojiposition = adapterpos;
                // MyTask renders with this fresh GPUImage, created for each pick.
                gpuImage = new GPUImage(ADCBEEditActivity.this);

                // Position 0 shows the unfiltered photo and hides the level panel; no MyTask runs
                // for it below, because the filter branch requires pos above 0.
                if (pos == 0) {
                    alphaview11.setVisibility(View.INVISIBLE);
                    Log.e("tempcode", " inclick 2: " + pos);
                    backgroundBitmap = selectedBitmap.copy(Bitmap.Config.ARGB_8888, false);
                    backgroundImage.setImageBitmap(selectedBitmap);
                } else {
                    // These positions hide the level panel. The same set appears in onClick and in
                    // GettingImageTask.onPostExecute, so a change to it has to be made in all
                    // three places.
                    if (pos == 3 || pos == 6 || pos == 7 || pos == 10 || pos == 11 || pos == 12 || pos == 14 || pos == 15 || pos == 16 || pos == 17) {
                        alphaview11.setVisibility(View.INVISIBLE);
                    } else {
                        setvisibilityofseekbar();
                    }
                }

                if (assetName != null) {
                    // firsttime is true only after Setup has run; in that case this pick clears
                    // the Setup layers instead of filtering.
                    if (!firsttime) {
                    if(pos>0){
                            // setProgress(0) fires the level bar listener, which sets
                            // filterseekbarminvalue to 1. The assignments below come after it, so
                            // the per-filter start level wins.
                            alphaseekbar2.setProgress(0);
                            if (pos==2){
                                filterseekbarminvalue =5;
                            }
                            else
                            if (pos==4){
                                // Position 4 starts at level 5 with the bar capped at 10; other
                                // positions except 2 get the bar max of 15 back and start at level
                                // 1.
                                alphaseekbar2.setMax(10);
                                filterseekbarminvalue =5;
                            }
                            else {
                                alphaseekbar2.setMax(LENGTH_MAX_VALUE);
                                filterseekbarminvalue =1;
                            }
                        // MyTask renders from a fresh copy of selectedBitmap at the start level,
                        // for example level 5 for position 2.
                        new MyTask(filterseekbarminvalue).execute();}
                    } else {
                        Log.e("tempcode", " inclick else: " + pos);
                        // Hiding assetsImage and outputImage leaves only the plain photo in
                        // backgroundImage.
                        if (firsttime) {
                            firsttime = false;
                            Log.e("testing", "null path : ");
                            backgroundImage.setImageBitmap(selectedBitmap);
                            assetsImage.setVisibility(View.GONE);
                            outputImage.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            // Overlay picks change only the overlay layer; a null asset name removes it.
            case FOR_OVERLAY:
                selectedoverlayposition = adapterpos;
                posoverlay = adapterpos;
                if (posoverlay == 0) {
                    alphaview1.setVisibility(View.INVISIBLE);
                } else {
                    alphaview1.setVisibility(View.VISIBLE);
                }
                if (assetName != null) {
                    Bitmap overlay = getBitmapFromAsset(context, assetName);
                    // The asset is stretched to a square on the photo's longer side, then cropped
                    // from the top left to the photo size, so it covers the photo exactly.
                    // Example: an 800x600 photo gives an 800x800 overlay cropped to 800x600.
                    int size = selectedBitmap.getWidth() > selectedBitmap.getHeight() ? selectedBitmap.getWidth() : selectedBitmap.getHeight();
                    overlaybitmap = Bitmap.createScaledBitmap(overlay, size, size, false);
                    overlaybitmap = Bitmap.createBitmap(overlaybitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight());
                    overlayimage.setVisibility(View.VISIBLE);
                    overlayimage.setImageBitmap(overlaybitmap);
                } else {
                    overlayimage.setVisibility(View.GONE);
                }
                break;
            // Frame picks only record the position.
            case FOR_FRAME:
                selectedframeposition = adapterpos;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // preventing double, using threshold of 1000 ms
        // Taps closer than 1000 ms apart are ignored for every view routed here, including
        // save and back. elapsedRealtime keeps counting through wall-clock changes.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();

        // Clicks are routed by view id; the two tab buttons, the opacity button, save and back all
        // share the debounce above.
        switch (v.getId()) {
            // Background tab: the tab colors swap, and the level panel shows unless the current
            // pick is 0 or one of the positions that hide it.
            case R.id.emojiclick:
                emojiclickbool = true;
                overlayclickbool = false;
                        alphaview11.setVisibility(View.VISIBLE);
                        alphaview1.setVisibility(View.GONE);
                        if (pos == 0 || pos == 3 || pos == 6 || pos == 7 || pos == 10 || pos == 11 || pos == 12 || pos == 14 || pos == 15 || pos == 16 || pos == 17) {
                            alphaview11.setVisibility(View.INVISIBLE);
                        } else {
                            alphaview11.setVisibility(View.VISIBLE);
                        }
                emojiclick.setColorFilter(getResources().getColor(R.color.colorPrimary));
                overlayclick.setColorFilter(getResources().getColor(R.color.textselectedcolor));
                Log.e("seekvalue", "tabchange : overlayseekvalue1 : " + overlayseekvalue);
                Log.e("seekvalue", "tabchange : emojiseekvalue1 : " + emojiseekvalue);
                Log.e("tempcode", " setProgress : " + adjustvalue);
                framebottom.setTextColor(getResources().getColor(R.color.colorPrimary));
                texttab3.setTextColor(getResources().getColor(R.color.textselectedcolor));
                // The first visit rebuilds the background adapter with the stored choice
                // highlighted; later visits only change visibility.
                if (emojifirsttime == false) {
                    emojifirsttime = true;
                    recyclerview.setVisibility(View.VISIBLE);
                    bgrecyclerview.setVisibility(View.VISIBLE);
                    overlayrecyclerview.setVisibility(View.GONE);
                    recyclerview.startAnimation(inFromRightAnimation());
                    bgAdapter = new ADCBEBgAdapter(context, this, getBgimagePath(), 0,
                            ADCBEUtils.selectedbgurlpos + 1);
                    bgrecyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    bgrecyclerview.setAdapter(bgAdapter);
                    bgAdapter.notifyDataSetChanged();
                    Log.e("seekvalue", "tabchange : overlayseekvalue2 : " + overlayseekvalue);
                    Log.e("seekvalue", "tabchange : emojiseekvalue2 : " + emojiseekvalue);
                    recyclerview.startAnimation(inFromRightAnimation());
                } else {
                    Log.e("seekvalue", "tabchange : overlayseekvalue3 : " + overlayseekvalue);
                    Log.e("seekvalue", "tabchange : emojiseekvalue3 : " + emojiseekvalue);
                    recyclerview.setVisibility(View.VISIBLE);
                    bgrecyclerview.setVisibility(View.VISIBLE);
                    overlayrecyclerview.setVisibility(View.GONE);                }
                break;
            // Overlay tab: the opacity panel shows only when an overlay other than position 0 is
            // picked, and the bar is restored from overlayseekvalue.
            case R.id.overlayclick:
                emojiclickbool = false;
                overlayclickbool = true;
                alphaview11.setVisibility(View.GONE);
                alphaview1.setVisibility(View.VISIBLE);

                if (posoverlay == 0) {
                    alphaview1.setVisibility(View.INVISIBLE);
                } else {
                    alphaview1.setVisibility(View.VISIBLE);
                }

                emojiclick.setColorFilter(getResources().getColor(R.color.textselectedcolor));
                overlayclick.setColorFilter(getResources().getColor(R.color.colorPrimary));
                // When the value differs from the current one, setProgress calls
                // onProgressChanged. overlayclickbool is already true at this point, so that
                // listener refreshes the overlay alpha and label when an overlay is picked.
                alphaseekbar.setProgress(overlayseekvalue);
                Log.e("seekvalue", "tabchange : overlayseekvalue-overlayclick1 : " + overlayseekvalue);
                framebottom.setTextColor(getResources().getColor(R.color.textselectedcolor));
                texttab3.setTextColor(getResources().getColor(R.color.colorPrimary));
                if (overlayfirsttime == false) {
                    overlayfirsttime = true;
                    alphatext.setText("" + (overlayseekvalue + 25));
                    recyclerview.setVisibility(View.VISIBLE);
                    bgrecyclerview.setVisibility(View.GONE);
                    overlayrecyclerview.setVisibility(View.VISIBLE);
                    // The overlay adapter is also stored in bgAdapter, so after this that field
                    // refers to the overlay list. Its highlighted position is
                    // selectedoverlayposition, which is -1 while nothing is picked.
                    bgAdapter = new ADCBEBgAdapter(context, this, getOverlayimagePath(), 1, selectedoverlayposition);
                    overlayrecyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    overlayrecyclerview.setAdapter(bgAdapter);
                    bgAdapter.notifyDataSetChanged();
                    Log.e("seekvalue", "tabchange : overlayseekvalue-overlayclick2 : " + overlayseekvalue);
                    recyclerview.startAnimation(inFromRightAnimation());
                } else {
                    alphaseekbar.setProgress(overlayseekvalue);
                    alphatext.setText("" + (overlayseekvalue + 25));
                    recyclerview.setVisibility(View.VISIBLE);
                    bgrecyclerview.setVisibility(View.GONE);
                    overlayrecyclerview.setVisibility(View.VISIBLE);
                    Log.e("seekvalue", "tabchange : overlayseekvalue-overlayclick3 : " + overlayseekvalue);
                }
                break;
            // The opacity panel replaces the lists only after an overlay above position 0 is
            // picked; otherwise a snackbar explains why nothing happens.
            case R.id.alphaclick:
                if (selectedoverlayposition > 0) {
                    emojiclick.setColorFilter(context.getResources().getColor(R.color.unpresscoloricon));
                    overlayclick.setColorFilter(context.getResources().getColor(R.color.unpresscoloricon));
                    alphaclick.setColorFilter(context.getResources().getColor(R.color.colorAccent));
                    framebottom.setTextColor(context.getResources().getColor(R.color.unpresscoloricon));
                    alphabottom.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    alphaview.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.GONE);
                } else {
                    Snackbar.make(overlayimage, "For opacity apply first overlay effect.", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }

                break;
            case R.id.saveclick:
                // The non-short-circuit | evaluates all three tests, and a value above 0 in any of
                // them starts OnSave. Example: with no picks here, a saveposition of 3 from an
                // earlier screen still saves.
                if (selectedemojiposition > 0 | ((selectedoverlayposition > 0) | (saveposition > 0) )){
                    new OnSave().execute();
                } else {
                    applyeffect();
                }
                break;
            // Goes through onBackPressed, so the save dialog shows instead of leaving.
            case R.id.editback:
                onBackPressed();
                break;

        }
    }

    // Converting uri to path //
    public String getPathFromURI(Uri contentUri) {
        // Returns null when the query has no first row or no DATA column. The cursor is closed
        // before returning in every case.
        String res = null;
        // For MediaStore uris, the DATA column holds a file path; GettingImageTaskforcamera calls
        // this to feed ExifInterface.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (column_index >= 0 && cursor.moveToFirst()) {
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }

    // getting assets image //
    public static Bitmap getBitmapFromAsset(Context context, String strName) {
        // Returns null when the asset cannot be opened, since the IOException is swallowed, or
        // when decodeStream cannot decode it.
        AssetManager assetManager = context.getAssets();

        InputStream istr = null;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
        }
        return bitmap;
    }

    // Getting list of all internal assets folder
    private ArrayList<String> getBgimagePath() {
        // Lists the Bgimages asset folder and prefixes each name with the folder, giving paths
        // that AssetManager.open accepts.
        String[] list = null;
        ArrayList<String> bitmapList = new ArrayList<>();
        try {
            list = context.getAssets().list("Bgimages");
        } catch (IOException e) {
            e.printStackTrace();
            ADCBEUtils.log(TAG, "inside exception:" + e.getMessage());
        }
        ADCBEUtils.log(TAG, "inside length:" + list.length);
        for (int i = 0; i < list.length; i++) {
            bitmapList.add("Bgimages/" + list[i]);
        }
        return bitmapList;
    }

    // Getting list of all internal assets folder
    private ArrayList<String> getOverlayimagePath() {
        // Same as getBgimagePath for the Overlay folder; the overlay adapter is built from these
        // paths.
        String[] list = null;
        ArrayList<String> bitmapList = new ArrayList<>();
        try {
            list = context.getAssets().list("Overlay");
        } catch (IOException e) {
            e.printStackTrace();
            ADCBEUtils.log(TAG, "inside exception:" + e.getMessage());
        }
        ADCBEUtils.log(TAG, "inside length:" + list.length);
        for (int i = 0; i < list.length; i++) {
            bitmapList.add("Overlay/" + list[i]);
        }
        return bitmapList;
    }

    // Getting Inflating animation //
    private Animation inFromRightAnimation() {
        // Starts one parent width to the right and slides into place over 700 ms, speeding up as
        // it goes.
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        );
        inFromRight.setDuration(700);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    // Getting Deflating animation //
    private Animation outToRightAnimation() {
        // The reverse of inFromRightAnimation: slides out one parent width to the right over 500
        // ms.
        Animation outtoRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, +1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        );
        outtoRight.setDuration(500);
        outtoRight.setInterpolator(new AccelerateInterpolator());
        return outtoRight;
    }


    // SeekBar Listener //
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // alphaseekbar2 has its own listener in onCreate, so only the opacity bar is handled here.
        if (seekBar.getId() == R.id.alphaseekbar) {
            if (overlayclickbool) {
                if (selectedoverlayposition > 0) {
                    // Example: progress 50 gives alpha 0.75 and label 75. overlayseekvalue is
                    // updated only while an overlay is picked, so overlay tab visits restore the
                    // last value that took effect.
                    float alpha = (progress + 25) / 100f;
                    ADCBEUtils.log(TAG, "alpha value1 :" + alpha);
                    overlayimage.setAlpha(alpha);
                    alphatext.setText((progress + 25) + "");

                    this.overlayseekvalue = progress;
                    overlayseekbarprogress = progress;
                }
            } else {
                // In the background tab the bar only updates its label; no layer alpha changes.
                if (selectedemojiposition > 0) {
                    ADCBEUtils.log(TAG, "alpha value :" + ((progress + 25) / 100f));
                    alphatext.setText((progress + 25) + "");
                }
            }
        }
    }

    /**
     * The hints show when a drag starts with nothing picked for the active tab; the drag itself is
     * not stopped.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (overlayclickbool) {
            if (selectedoverlayposition > 0) {
            } else {
                Snackbar.make(overlayimage, "For opacity apply first overlay effect.", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        } else {
            if (selectedemojiposition > 0) {
            } else {
                Snackbar.make(overlayimage, "For opacity apply first butterfly effect.", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                alphaseekbar.setFocusableInTouchMode(false);
            }
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.alphaseekbar) {
            Log.e("testing", " onStopTrackingTouch 2 " + seekBar.getProgress());
        }
    }

    /**
     * Back never closes the screen directly; the dialog decides between saving, staying and
     * discarding.
     */
    @Override
    public void onBackPressed() {
        showSaveDialog();
    }

    private void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ADCBEEditActivity.this);
        // The dialog is not cancelable, so touching outside or pressing back does not dismiss it;
        // one of the three buttons must be chosen.
        builder.setCancelable(false);
        builder.setMessage("Do you want to exit without saving image ?");
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Same save condition as the save button, written with || and |; with nothing
                // picked, it shows the apply-an-effect dialog instead.
                if (selectedemojiposition > 0 || selectedoverlayposition > 0 |(saveposition > 0)) {
                    new OnSave().execute();
                } else {
                    applyeffect();
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Discard starts ADCBEFirstActivity and finishes this screen, dropping all edits.
        builder.setNeutralButton("Discard", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ADCBEEditActivity.this, ADCBEFirstActivity.class);
                startActivity(intent);
                finish();
            }
        });
        builder.create().show();
    }

    // Showing the filter level controls //
    private void setvisibilityofseekbar() {
        // Only shows the level panel; callers hide it directly.
        alphaview11.setVisibility(View.VISIBLE);
    }

    // Applying effect to background //
    public GPUImageFilter sfilters;
       /**
        * Filters the full image with the chosen GPUImage filter to build the background layer.
        * backgroundBitmap and sfilters are activity fields shared with the loading tasks, so the task
        * that finishes last decides what backgroundImage shows.
        */
       private class MyTask extends AsyncTask<Void, Void, Void> {
        /**
         * Level handed to Superfilterclass.getFilter; inside this task it hides the outer
         * adjustvalue field.
         */
        int adjustvalue;

        public MyTask(int adjustvalue) {
            this.adjustvalue = adjustvalue;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The inline progress bar stays visible until onPostExecute; each queued task toggles
            // it in turn.
            progressBarHolder.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBarHolder.setVisibility(View.GONE);
            // The bitmap is read from the shared field, so it shows whatever the last finished
            // render or load left there.
            backgroundImage.setImageBitmap(backgroundBitmap);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Each render starts from an unfiltered copy, so levels do not stack: level 5 followed
            // by level 3 gives the level 3 result.
            backgroundBitmap = selectedBitmap.copy(Bitmap.Config.ARGB_8888, false);
            gpuImage.setImage(backgroundBitmap);
            // A pick made on this screen wins over the earlier choice; with neither, sfilters
            // keeps the filter last built and applies it again.
            if (pos != 0) {
                sfilters = Superfilterclass.getFilter(pos, adjustvalue);
            } else if (ADCBEUtils.selectedbgurlpos + 1 != 0) {
                sfilters = Superfilterclass.getFilter(ADCBEUtils.selectedbgurlpos +1, adjustvalue);
            }

            gpuImage.setFilter(sfilters);
            // Renders on this worker thread and returns a new bitmap, which replaces the copy made
            // above.
            backgroundBitmap = gpuImage.getBitmapWithFilterApplied();
            Log.e("testing", "  ADCBEUtils.selectedbgurlpos + 1 :  " + ADCBEUtils.selectedbgurlpos + "" + 1);
            Log.e("testing", "  ADCBEUtils.adjust + 1 :  " + adjustvalue);
            return null;
        }
    }

    // Asking the user to apply an effect before saving //
    private void applyeffect() {
        // Shown when save is requested with no effect picked; it only explains and changes no
        // state.
        AlertDialog.Builder builder = new AlertDialog.Builder(ADCBEEditActivity.this);
        builder.setCancelable(false);
        builder.setMessage("Apply any effect to save!");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // Loading the image from a file path and cutting out the person
    private class GettingImageTask extends AsyncTask<Void, Void, Void> {
        /**
         * result1 holds the cutout of the person. It stays null if reading the file throws, and
         * onPostExecute treats that as a failed load.
         */
        Intent intent;
        String imagePath;
        ProgressDialog ayncDialog;
        Bitmap result1;

        private GettingImageTask(String path) {
            imagePath = path;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ayncDialog = new ProgressDialog(ADCBEEditActivity.this);
            ayncDialog.setMessage("Please wait...");
            ayncDialog.setCancelable(false);
            ayncDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.e("loading", "doInBackground");
            try {
                // The EXIF orientation is read from the file before decoding; a missing tag counts
                // as normal, which exifToDegrees maps to 0.
                ExifInterface ei = new ExifInterface(imagePath);
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                int rotationValue = exifToDegrees(orientation);
                ADCBEUtils.log(TAG, "inside rotation" + rotationValue);
                Matrix matrix = new Matrix();
                // exifToDegrees returns 0 for every value other than the three rotations, so
                // mirrored orientations are drawn unmirrored, and an undefined orientation skips
                // the rotate.
                if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                    matrix.preRotate(rotationValue);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                selectedBitmap = BitmapFactory.decodeFile(imagePath, options);
                Log.e("testing", " outputImage : 2");
                // Photos smaller than the view are stretched up, keeping their ratio; larger ones
                // keep their full size. Example: a view width of 1080 and an 800x600 landscape
                // photo give ratio 1.333 and a 1080x810 result.
                if (selectedBitmap.getWidth() > selectedBitmap.getHeight()) {
                    if (parentviewwidth > selectedBitmap.getWidth()) {
                        float ratio = (float) selectedBitmap.getWidth() / selectedBitmap.getHeight();
                        int width = parentviewwidth;
                        int height = (int) (width / ratio);
                        selectedBitmap = Bitmap.createScaledBitmap(selectedBitmap, width, height, false);
                        Log.e("testing", " outputImage : 3");
                    }
                } else {
                    // Portrait and square photos are matched to the view height instead. Example:
                    // a view height of 1800 and a 600x900 photo give ratio 0.667 and a 1200x1800
                    // result.
                    if (parentviewheight > selectedBitmap.getHeight()) {
                        float ratio = (float) selectedBitmap.getWidth() / selectedBitmap.getHeight();
                        int width = (int) (parentviewheight * ratio);
                        int height = parentviewheight;
                        selectedBitmap = Bitmap.createScaledBitmap(selectedBitmap, width, height, false);
                        Log.e("testing", " outputImage : 4");

                    } else {
                        Log.e("testing", " outputImage : 5");
                    }
                }
                // Rotation comes after scaling, so the size checks above use the stored
                // orientation; for 90 or 270 degrees the result swaps width and height. The true
                // flag smooths the rotated pixels.
                selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight(), matrix, true);

                // Segmentation runs on the rotated bitmap so that the mask lines up with the
                // pixels drawn below.
                setupAutoCut();

                if (selectedBitmap.getWidth() > selectedBitmap.getHeight()) {
                    Log.e("tempcode", "selectedBitmap if : " + selectedBitmap.getWidth());
                } else {
                    Log.e("tempcode", "selectedBitmap else : ");
                }
                // The mask is stretched to the photo size without filtering, so that drawing it at
                // 0,0 covers the photo pixel for pixel.
                outputBitmap = segmentResult.createMaskOverlayBitmap(255);
                Log.e("tempcode", " outputBitmap : " + outputBitmap.getHeight());
                outputBitmap = Bitmap.createScaledBitmap(outputBitmap, selectedBitmap.getWidth(), selectedBitmap.getHeight(), false);

                // result1 starts fully transparent, so areas outside the mask stay see-through in
                // outputImage.
                result1 = Bitmap.createBitmap(outputBitmap.getWidth(), outputBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result1);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Keep only the pixels of the image that lie inside the person mask
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                // DST_IN keeps the destination, the photo, scaled by the alpha of what is drawn
                // next, so the photo must already be on the canvas when the mask is drawn with
                // that paint.
                canvas.drawBitmap(selectedBitmap, 0, 0, null);

                canvas.drawBitmap(outputBitmap, 0, 0, paint);
                paint.setXfermode(null);
                // The background starts from the full photo, not the cutout, and only this layer
                // is filtered; the person in outputImage keeps its original pixels.
                backgroundBitmap = selectedBitmap.copy(Bitmap.Config.ARGB_8888, false);

                Log.e( "tempcode", " selectedbgurlpos : " + ADCBEUtils.selectedbgurlpos);

                gpuImage.setImage(backgroundBitmap);
                // The start level depends on the filter chosen earlier: positions 2 and 4 start at
                // 5 and every other position at 1, matching onbgClick.
                if (ADCBEUtils.selectedbgurlpos + 1 == 2)
                    filterseekbarminvalue =5;
                else if (ADCBEUtils.selectedbgurlpos + 1 == 4)
                    filterseekbarminvalue =5;
                else
                    filterseekbarminvalue = 1;

                // The chosen filter is rendered once here, so the first screen already shows it.
                sfilters = Superfilterclass.getFilter(ADCBEUtils.selectedbgurlpos + 1, filterseekbarminvalue);
                gpuImage.setFilter(sfilters);
                backgroundBitmap = gpuImage.getBitmapWithFilterApplied();
                Log.e("testing", " selectedbgurlpos " + filterseekbarminvalue);

            } catch (IOException e) {
                // Only IOException is caught; after it, result1 is null and onPostExecute closes
                // the editor.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The UI is updated only while the progress dialog is still up.
            if (ayncDialog.isShowing()) {
                Log.e("loading", "onPostExecute");

                ayncDialog.dismiss();
                // The photo could not be read: the editor closes rather than show no or an old photo.
                if (result1 == null) {
                    Toast.makeText(context, "Could not open the image", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }


                assetsImage.setVisibility(View.VISIBLE);
                outputImage.setVisibility(View.VISIBLE);
                // assetsBitmap is filled only by Setup, so before Setup has run this clears the
                // view.
                assetsImage.setImageBitmap(assetsBitmap);
                // The same positions as in onbgClick hide the level panel for the earlier-chosen
                // filter.
                if (ADCBEUtils.selectedbgurlpos + 1 == 3 || ADCBEUtils.selectedbgurlpos + 1 == 6
                        || ADCBEUtils.selectedbgurlpos + 1 == 7|| ADCBEUtils.selectedbgurlpos + 1 == 10
                        || ADCBEUtils.selectedbgurlpos + 1 == 11|| ADCBEUtils.selectedbgurlpos + 1 == 12
                        || ADCBEUtils.selectedbgurlpos + 1 == 14|| ADCBEUtils.selectedbgurlpos + 1 == 15
                        || ADCBEUtils.selectedbgurlpos + 1 == 16|| ADCBEUtils.selectedbgurlpos + 1 == 17) {
                    alphaview11.setVisibility(View.INVISIBLE);
                } else {
                    setvisibilityofseekbar();
                }
                backgroundImage.setImageBitmap(backgroundBitmap);
                Log.e("loading", " backgroundImage : ");
                Log.e("tempcode", " out click : ");
                outputImage.setImageBitmap(result1);
                ADCBEUtils.log(TAG, "inside of image Path: width:" + selectedBitmap.getWidth() + "height:" + selectedBitmap.getHeight());
                ADCBEUtils.log(TAG, "inside of View: width:" + mainparentview.getWidth() + "height:" + mainparentview.getHeight());
            }
        }
    }

    // Loading the image from a content uri and cutting out the person
    private class GettingImageTaskforcamera extends AsyncTask<Void, Void, Void> {
        /**
         * Unlike GettingImageTask, this task decodes through the content resolver, does not scale
         * the photo to the view, and starts positions 10 and 17 at level 0.
         */
        Intent intent;
        Uri imageUri;
        ProgressDialog ayncDialog;
        Bitmap result1;

        private GettingImageTaskforcamera(Uri uri) {
            imageUri = uri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ayncDialog = new ProgressDialog(ADCBEEditActivity.this);
            ayncDialog.setMessage("Please wait...");
            ayncDialog.setCancelable(false);
            ayncDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.e("loading", "doInBackground");
            try {
                ADCBEUtils.log(TAG, "inside of image Uri:" + imageUri);
                // ExifInterface needs a file path here, so the uri is resolved through the
                // MediaStore DATA column first. A uri with no such path, as document pickers
                // give, is shown as stored.
                String path = getPathFromURI(imageUri);
                // When no path is found, the orientation counts as normal and no rotation is
                // applied.
                int orientation = path == null ? ExifInterface.ORIENTATION_NORMAL : new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                int rotationValue = exifToDegrees(orientation);
                Matrix matrix = new Matrix();
                if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                    matrix.preRotate(rotationValue);
                }
                // getBitmap decodes the full image through the content resolver at its stored
                // size.
                selectedBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
                selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight(), matrix, true);
                Log.e("testing", " outputImage : 1");
                // Runs on the rotated bitmap, as in the file path task, so the mask lines up.
                setupAutoCut();
                if (selectedBitmap.getWidth() > selectedBitmap.getHeight()) {
                    Log.e("tempcode", "selectedBitmap if : " + selectedBitmap.getWidth());
                } else {
                    Log.e("tempcode", "selectedBitmap else : ");
                }
                outputBitmap = segmentResult.createMaskOverlayBitmap(255);

                Log.e("tempcode", " outputBitmap : " + outputBitmap.getHeight());
                outputBitmap = Bitmap.createScaledBitmap(outputBitmap, selectedBitmap.getWidth(), selectedBitmap.getHeight(), false);

                result1 = Bitmap.createBitmap(outputBitmap.getWidth(), outputBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result1);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Keep only the pixels of the image that lie inside the person mask
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(selectedBitmap, 0, 0, null);
                canvas.drawBitmap(outputBitmap, 0, 0, paint);

                paint.setXfermode(null);
                backgroundBitmap = selectedBitmap.copy(Bitmap.Config.ARGB_8888, false);

                Log.e("tempcode", " selectedbgurlpos : " + ADCBEUtils.selectedbgurlpos);
                gpuImage.setImage(backgroundBitmap);
                // Start levels here are 5 for positions 2 and 4, 0 for positions 10 and 17, and 1
                // otherwise; the file path task uses 1 for positions 10 and 17.
                if (ADCBEUtils.selectedbgurlpos + 1 == 2) {
                    filterseekbarminvalue = 5;
                } else
                if (ADCBEUtils.selectedbgurlpos + 1 == 4) {
                        filterseekbarminvalue = 5;
                } else if (ADCBEUtils.selectedbgurlpos + 1 == 10) {
                        filterseekbarminvalue = 0;
                } else if(ADCBEUtils.selectedbgurlpos + 1 == 17) {
                        filterseekbarminvalue = 0;

                } else {
                        filterseekbarminvalue = 1;
                }

                sfilters = Superfilterclass.getFilter(ADCBEUtils.selectedbgurlpos + 1, filterseekbarminvalue);

                gpuImage.setFilter(sfilters);
                backgroundBitmap = gpuImage.getBitmapWithFilterApplied();
                Log.e("testing", " selectedbgurlpos " + filterseekbarminvalue);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (ayncDialog.isShowing()) {
                Log.e("loading", "onPostExecute");

                ayncDialog.dismiss();
                // The photo could not be read: the editor closes rather than show no or an old photo.
                if (result1 == null) {
                    Toast.makeText(context, "Could not open the image", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                // Unlike the file path task, this task does not set the level panel's visibility,
                // so the panel keeps whatever state it already had.
                assetsImage.setVisibility(View.VISIBLE);
                outputImage.setVisibility(View.VISIBLE);
                assetsImage.setImageBitmap(assetsBitmap);
                backgroundImage.setImageBitmap(backgroundBitmap);

                Log.e("tempcode", " out click : ");

                outputImage.setImageBitmap(result1);

                ADCBEUtils.log(TAG, "inside of image Path: width:" + selectedBitmap.getWidth() + "height:" + selectedBitmap.getHeight());
                ADCBEUtils.log(TAG, "inside of View: width:" + mainparentview.getWidth() + "height:" + mainparentview.getHeight());
            }
        }
    }

    // Cutting out the person and placing it over a blurred background
    private class Setup extends AsyncTask<String, Void, String> {
        Bitmap result;
        /**
         * The longer side of the photo, used for the square scale of the asset.
         */
        int size;

        @Override
        protected void onPreExecute() {
            // The spinner dialog is not cancelable and is dismissed at the end of onPostExecute.
            progressDialog = new ProgressDialog(ADCBEEditActivity.this, R.style.MyAlertDialogStyle);
            progressDialog.setCancelable(false);
            progressDialog.setMax(100);
            progressDialog.setMessage("Applying effect");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // strings[0] is an asset path. Only the segmentation runs off the main thread; the
            // asset decode, the mask compositing and the blur run in onPostExecute.
            setupAutoCut();
            return strings[0];
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(null);
            // Marks that the Setup layers are on screen; the next background pick in onbgClick
            // resets them.
            firsttime = true;

            assetsBitmap = getBitmapFromAsset(context, s);
            if (selectedBitmap.getWidth() > selectedBitmap.getHeight()) {
                size = selectedBitmap.getWidth();
            } else {
                size = selectedBitmap.getHeight();
            }
            // Same square-then-crop as the overlay branch: the asset fills a square on the longer
            // side and is cropped from the top left to the photo size.
            assetsBitmap = Bitmap.createScaledBitmap(assetsBitmap, size, size, false);
            assetsBitmap = Bitmap.createBitmap(assetsBitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight());
            ADCBEUtils.log(TAG, "inside of image Path: width:" + assetsBitmap.getWidth() + "height:" + assetsBitmap.getHeight());
            // Same mask compositing as the loading tasks, here into the local r.
            outputBitmap = segmentResult.createMaskOverlayBitmap(255);
            outputBitmap = Bitmap.createScaledBitmap(outputBitmap, selectedBitmap.getWidth(), selectedBitmap.getHeight(), false);
            Bitmap r = Bitmap.createBitmap(outputBitmap.getWidth(), outputBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(r);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            c.drawBitmap(selectedBitmap, 0, 0, null);
            c.drawBitmap(outputBitmap, 0, 0, paint);
            paint.setXfermode(null);

            // The blur runs on a copy of the photo; the result is copied and scaled back to the
            // photo size so it lines up under the cutout.
            blurBitmap = ADCBEBlurBuilder.blur(getApplicationContext(), selectedBitmap.copy(Bitmap.Config.ARGB_8888, false));
            blurBitmap = blurBitmap.copy(Bitmap.Config.ARGB_8888, false);
            blurBitmap = Bitmap.createScaledBitmap(blurBitmap, selectedBitmap.getWidth(), selectedBitmap.getHeight(), false);
            assetsImage.setImageBitmap(assetsBitmap);
            assetsImage.setVisibility(View.VISIBLE);
            outputImage.setVisibility(View.VISIBLE);
            // Puts the blurred photo in the background, the asset in assetsImage and the cutout in
            // outputImage.
            backgroundImage.setImageBitmap(blurBitmap);
            outputImage.setImageBitmap(r);
            progressDialog.dismiss();
        }
    }

    // Saving the edited image
    private class OnSave extends AsyncTask<Void, Void, Void> {
        /**
         * Timestamp used in the file name; null after a failed write.
         */
        String format ;
        Bitmap picture;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The saved PNG is the drawing cache of parentview, so it holds the stacked layers as
            // displayed, at view resolution rather than the source resolution. Views are drawn
            // on the main thread, so it is taken here.
            parentview.setDrawingCacheEnabled(true);
            picture = parentview.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The name uses second resolution, so two saves in the same second share a name. HH is
            // the 24-hour field.
            SimpleDateFormat s = new SimpleDateFormat("ddMMyyyyHHmmss");
             format = s.format(new Date());
            try {
                // The folder is made first, as a new phone lacks it. Should the file still not
                // be written, format is cleared and onPostExecute keeps the editor open.
                new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.folder_name)).mkdirs();
                FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()
                                + File.separator + context.getResources().getString(R.string.folder_name)+ File.separator + "image_" + format + ".png");
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                format = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (format == null) {
                Toast.makeText(context, "Could not save the image", Toast.LENGTH_SHORT).show();
                return;
            }
            // The preview gets the same path that was written, rebuilt from the timestamp.
            Intent intent = new Intent(ADCBEEditActivity.this, ADCBEPreview_Activity.class);
            intent.putExtra("imagepath", Environment.getExternalStorageDirectory()
                + File.separator + context.getResources().getString(R.string.folder_name)  + File.separator + "image_" + format + ".png");
            startActivity(intent);
            // The ad shows over the preview when it is ready; either way, this screen finishes.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
            finish();

        }
    }

    /**
     * Maps the three rotation tags to clockwise degrees for Matrix.preRotate and returns 0 for
     * everything else, including normal, undefined and mirrored tags. Example:
     * ORIENTATION_ROTATE_270 gives 270.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

}
