/*
 * onCreateView inflates a three-column grid, then calls the subclass's load(). load() fills the
 * grid either with an adapter of its own or through showImages' media-store query. The listener
 * stored by onClickListener is handed on when an adapter is built, so set it before the view is
 * created.
 */
package com.galtemex.dslrbg.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtemex.dslrbg.Adapter.ADCBEBGimageList_Adapter;
import com.galtemex.dslrbg.Interface.ADCBEBGimage_Fragment_Listener;
import com.galtemex.dslrbg.R;
import com.galtemex.dslrbg.activity.ADCBECustomeGallery_Activity;

import java.util.ArrayList;

/**
 * A gallery tab: a grid that shows what load() puts in it, and hands a picked image's path to the
 * listener.
 */
public abstract class ADCBEGalleryListFragment extends Fragment {
    /**
     * Null until onClickListener is called. showImages passes whatever value it holds at that
     * moment to the image adapter.
     */
    protected ADCBEBGimage_Fragment_Listener bgimage_fragment_listener;
    /**
     * Null before onCreateView. load() and showImages use it, so they may run only after the view
     * exists.
     */
    protected RecyclerView galleryrecyclerview;

    public void onClickListener(ADCBEBGimage_Fragment_Listener listener) {
        bgimage_fragment_listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_list, container, false);
        galleryrecyclerview = view.findViewById(R.id.galleryrecyclerview);
        galleryrecyclerview.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Runs after the layout manager is set, so any adapter it installs lays out as a grid. It
        // runs again each time the fragment's view is recreated, which queries afresh.
        load();
        return view;
    }

    protected abstract void load();

    /**
     * Shows the media store's images that match the selection, in the gallery's image sort.
     */
    protected void showImages(String selection, String[] selectionArgs) {
        ArrayList<String> paths = new ArrayList<>();
        // The sort clause is a column name and a direction, both read from the gallery activity's
        // static fields. A null selection matches every image.
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs,
                ADCBECustomeGallery_Activity.selected_image_sorting + " " + ADCBECustomeGallery_Activity.selected_Orderimage);
        while (cursor.moveToNext()) {
            paths.add(cursor.getString(0));
        }
        // The paths are copied out before the cursor is closed, so the list keeps its strings
        // after close().
        galleryrecyclerview.setAdapter(new ADCBEBGimageList_Adapter(getContext(), paths, bgimage_fragment_listener, cursor, 0));
        cursor.close();
    }
}
