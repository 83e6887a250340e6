/*
 * Shows the images saved in one external-storage folder in a two-column grid, newest first. A tap
 * opens an image in ADCBEPreview_Activity, and a long press starts a selection mode. In that mode
 * items can be picked one at a time or all at once, then shared together or deleted after a
 * confirmation dialog. onCreate loads the banner and interstitial ads, binds the views, fills
 * mycreationpath from the folder and only then builds the adapter, so the list must be filled
 * before loadimage runs. mycreationpath and multiselect_list are shared state: each change to the
 * selection goes through multi_select, and refreshAdapter passes both lists to the adapter before
 * redrawing.
 */
package com.galtemex.dslrbg;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtemex.dslrbg.Adapter.ADCBECreationAdapter;
import com.galtemex.dslrbg.Classes.RecyclerItemClickListener;
import com.galtemex.dslrbg.Interface.ADCBEBGimage_Fragment_Listener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Screen listing saved creations; also listens for image selection callbacks from the adapter.
 */
public class ADCBEMyCreation_Activity extends AppCompatActivity implements View.OnClickListener, ADCBEBGimage_Fragment_Listener {
    private final String TAG = getClass().getName();
    private RecyclerView creationrecyclerview;
    private ADCBECreationAdapter creationAdapter;
    private ImageView creationback, creationshare, creationdelete, creationclose;
    private Context context;
    private LinearLayout llempty, selectiontext_ll, selectall_linear;
    private ImageView emptyicon, checkbox;
    private long mLastClickTime = 0;
    private String mpath;
    AlertDialog.Builder builder;
    Intent intent;
    InterstitialAd mInterstitialAd;
    /**
     * Absolute paths of the files in the creations folder, newest first; deleting items removes
     * their entries here.
     */
    private ArrayList<String> mycreationpath = new ArrayList<>();
    /**
     * True while selection mode is active; it decides whether a tap toggles selection or opens the
     * preview.
     */
    boolean isMultiSelect = false;
    /**
     * Tracks whether every listed path is selected; the select-all checkbox reads it to choose
     * between selecting all and clearing.
     */
    boolean checkselected = false;
    /**
     * Paths currently selected; several places replace it with a new list, so refreshAdapter must
     * pass the current reference to the adapter.
     */
    ArrayList<String> multiselect_list = new ArrayList<>();
    TextView selectiontext, headertext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation_);

        // Initializes Mobile Ads with the app id from resources, then loads the banner once for
        // this screen.
        MobileAds.initialize(this, getString(R.string.app_id));
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Loads a new interstitial whenever one is closed, so onBackPressed can find a loaded ad
        // the next time.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        // context is set before showImageList because that method reads the folder name through
        // it.
        context = this;
        init();
        builder = new AlertDialog.Builder(this);
        // The path list must be filled here before loadimage decides between the grid and the
        // empty view.
        showImageList();
        loadimage();
    }

    private void init() {
        creationrecyclerview = findViewById(R.id.creationrecyclerview);
        creationback = findViewById(R.id.creationback);
        emptyicon = findViewById(R.id.emptyicon);
        llempty = findViewById(R.id.llempty);
        creationdelete = findViewById(R.id.creationdelete);
        creationclose = findViewById(R.id.creationclose);
        creationshare = findViewById(R.id.creationshare);
        selectiontext = findViewById(R.id.selectiontext);
        selectiontext_ll = findViewById(R.id.selectiontext_ll);
        headertext = findViewById(R.id.headertext);
        checkbox = findViewById(R.id.checkbox);
        selectall_linear = findViewById(R.id.selectall_linear);
        creationback.setOnClickListener(this);
        // Delete and share stay hidden until multi_select sees a non-empty selection.
        creationdelete.setVisibility(View.GONE);
        creationshare.setVisibility(View.GONE);
    }


    /**
     * Builds the grid only when at least one image was found; otherwise it shows the empty layout
     * and never creates the adapter.
     */
    private void loadimage() {
        if (mycreationpath.size() > 0) {
            Log.e(TAG, "onItemClick: if");

            // The adapter receives the same list objects this activity edits, and later edits
            // reach it through refreshAdapter.
            creationAdapter = new ADCBECreationAdapter(context, mycreationpath, multiselect_list, this, null, 0);
            creationrecyclerview.setLayoutManager(new GridLayoutManager(context, 2));

            creationrecyclerview.setAdapter(creationAdapter);
            // In selection mode a tap toggles the item; outside it a tap opens the preview for
            // that path.
            creationrecyclerview.addOnItemTouchListener(new RecyclerItemClickListener(this, creationrecyclerview, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (isMultiSelect) {
                        multi_select(position);

                    } else {
                        Log.e(TAG, "onItemClick: isMultiSelect else " + mycreationpath.get(position));
                        Log.e(TAG, "onItemClick: isMultiSelect else " + mycreationpath.get(position));
                        // The preview screen receives the file path under the "imagepath" extra,
                        // and this screen finishes.
                        intent = new Intent(ADCBEMyCreation_Activity.this, ADCBEPreview_Activity.class);
                        intent.putExtra("imagepath", mycreationpath.get(position));
                        startActivity(intent);
                        finish();
                        isMultiSelect = false;
                    }


                }

                @Override
                public void onItemLongClick(View view, int position) {
                    // A first long press starts selection mode with a new empty selection; once in
                    // the mode, a long press toggles like a tap.
                    if (!isMultiSelect) {
                        multiselect_list = new ArrayList<>();
                        isMultiSelect = true;
                    }
                    multi_select(position);
                }
            }));
        } else {
            // Empty state: the grid and all selection controls are hidden, and the empty layout
            // and header are shown.
            isMultiSelect = false;
            Log.e(TAG, "onItemClick: else");
            creationdelete.setVisibility(View.GONE);
            creationshare.setVisibility(View.GONE);
            selectiontext_ll.setVisibility(View.GONE);
            creationclose.setVisibility(View.GONE);
            creationback.setVisibility(View.VISIBLE);
            creationrecyclerview.setVisibility(View.GONE);
            llempty.setVisibility(View.VISIBLE);
            headertext.setVisibility(View.VISIBLE);
            selectall_linear.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.creationback) {
            onBackPressed();
        }
    }

    private void showImageList() {
        // The folder path is external storage root plus the folder_name string; if the folder is
        // missing, the list stays empty and loadimage shows the empty state.
        File f = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.folder_name));
        if (f.exists()) {
            String image_path[] = f.list();
            // the folder cannot be read, e.g. without storage permission
            if (image_path == null) {
                return;
            }

            // list() returns bare file names, so each one is prefixed with the folder path to make
            // an absolute path.
            for (int i = 0; i < image_path.length; i++) {
                image_path[i] = Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.folder_name) + "/" + image_path[i];
            }
            Collections.addAll(mycreationpath, image_path);
            // newest files first
            Collections.sort(mycreationpath, new Comparator<String>() {
                public int compare(String object1, String object2) {
                    // Compares modification times in milliseconds in ascending order; for example
                    // 100, 300, 200 sort to 100, 200, 300, and the reverse below gives 300, 200,
                    // 100.
                    return Long.valueOf(new File(object1).lastModified()).compareTo(new File(object2).lastModified());
                }
            });

            Collections.reverse(mycreationpath);


        }
    }

    @Override
    public void onImageSelect(String path) {
        // Called back through the fragment listener interface; the path is stored, any selection
        // is dropped and the grid redrawn.
        mpath = path;
        Log.e(TAG, "onImageSelect: " + mpath);
        multiselect_list = new ArrayList<>();
        refreshAdapter();
    }

    @Override
    public void onBackPressed() {
        // Opens ADCBEFirstActivity, shows the interstitial if one has loaded, and logs otherwise;
        // finish closes this screen.
        super.onBackPressed();
        startActivity(new Intent(this, ADCBEFirstActivity.class));
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        finish();
    }

    /**
     * Toggles the path at position in the selection, updates checkselected by comparing counts,
     * rebinds the toolbar buttons and then redraws.
     */
    public void multi_select(int position) {
        if (multiselect_list.contains(mycreationpath.get(position))) {
            multiselect_list.remove(mycreationpath.get(position));
            // In both branches checkselected is true only when the selection size equals the
            // number of listed paths.
            if (multiselect_list.size() == mycreationpath.size()) {
                checkselected = true;
            } else {
                checkselected = false;
            }
        } else

        {
            multiselect_list.add(mycreationpath.get(position));
            // Example: with 3 images and 2 selected, adding the third gives size 3 == 3, so
            // checkselected becomes true.
            if (multiselect_list.size() == mycreationpath.size()) {
                checkselected = true;
            } else {
                checkselected = false;
            }
        }

        // Close leaves selection mode and restores the normal header; removeAll empties the
        // selection while keeping the same list object.
        creationclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creationdelete.setVisibility(View.GONE);
                creationshare.setVisibility(View.GONE);

                selectiontext_ll.setVisibility(View.GONE);
                creationclose.setVisibility(View.GONE);
                creationback.setVisibility(View.VISIBLE);
                headertext.setVisibility(View.VISIBLE);
                selectall_linear.setVisibility(View.GONE);
                multiselect_list.removeAll(mycreationpath);
                checkbox.setImageDrawable(null);
                isMultiSelect = false;
                checkselected = false;
                refreshAdapter();
            }
        });
        // A non-empty selection shows the selection toolbar; when the last item is untoggled, the
        // else branch goes back to normal mode.
        if (multiselect_list.size() > 0) {
            selectiontext_ll.setVisibility(View.VISIBLE);
            creationshare.setVisibility(View.VISIBLE);
            creationdelete.setVisibility(View.VISIBLE);
            creationclose.setVisibility(View.VISIBLE);
            creationback.setVisibility(View.GONE);
            headertext.setVisibility(View.GONE);
            selectall_linear.setVisibility(View.VISIBLE);
            // Select all copies every path into a new list; clear empties it, and since the
            // selection is then empty it also leaves selection mode as close does.
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkselected) {
                        checkbox.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox));
                        multiselect_list = new ArrayList<>();
                        multiselect_list.addAll(mycreationpath);
                        selectiontext.setText("(" + multiselect_list.size() + ") Photo Selected");
                        refreshAdapter();
                        checkselected = true;
                    } else {

                        checkbox.setImageDrawable(null);
                        multiselect_list.clear();
                        selectiontext.setText("(" + multiselect_list.size() + ") Photo Selected");
                        refreshAdapter();
                        if (multiselect_list.size() <= 0) {
                            creationdelete.setVisibility(View.GONE);
                            creationshare.setVisibility(View.GONE);
                            selectiontext_ll.setVisibility(View.GONE);
                            creationclose.setVisibility(View.GONE);

                            creationback.setVisibility(View.VISIBLE);
                            headertext.setVisibility(View.VISIBLE);
                            selectall_linear.setVisibility(View.GONE);
                            multiselect_list.removeAll(mycreationpath);
                            checkbox.setImageDrawable(null);
                            isMultiSelect = false;
                            checkselected = false;
                        }
                        checkselected = false;

                    }
                }
            });


            // The label shows the count, for example "(2) Photo Selected".
            selectiontext.setText("(" + multiselect_list.size() + ") Photo Selected");
            // Sets the checkbox image to match whether everything is selected, so a later checkbox
            // press does the opposite action.
            if (multiselect_list.size() == mycreationpath.size()) {
                checkbox.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox));
                checkselected = true;
            } else if (multiselect_list.size() != mycreationpath.size()) {
                checkbox.setImageDrawable(null);
                checkselected = false;
            }
            // Delete asks for confirmation first; the same builder from onCreate is reused each
            // time.
            creationdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // display of dialog box
                    builder.setMessage("Are you sure want to delete?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {


                                public void onClick(DialogInterface dialog, int id) {


                                    // Each selected path is removed from the list and its file
                                    // deleted if it still exists; for existing files the normal
                                    // header is restored and the grid refreshed.
                                    for (int i = 0; i < multiselect_list.size(); i++) {


                                        mycreationpath.remove(multiselect_list.get(i));
                                        File file = new File(multiselect_list.get(i));
                                        if (file.exists()) {
                                            new File(multiselect_list.get(i)).delete();
                                            creationdelete.setVisibility(View.GONE);
                                            creationshare.setVisibility(View.GONE);
                                            selectiontext_ll.setVisibility(View.GONE);
                                            creationclose.setVisibility(View.GONE);
                                            creationback.setVisibility(View.VISIBLE);
                                            headertext.setVisibility(View.VISIBLE);
                                            selectall_linear.setVisibility(View.GONE);
                                            checkbox.setImageDrawable(null);

                                            refreshAdapter();
                                            isMultiSelect = false;
                                            checkselected = false;
                                        }
                                        // The empty layout follows the number of remaining paths
                                        // after each removal.
                                        if (mycreationpath.size() > 0) {
                                            llempty.setVisibility(View.GONE);

                                        } else {
                                            llempty.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    // Empties the selection after every selected path has been
                                    // handled.
                                    multiselect_list.clear();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //  Action for 'NO' Button
                                    dialog.cancel();

                                }
                            });

                    //  alert dialog box
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
            // Share converts each selected path to a content Uri with FileProvider, using the
            // authority package name plus ".Provider", so receiving apps can read the files.
            creationshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<Uri> arrayList = new ArrayList<>();
                    for (int i = 0; i < multiselect_list.size(); i++) {
                        Uri uri = FileProvider.getUriForFile(context, getPackageName() + ".Provider", new File(multiselect_list.get(i)));
                        arrayList.add(uri);


                    }
                    String shareItSubject = getResources().getString(R.string.app_name);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareItSubject);
                    shareIntent.setType("image/*");
                    Log.e("share___", "onClick: " + arrayList.size());
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
                    startActivity(Intent.createChooser(shareIntent, "Share image"));

                    // The Uris are already built, so leaving selection mode as close does, which
                    // empties the selection, does not change what is shared.
                    creationclose.performClick();

                }
            });
        } else {
            // No selection left: the selection toolbar is hidden and selection mode ends.
            creationdelete.setVisibility(View.GONE);
            creationshare.setVisibility(View.GONE);
            selectiontext_ll.setVisibility(View.GONE);
            creationclose.setVisibility(View.GONE);
            creationback.setVisibility(View.VISIBLE);
            headertext.setVisibility(View.VISIBLE);
            selectall_linear.setVisibility(View.GONE);
            isMultiSelect = false;
        }

        // One redraw at the end so the grid shows the updated selection marks.
        refreshAdapter();
    }

    /**
     * Passes the current list references to the adapter's fields before notifyDataSetChanged,
     * because multiselect_list is often replaced by a new list the adapter would otherwise not
     * see.
     */
    public void refreshAdapter() {
        creationAdapter.pathposition = multiselect_list;

        creationAdapter.bgimagepath = mycreationpath;
        creationAdapter.notifyDataSetChanged();
    }
}
