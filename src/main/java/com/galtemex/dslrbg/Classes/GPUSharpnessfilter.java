package com.galtemex.dslrbg.Classes;

import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

/**
 * Sharpen, the level being the sharpness.
 */
public class GPUSharpnessfilter extends GPUImageSharpenFilter {
    public GPUSharpnessfilter(int level) {
        super(level);
    }
}
