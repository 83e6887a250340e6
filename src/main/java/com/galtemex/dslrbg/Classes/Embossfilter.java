/*
 * Embosses an image on the GPU with a 3x3 convolution whose weights scale with one intensity
 * value. The constructor only stores the value, and onInit builds the kernel from it once the
 * parent's own setup has run.
 */
package com.galtemex.dslrbg.Classes;

import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;

public class Embossfilter extends GPUImage3x3ConvolutionFilter {
    private float mIntensity;

    public Embossfilter(float intensity) {
        mIntensity = intensity;
    }

    public Embossfilter() {
        this(2.0f);
    }

    @Override
    public void onInit() {
        super.onInit();
        setIntensity(mIntensity);
    }
    public void setIntensity(final float intensity) {
        mIntensity = intensity;
        final float[] mat = new float[9];
        // Weights rise from top-left to bottom-right and always sum to 1, so flat areas keep their
        // value; at the default 2.0 the kernel is -4,-2,0,-2,1,2,0,2,4.
        mat[0] = -1.0f * intensity * 2.0f;
        mat[1] = -1.0f * intensity;
        mat[2] = 0.0f;
        mat[3] = -1.0f * intensity;
        mat[4] = 1.0f;
        mat[5] = intensity;
        mat[6] = 0.0f;
        mat[7] = intensity;
        mat[8] = intensity * 2.0f;
        setConvolutionKernel(mat);
    }

    public float getIntensity() {
        return mIntensity;
    }
}
