package com.galtemex.dslrbg.fragment;

import android.database.Cursor;
import android.provider.MediaStore;

import com.galtemex.dslrbg.Adapter.ADCBEFolderAdapter;
import com.galtemex.dslrbg.Interface.ADCBEFolderClickListener;
import com.galtemex.dslrbg.activity.ADCBECustomeGallery_Activity;

import java.util.ArrayList;

/**
 * Albums tab: the folders that hold images, in the gallery's folder sort, each under its first
 * image; a folder opens its images, in the image sort.
 */
public class ADCBEFolderGalleryFragment extends ADCBEGalleryListFragment implements ADCBEFolderClickListener {
    private final ArrayList<String> folders = new ArrayList<>();
    private boolean folderopen;

    @Override
    protected void load() {
        onSortingchange();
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
        showImages(MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?", new String[]{folders.get(index)});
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
