package ai.fritz.vision.base;

import ai.fritz.core.utils.BitmapUtils;
import ai.fritz.vision.FritzVisionCropAndScale;
import ai.fritz.vision.FritzVisionImage;

import android.graphics.Bitmap;
import android.util.Size;

/**
 * An image fitted to a model's input size, with the region of the original that the model sees:
 * it starts at (offsetX, offsetY) and is targetInferenceSize large.
 */
public class PreparedImage {
    private final Bitmap bitmapForModel;
    private final Size targetInferenceSize;
    private final int offsetX;
    private final int offsetY;

    private PreparedImage(Bitmap bitmapForModel, Size targetInferenceSize, int offsetX, int offsetY) {
        this.bitmapForModel = bitmapForModel;
        this.targetInferenceSize = targetInferenceSize;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public static PreparedImage create(FritzVisionImage image, FritzVisionCropAndScale cropAndScale, Size targetSize) {
        // SCALE_TO_FIT, the only option, hands the model the whole image.
        Bitmap original = image.rotateBitmap();
        Bitmap scaled = BitmapUtils.scale(original, targetSize.getWidth(), targetSize.getHeight());
        return new PreparedImage(scaled, image.getRotatedBitmapDimensions(), 0, 0);
    }

    public Bitmap getBitmapForModel() {
        return bitmapForModel;
    }

    public Size getTargetInferenceSize() {
        return targetInferenceSize;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }
}
