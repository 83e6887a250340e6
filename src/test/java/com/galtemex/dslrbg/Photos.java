/*
 * Draws a 200 x 300 bitmap filled with GROUND, with one FIGURE rectangle, so tests know which
 * colour each pixel of a decoded or cut-out copy must keep.
 */
package com.galtemex.dslrbg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Test photos: a red figure on a light blue ground.
 */
public class Photos {
    public static final int GROUND = Color.rgb(187, 222, 251);
    public static final int FIGURE = Color.rgb(198, 40, 40);

    public static Bitmap figure() {
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(GROUND);
        Paint paint = new Paint();
        paint.setColor(FIGURE);
        // The rectangle covers x 60 to 139 and y 60 to 279, so the centre (100, 150) is FIGURE
        // while corner points such as (2, 2) and (20, 20) stay GROUND.
        canvas.drawRect(60, 60, 140, 280, paint);
        return photo;
    }
}
