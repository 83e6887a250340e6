package ai.fritz.vision;

import android.graphics.Bitmap;
import android.util.Size;

/**
 * An image handed to a predictor. Images made from a bitmap are upright, so the rotated bitmap is
 * the bitmap itself.
 */
public class FritzVisionImage {
    private final Bitmap bitmap;

    private FritzVisionImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static FritzVisionImage fromBitmap(Bitmap bitmap) {
        return new FritzVisionImage(bitmap);
    }

    public Bitmap rotateBitmap() {
        return bitmap;
    }

    public Size getRotatedBitmapDimensions() {
        return new Size(bitmap.getWidth(), bitmap.getHeight());
    }
}
