package com.galtemex.dslrbg.Classes;

import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;

/**
 * Kuwahara painting, the level being the radius.
 */
public class ImageKuwaharaFilter extends GPUImageKuwaharaFilter {
    public ImageKuwaharaFilter(int level) {
        super(level);
    }
}
