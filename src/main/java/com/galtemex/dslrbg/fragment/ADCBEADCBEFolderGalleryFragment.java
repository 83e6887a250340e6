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
import com.galtemex.dslrbg.Adapter.ADCBEFolderAdapter;
import com.galtemex.dslrbg.Interface.ADCBEBGimage_Fragment_Listener;
import com.galtemex.dslrbg.Interface.ADCBEFolderClickListener;
import com.galtemex.dslrbg.R;
import com.galtemex.dslrbg.activity.ADCBECustomeGallery_Activity;

import java.util.ArrayList;

/**
 * Albums tab: the folders that hold images, in the gallery's folder sort, each under its first
 * image; a folder opens its images, in the image sort.
 */
public class ADCBEADCBEFolderGalleryFragment extends Fragment implements ADCBEFolderClickListener {
    private ADCBEBGimage_Fragment_Listener bgimage_fragment_listener;
    private RecyclerView galleryrecyclerview;
    private final ArrayList<String> folders = new ArrayList<>();
    private boolean folderopen;

    public void onClickListener(ADCBEBGimage_Fragment_Listener listener) {
        bgimage_fragment_listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_list, container, false);
        galleryrecyclerview = view.findViewById(R.id.galleryrecyclerview);
        galleryrecyclerview.setLayoutManager(new GridLayoutManager(getContext(), 3));
        onSortingchange();
        return view;
    }

    public void onSortingchange() {
        folderopen = false;
        folders.clear();
        ArrayList<String> covers = new ArrayList<>();
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA}, null, null,
                ADCBECustomeGallery_Activity.selected_Folder_sorting + " " + ADCBECustomeGallery_Activity.selected_Orderfolder);
        while (cursor.moveToNext()) {
            if (!folders.contains(cursor.getString(0))) {
                folders.add(cursor.getString(0));
                covers.add(cursor.getString(1));
            }
        }
        cursor.close();
        galleryrecyclerview.setAdapter(new ADCBEFolderAdapter(getContext(), folders, covers, this));
    }

    @Override
    public void onFolderClick(int index) {
        ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?",
                new String[]{folders.get(index)},
                ADCBECustomeGallery_Activity.selected_image_sorting + " " + ADCBECustomeGallery_Activity.selected_Orderimage);
        while (cursor.moveToNext()) {
            paths.add(cursor.getString(0));
        }
        galleryrecyclerview.setAdapter(new ADCBEBGimageList_Adapter(getContext(), paths, bgimage_fragment_listener, cursor, 0));
        cursor.close();
        folderopen = true;
    }

    /**
     * Goes back from a folder's images to the folders and returns true; returns false when the
     * folders were showing already.
     */
    public boolean onbackpress() {
        if (!folderopen) {
            return false;
        }
        onSortingchange();
        return true;
    }
}
