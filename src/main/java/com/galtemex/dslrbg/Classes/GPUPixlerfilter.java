package com.galtemex.dslrbg.Classes;

import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

/**
 * Pixelate, the level being the pixel size.
 */
public class GPUPixlerfilter extends GPUImagePixelationFilter {
    public GPUPixlerfilter(int level) {
        setPixel(level);
    }
}
