package ai.fritz.core.utils;

import android.graphics.Bitmap;

public class BitmapUtils {
    /**
     * A filtered copy stretched to exactly width x height.
     */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
