package com.galtemex.dslrbg.Classes;

import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;

/**
 * Posterize, the level being the number of colour levels.
 */
public class Posturizedfilter extends GPUImagePosterizeFilter {
    public Posturizedfilter(int level) {
        super(level);
    }
}
