package com.galtemex.dslrbg.Classes;

import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

/**
 * Gaussian blur, the level being the blur size.
 */
public class Gussianfilter extends GPUImageGaussianBlurFilter {
    public Gussianfilter(int level) {
        super(level);
    }
}
