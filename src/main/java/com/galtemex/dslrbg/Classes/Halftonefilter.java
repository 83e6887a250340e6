package com.galtemex.dslrbg.Classes;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Black dots on white, one dot a cell of DOT_SIZE of the width, each as large as its cell is dark.
 */
public class Halftonefilter extends GPUImageFilter {
    private static final String HALFTONE_FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const float DOT_SIZE = 0.01;\n" +
            "void main()\n" +
            "{\n" +
            "    vec2 cell = floor(textureCoordinate / DOT_SIZE);\n" +
            "    vec2 centre = (cell + 0.5) * DOT_SIZE;\n" +
            "    float luminance = dot(texture2D(inputImageTexture, centre).rgb, vec3(0.2125, 0.7154, 0.0721));\n" +
            "    float radius = (1.0 - luminance) * DOT_SIZE * 0.5;\n" +
            "    float inDot = step(distance(textureCoordinate, centre), radius);\n" +
            "    gl_FragColor = vec4(vec3(1.0 - inDot), 1.0);\n" +
            "}";

    public Halftonefilter() {
        super(NO_FILTER_VERTEX_SHADER, HALFTONE_FRAGMENT_SHADER);
    }
}
