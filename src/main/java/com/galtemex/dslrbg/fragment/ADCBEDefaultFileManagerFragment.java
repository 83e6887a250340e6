/*
 * open() refills entries together with the names and covers lists it hands to a new adapter, so
 * row i of the grid is always entries.get(i). Clicking a folder reopens the grid on that folder.
 * Clicking an image passes its absolute path to the base class's listener.
 */
package com.galtemex.dslrbg.fragment;

import android.os.Environment;

import com.galtemex.dslrbg.Adapter.ADCBEFolderAdapter;
import com.galtemex.dslrbg.Interface.ADCBEFolderClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Device tab: the folders and images of external storage, from its root. Below the root the first
 * entry, "..", leads up to the parent folder.
 */
public class ADCBEDefaultFileManagerFragment extends ADCBEGalleryListFragment implements ADCBEFolderClickListener {
    /**
     * Rows of the current folder, in adapter order. It is cleared and rebuilt on every open(), so
     * indexes from an older adapter do not carry over.
     */
    private final ArrayList<File> entries = new ArrayList<>();

    @Override
    protected void load() {
        open(Environment.getExternalStorageDirectory());
    }

    private void open(File dir) {
        entries.clear();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> covers = new ArrayList<>();
        // The storage root gets no ".." row, so browsing never climbs above external storage.
        // Anywhere else, row 0 is the parent folder.
        if (!dir.equals(Environment.getExternalStorageDirectory())) {
            entries.add(dir.getParentFile());
            names.add("..");
            covers.add(null);
        }
        // listFiles returns null for an unreadable folder, and then only the ".." row shows.
        // Arrays.sort orders File objects by their path names.
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            // folders first, then images
            for (File file : files) {
                if (file.isDirectory()) {
                    entries.add(file);
                    names.add(file.getName());
                    covers.add(null);
                }
            }
            for (File file : files) {
                // The extension test is case-insensitive: "IMG.JPG" and "a.jpeg" match, but
                // "a.gif" and "x.jpg.txt" do not. Images get their own path as the cover, while
                // folders get null.
                if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|bmp)")) {
                    entries.add(file);
                    names.add(file.getName());
                    covers.add(file.getAbsolutePath());
                }
            }
        }
        galleryrecyclerview.setAdapter(new ADCBEFolderAdapter(getContext(), names, covers, this));
    }

    @Override
    public void onFolderClick(int index) {
        File entry = entries.get(index);
        if (entry.isDirectory()) {
            open(entry);
        } else if (bgimage_fragment_listener != null) {
            bgimage_fragment_listener.onImageSelect(entry.getAbsolutePath());
        }
    }
}
