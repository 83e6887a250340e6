package com.galtemex.dslrbg.fragment;

/**
 * Photos tab: every image of the media store, in the gallery's image sort.
 */
public class ADCBEOnlyImageFragment extends ADCBEGalleryListFragment {

    @Override
    protected void load() {
        onSortingchange();
    }

    public void onSortingchange() {
        showImages(null, null);
    }
}
