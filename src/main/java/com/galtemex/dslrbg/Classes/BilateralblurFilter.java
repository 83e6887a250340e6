package com.galtemex.dslrbg.Classes;

import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter;

/**
 * Bilateral blur, the level being the distance normalisation factor.
 */
public class BilateralblurFilter extends GPUImageBilateralFilter {
    public BilateralblurFilter(int level) {
        super(level);
    }
}
