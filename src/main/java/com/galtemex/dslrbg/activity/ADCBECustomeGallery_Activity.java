/*
 * Hosts a three-page image picker (Photos, Albums, Device) with a toolbar holding a sorting popup,
 * a back button and a camera button, plus a banner ad. Each page gets its own pick listener, and
 * each listener, like the camera result, hands a file path to CheckTypesTask, which opens
 * ADCBEEditActivity with it. The page on screen is tracked in currentfragment: the pager's
 * page-change callback sets it, and the sorting popup, onClick and onBackPressed read it. Sorting
 * choices live in public static fields. After a change, the affected page's onSortingchange() is
 * called, and because the fields are static the last choice carries over to later instances of
 * this screen in the same process.
 */
package com.galtemex.dslrbg.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtemex.dslrbg.Interface.ADCBEBGimage_Fragment_Listener;
import com.galtemex.dslrbg.Permissions.ADCBEPermissionFragment;
import com.galtemex.dslrbg.R;
import com.galtemex.dslrbg.Utils.ADCBEUtils;
import com.galtemex.dslrbg.fragment.ADCBEFolderGalleryFragment;
import com.galtemex.dslrbg.fragment.ADCBEDefaultFileManagerFragment;
import com.galtemex.dslrbg.fragment.ADCBEOnlyImageFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ADCBECustomeGallery_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * MediaStore column names used as sort keys. settheview matches the selected keys against
     * literal column strings, so the selected fields must only ever hold these constants.
     */
    private static String FOLDER_SORTING_WITH_NAME = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
    private static String IMAGE_SHORTING_WITH_NAME = MediaStore.Images.Media.DISPLAY_NAME;
    private static String SORTING_WITH_TIME = MediaStore.Images.Media.DATE_MODIFIED;
    /**
     * Order keywords. settheview compares the selected orders to these with ==, which works only
     * while every assignment in this class uses these same constants.
     */
    private static String ASCENDINGORDER = "ASC";
    private static String DESCENDINGORDER = "DESC";
    /**
     * Shared sorting state. The image key and order apply to the Photos page, and the folder key
     * and order to the Albums page. All start as sort by name, ascending.
     */
    public static String selected_image_sorting = IMAGE_SHORTING_WITH_NAME;
    public static String selected_Folder_sorting = FOLDER_SORTING_WITH_NAME;
    public static String selected_Orderimage = ASCENDINGORDER;
    public static String selected_Orderfolder = ASCENDINGORDER;
    /**
     * Request code that onActivityResult matches to recognise the camera capture result.
     */
    private static final int REQUEST_CAMERA_IMAGE = 10;
    private ImageView cameraclick, sorting;
    private View view;
    private PopupWindow mypopupWindow;
    /**
     * Option views inside the sort popup, all wired to onClick. The active name or time option is
     * drawn in colorPrimary and the others in black.
     */
    private TextView nameAscending, nameDescending, sizeascending, sizedescending, timeAscending, timeDescending;
    /**
     * The one fixed capture file. It is known from the start, so a screen made anew while the
     * camera was in front still finds the photo.
     */
    private File Cameraimagepath = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView customgalleryback;
    private ADCBEOnlyImageFragment photosFragment;
    private ADCBEFolderGalleryFragment albumsFragment;
    private Context context;
    private ADCBEDefaultFileManagerFragment deviceFragment;

    /**
     * Pages in pager order. onPageSelected indexes this list by position, so it must stay in the
     * same order as the adapter's list.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Page the user is on. It starts as photosFragment and is changed only in onPageSelected.
     * onClick and onBackPressed compare it by identity against the page fields.
     */
    private Fragment currentfragment;
    Toolbar toolbar;
    ProgressDialog asyncDialog;
    /**
     * Time of the last accepted pick, in elapsedRealtime milliseconds. All three pages share it,
     * so a pick on one page also blocks a pick on another within the same second.
     */
    private long mLastClickTime = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The pages are made anew below with their listeners, so saved pages are not restored.
        super.onCreate(null);
        setContentView(R.layout.customegallery_view);
        // Ads are initialised and a banner request is loaded before the pages are built.
        MobileAds.initialize(this, getString(R.string.app_id));

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Kept for the page-change callback, which hides the keyboard through it.
        context = this;
        // init creates the page fragments, so it must run before setupViewPager adds them to the
        // adapter and the fragments list.
        init();


        setupViewPager(viewPager);
        // The tabs take their labels from the adapter's getPageTitle: Photos, Albums, Device.
        tabLayout.setupWithViewPager(viewPager);
        // The popup must exist before the sorting button is tapped, because the button's listener
        // calls showAsDropDown on it.
        setPopUpWindow();
        // Matches the pager's first page, position 0, which setupViewPager filled with
        // photosFragment.
        currentfragment = photosFragment;
    }

    /**
     * Looks up the toolbar views and wires their listeners, then builds the three page fragments,
     * each with its own pick listener. The fields photosFragment, albumsFragment and
     * deviceFragment are set only once this has run.
     */
    private void init() {
        viewPager = findViewById(R.id.viewpager);
        // On each page switch the keyboard is hidden, currentfragment is swapped to the new page,
        // and the sorting button is shown or hidden.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("onPageScrolled", "position:" + position);
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("onPageSelected", "position:" + position);

                hideKeyboardFrom(context, viewPager);
                // The position maps straight into the fragments list, which holds 0 Photos, 1
                // Albums, 2 Device.
                currentfragment = fragments.get(position);

                // The device file manager tab has no sorting
                if (position == 2) {
                    sorting.setVisibility(View.INVISIBLE);
                } else {
                    sorting.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("onPageScrollState", "position:" + state);
            }
        });

        tabLayout = findViewById(R.id.tabs);

        sorting = findViewById(R.id.sorting);

        sorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the page type as well, so the Device page never opens the popup even if
                // the button is still visible.
                if (!(currentfragment instanceof ADCBEDefaultFileManagerFragment)) {
                    // Highlight the current sorting before showing the popup
                    settheview();
                    mypopupWindow.showAsDropDown(view, -153, 0);

                }
            }
        });


        photosFragment = new ADCBEOnlyImageFragment();
        // The Photos page's pick listener. It logs the path, applies the one-second debounce and
        // starts CheckTypesTask.
        photosFragment.onClickListener(new ADCBEBGimage_Fragment_Listener() {
            @Override
            public void onImageSelect(final String ImagePath) {
                ADCBEUtils.log("ADCBECustomeGallery_Activity", "Selected Path:" + ImagePath);

                // Debounce example: one pick at 5000 ms and the next at 5600 ms gives 600 < 1000,
                // so the second pick returns early and the stamp stays at 5000.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // A new task is made for every pick, because an AsyncTask instance can only be
                // executed once.
                new CheckTypesTask(ImagePath).execute();

            }
        });
        albumsFragment = new ADCBEFolderGalleryFragment();
        albumsFragment.onClickListener(new ADCBEBGimage_Fragment_Listener() {
            @Override
            public void onImageSelect(final String ImagePath) {

                // Same debounce as the Photos page, using the same shared stamp.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                ADCBEUtils.log("ADCBECustomeGallery_Activity", "Selected Path:" + ImagePath);


                new CheckTypesTask(ImagePath).execute();


            }
        });

        deviceFragment = new ADCBEDefaultFileManagerFragment();
        deviceFragment.onClickListener(new ADCBEBGimage_Fragment_Listener() {
            @Override
            public void onImageSelect(final String ImagePath) {

                // Same debounce again. A Device pick made within a second of a pick on another
                // page is dropped.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();
                ADCBEUtils.log("ADCBECustomeGallery_Activity", "Selected Path:" + ImagePath);


                // The Device page uses the same route to the editor as the other two pages.
                new CheckTypesTask(ImagePath).execute();

            }
        });


        customgalleryback = findViewById(R.id.cutomgalleryback);

        customgalleryback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed, so the popup and Albums back rules apply to this
                // button as well.
                onBackPressed();

            }
        });


        cameraclick = findViewById(R.id.cameraclick);

        cameraclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Storage and camera permissions are requested together. The capture starts only
                // in onSuccess, after all of them are granted.
                new ADCBEPermissionFragment().CheckForPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        "Please grant camera permission to take photo from camera..", "Grant All the Permission Inside Your App setting.",
                        new ADCBEPermissionFragment.OnPermissionresult() {
                            @Override
                            public void onSuccess() {
                                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // resolveActivity returns null when no installed app handles image
                                // capture; in that case the tap does nothing.
                                if (intentCamera.resolveActivity(getPackageManager()) != null) {
                                    // Rebuilds the same fixed path the field already holds, so
                                    // every capture overwrites the one temp.jpg at the external
                                    // storage root.
                                    Cameraimagepath = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                                    if (Cameraimagepath != null) {
                                        // The camera app gets a content URI from the app's
                                        // FileProvider under the authority packageName +
                                        // ".Provider". That authority must match the provider
                                        // declared for the app, and its paths must cover this
                                        // file, or getUriForFile throws.
                                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(ADCBECustomeGallery_Activity.this,
                                                getApplicationContext().getPackageName() + ".Provider",
                                                Cameraimagepath));
                                        // The result comes back to onActivityResult under
                                        // REQUEST_CAMERA_IMAGE, and the photo is then read from
                                        // Cameraimagepath.
                                        startActivityForResult(intentCamera, REQUEST_CAMERA_IMAGE);
                                    }
                                }
                            }

                            @Override
                            public void onFail() {

                                // A refusal is only logged, and no camera is started.
                                Log.e("MainActivityXXX", "inside of Fail button2");
                            }
                        }).show(getFragmentManager(), "dialogfragment");

            }
        });


    }

    //POPUPWINDOW
    private void setPopUpWindow() {
        // Builds the sort popup once. The same window and option views are reused and recoloured
        // each time it is shown.
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the custom layout/view

        view = inflater.inflate(R.layout.popup, null);

        nameAscending = view.findViewById(R.id.nameascending);
        nameDescending = view.findViewById(R.id.namedescending);
        sizeascending = view.findViewById(R.id.sizeascending);

        sizedescending = view.findViewById(R.id.sizedescending);
        timeAscending = view.findViewById(R.id.timeascending);
        timeDescending = view.findViewById(R.id.timedescending);

        // The activity itself is the click listener for the options; onClick dispatches on the
        // view id.
        nameAscending.setOnClickListener(this);
        nameDescending.setOnClickListener(this);
        sizeascending.setOnClickListener(this);
        sizedescending.setOnClickListener(this);
        timeAscending.setOnClickListener(this);
        timeDescending.setOnClickListener(this);

        // The last argument makes the popup focusable, so it takes focus while it is shown.
        mypopupWindow = new PopupWindow(
                view, 600, RelativeLayout.LayoutParams.WRAP_CONTENT, true);


    }


    /**
     * Recolours the popup so the stored choice for the current page shows in colorPrimary and the
     * other name and time options show in black. The Photos page reads selected_image_sorting and
     * selected_Orderimage, and the Albums page reads the folder pair. On any other page nothing
     * changes.
     */
    private void settheview() {


        Log.d("CustomeGallery", "settheview: ");
        if (currentfragment instanceof ADCBEOnlyImageFragment) {
            Log.d("CustomeGallery", "settheview: inside if");

            // A switch on a String compares with equals. For example, the default key DISPLAY_NAME
            // matches "_display_name", and with ASC it highlights nameAscending. A key that
            // matches no case leaves the colours as they were.
            switch (selected_image_sorting) {
                case "_display_name": {
                    if (selected_Orderimage == ASCENDINGORDER) {
                        nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                        nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                    } else {
                        nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                        timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                    }
                    break;
                }
                // This is the last case, so leaving it without a break simply exits the switch.
                case "date_modified": {
                    if (selected_Orderimage == ASCENDINGORDER) {
                        nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                        timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                    } else {
                        nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                    }
                }
            }

        } else if (currentfragment instanceof ADCBEFolderGalleryFragment) {
            Log.d("CustomeGallery", "settheview: inside else");

            // Folder keys are either the bucket name or date_modified, the same two sort kinds the
            // popup offers for folders.
            switch (selected_Folder_sorting) {
                case "bucket_display_name": {
                    if (selected_Orderfolder == ASCENDINGORDER) {
                        Log.d("CustomeGallery", "settheview: inside else if");

                        nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                        nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                    } else {

                        Log.d("CustomeGallery", "settheview: inside else else");

                        nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                        timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                    }
                    break;
                }
                case "date_modified": {

                    if (selected_Orderfolder == ASCENDINGORDER) {

                        Log.d("CustomeGallery", "settheview: inside else if second");

                        nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                        timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                    } else {

                        Log.d("CustomeGallery", "settheview: inside else else second");

                        nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                        timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));

                    }
                }
                break;

            }

        }


    }


    //ViewPager attach custom adapter
    private void setupViewPager(ViewPager viewPager) {

        // The adapter and the fragments list are filled in the same order. onPageSelected depends
        // on them matching position for position.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(photosFragment, "Photos");
        fragments.add(photosFragment);

        adapter.addFragment(albumsFragment, "Albums");
        fragments.add(albumsFragment);

        adapter.addFragment(deviceFragment, "Device");
        // The adapter is set once all three pages are added, so getCount reports 3 from the start.
        viewPager.setAdapter(adapter);
        fragments.add(deviceFragment);


    }


    //Create custom adapter
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Pages and their tab titles are kept in parallel lists, so index i in one belongs to
         * index i in the other. addFragment adds to both together, which keeps them aligned.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the manager has no fragment for that
            // position yet. It then gets the instances built in init, with their listeners
            // attached.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {

            Log.d("getPageTitle", "number:" + position);
            // Title for the tab at this position, taken from the list filled by addFragment.
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Handles the popup options. It applies the chosen key and order to the Photos state if that
     * page is current, and otherwise to the Albums state. It then asks that page to re-sort,
     * recolours the options and closes the popup. Example: time descending on Albums sets
     * selected_Orderfolder to DESC and selected_Folder_sorting to DATE_MODIFIED, then calls
     * albumsFragment.onSortingchange().
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nameascending: {

                if (currentfragment == photosFragment) {
                    selected_Orderimage = ASCENDINGORDER;
                    selected_image_sorting = IMAGE_SHORTING_WITH_NAME;
                    photosFragment.onSortingchange();
                } else {
                    selected_Orderfolder = ASCENDINGORDER;
                    selected_Folder_sorting = FOLDER_SORTING_WITH_NAME;
                    albumsFragment.onSortingchange();
                }

                // Sets the colours directly to the new choice, so the popup matches it without
                // calling settheview.
                nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                break;
            }
            case R.id.namedescending: {

                if (currentfragment == photosFragment) {
                    selected_Orderimage = DESCENDINGORDER;
                    selected_image_sorting = IMAGE_SHORTING_WITH_NAME;
                    photosFragment.onSortingchange();
                } else {
                    selected_Orderfolder = DESCENDINGORDER;
                    selected_Folder_sorting = FOLDER_SORTING_WITH_NAME;
                    albumsFragment.onSortingchange();
                }
                nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                break;
            }
            case R.id.timeascending: {
                if (currentfragment == photosFragment) {
                    selected_Orderimage = ASCENDINGORDER;
                    selected_image_sorting = SORTING_WITH_TIME;
                    photosFragment.onSortingchange();
                } else {
                    selected_Orderfolder = ASCENDINGORDER;
                    selected_Folder_sorting = SORTING_WITH_TIME;
                    albumsFragment.onSortingchange();
                }
                nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                break;
            }
            case R.id.timedescending: {
                if (currentfragment == photosFragment) {
                    selected_Orderimage = DESCENDINGORDER;
                    selected_image_sorting = SORTING_WITH_TIME;
                    photosFragment.onSortingchange();
                } else {
                    selected_Orderfolder = DESCENDINGORDER;
                    selected_Folder_sorting = SORTING_WITH_TIME;
                    albumsFragment.onSortingchange();
                }
                nameAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                nameDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                timeAscending.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                timeDescending.setTextColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                break;
            }
        }

        // Runs after the switch, so a click on any option closes the popup.
        mypopupWindow.dismiss();


    }


    /**
     * Back first closes an open popup. On the Albums tab, albumsFragment.onbackpress gets the next
     * chance. When it returns false, the toast shows and the activity finishes on the same press.
     */
    @Override
    public void onBackPressed() {
        Log.d("onBackpress_main", "mainback:");
        if (mypopupWindow.isShowing()) {
            mypopupWindow.dismiss();
        } else {
            if (currentfragment == albumsFragment) {
                Log.d("onBackpress_main", "Mainback if:");
                // If onbackpress returns true, the Albums page has used the press and the activity
                // stays open.
                if (!albumsFragment.onbackpress()) {
                    Toast.makeText(this, "Press again to exit", Toast.LENGTH_LONG).show();
                    super.onBackPressed();
                }
            } else {
                // The Photos and Device pages take the default back behaviour.
                super.onBackPressed();

            }
        }

    }


    /**
     * Takes a picked path and starts ADCBEEditActivity with it. Every pick from a page and every
     * camera result goes through here.
     */
    private class CheckTypesTask extends AsyncTask<Void, Void, Void> {
        String path;

        Intent intent;

        private CheckTypesTask(String ImagePath) {
            path = ImagePath;


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            Log.e("loading", "doInBackground");
            intent = new Intent(ADCBECustomeGallery_Activity.this, ADCBEEditActivity.class);
            // The path travels under the key "imagePath", so the edit screen must read that same
            // key.
            intent.putExtra("imagePath", path);

            startActivity(intent);

            return null;

        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Only a successful camera result is acted on. The path comes from the field, the file the
     * camera was told to write, not from the returned intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // if the result is capturing Image
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA_IMAGE) {

                // Uses the capture file's absolute path, so a camera photo reaches the editor the
                // same way a gallery pick does.
                new CheckTypesTask(Cameraimagepath.getAbsolutePath()).execute();

            }
        }
    }


    /**
     * Hides the soft keyboard for the window the given view is attached to. The page switch passes
     * the pager, so a keyboard opened on one page does not stay up on the next.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The flag 0 means no extra conditions are placed on hiding the keyboard.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
