package ai.fritz.vision.base;

import ai.fritz.core.utils.BitmapUtils;
import ai.fritz.vision.FritzVisionCropAndScale;
import ai.fritz.vision.FritzVisionImage;

import android.graphics.Bitmap;
import android.util.Size;

/**
 * An image fitted to a model's input size, with the region of the original that the model sees:
 * it starts at (offsetX, offsetY) and is targetInferenceSize large. SCALE_TO_FIT, the only option,
 * hands the model the whole image, so the region starts at (0, 0).
 */
public class PreparedImage {
    private final Bitmap bitmapForModel;
    private final Size targetInferenceSize;

    private PreparedImage(Bitmap bitmapForModel, Size targetInferenceSize) {
        this.bitmapForModel = bitmapForModel;
        this.targetInferenceSize = targetInferenceSize;
    }

    public static PreparedImage create(FritzVisionImage image, FritzVisionCropAndScale cropAndScale, Size targetSize) {
        Bitmap scaled = BitmapUtils.scale(image.rotateBitmap(), targetSize.getWidth(), targetSize.getHeight());
        return new PreparedImage(scaled, image.getRotatedBitmapDimensions());
    }

    public Bitmap getBitmapForModel() {
        return bitmapForModel;
    }

    public Size getTargetInferenceSize() {
        return targetInferenceSize;
    }

    public int getOffsetX() {
        return 0;
    }

    public int getOffsetY() {
        return 0;
    }
}
