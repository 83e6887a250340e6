package com.galtemex.dslrbg;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a photo in plain Java: it is scaled down by BITMAP_SCALE, then each pixel becomes the mean
 * of the (2 * BLUR_RADIUS + 1) square around it. The result stays at the smaller size; the callers
 * scale it back.
 */
public class ADCBEBlurBuilder {
    private static final float BITMAP_SCALE = 0.4f;
    private static final int BLUR_RADIUS = 7;

    public static Bitmap blur(Context context, Bitmap image) {
        int width = Math.max(Math.round(image.getWidth() * BITMAP_SCALE), 1);
        int height = Math.max(Math.round(image.getHeight() * BITMAP_SCALE), 1);
        Bitmap small = Bitmap.createScaledBitmap(image, width, height, false);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // Two passes of a box mean, along the rows and then along the columns.
        pixels = boxBlur(boxBlur(pixels, width, height, 1, width), width, height, width, 1);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * step is the index distance between neighbours along a line, lineStep between lines.
     */
    private static int[] boxBlur(int[] in, int width, int height, int step, int lineStep) {
        int[] out = new int[in.length];
        int lines = step == 1 ? height : width;
        int length = step == 1 ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int from = Math.max(i - BLUR_RADIUS, 0);
                int to = Math.min(i + BLUR_RADIUS, length - 1);
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = from; k <= to; k++) {
                    int p = in[line * lineStep + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                }
                int n = to - from + 1;
                out[line * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
