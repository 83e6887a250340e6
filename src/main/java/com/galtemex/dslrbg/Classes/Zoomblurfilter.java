/*
 * Zoom blur through its own fragment shader: each pixel averages nine samples taken on the line
 * through it toward the fixed centre, spaced by a step that grows with its distance from the
 * centre.
 */
package com.galtemex.dslrbg.Classes;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Blurs each pixel along the line to the centre, as if zooming while the shot was taken.
 */
public class Zoomblurfilter extends GPUImageFilter {
    /**
     * Example: at (1.0, 0.5) the step is (-0.5, 0) * 0.02 = (-0.01, 0), so samples run from x 1.04
     * to 0.96 and span 0.08 of the width. The centre pixel samples itself nine times and stays
     * sharp. Dividing by 9 gives the nine taps of i = -4..4 equal weight.
     */
    private static final String ZOOM_BLUR_FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const vec2 CENTRE = vec2(0.5, 0.5);\n" +
            "const float BLUR_SIZE = 0.02;\n" +
            "void main()\n" +
            "{\n" +
            "    vec2 step = (CENTRE - textureCoordinate) * BLUR_SIZE;\n" +
            "    vec4 sum = vec4(0.0);\n" +
            "    for (int i = -4; i <= 4; i++) {\n" +
            "        sum += texture2D(inputImageTexture, textureCoordinate + step * float(i));\n" +
            "    }\n" +
            "    gl_FragColor = sum / 9.0;\n" +
            "}";

    public Zoomblurfilter() {
        super(NO_FILTER_VERTEX_SHADER, ZOOM_BLUR_FRAGMENT_SHADER);
    }
}
