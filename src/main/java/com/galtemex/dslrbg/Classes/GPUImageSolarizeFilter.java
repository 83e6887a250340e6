/*
 * Solarizes through its own fragment shader: a pixel whose luminance reaches the threshold is
 * replaced by its colour inverse, darker pixels pass unchanged, and alpha is always kept.
 */
package com.galtemex.dslrbg.Classes;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Inverts the pixels brighter than THRESHOLD and keeps the others.
 */
public class GPUImageSolarizeFilter extends GPUImageFilter {
    /**
     * step(THRESHOLD, luminance) is 1 once luminance reaches 0.5, so mix picks 1 - rgb. The
     * weights sum to 1.0, so grey (0.8, 0.8, 0.8) has luminance 0.8 and becomes (0.2, 0.2, 0.2),
     * while (0.3, 0.3, 0.3) stays.
     */
    private static final String SOLARIZE_FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const float THRESHOLD = 0.5;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 colour = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float luminance = dot(colour.rgb, vec3(0.2125, 0.7154, 0.0721));\n" +
            "    gl_FragColor = vec4(mix(colour.rgb, 1.0 - colour.rgb, step(THRESHOLD, luminance)), colour.a);\n" +
            "}";

    public GPUImageSolarizeFilter() {
        super(NO_FILTER_VERTEX_SHADER, SOLARIZE_FRAGMENT_SHADER);
    }
}
