package com.galtemex.dslrbg.Classes;

import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;

/**
 * Bulge distortion at the library's default radius, scale and centre.
 */
public class Bulgedistortionfilter extends GPUImageBulgeDistortionFilter {
}
