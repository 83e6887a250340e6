package ai.fritz.vision.imagesegmentation;

import ai.fritz.vision.FritzVisionImage;
import ai.fritz.vision.base.FritzVisionResult;
import ai.fritz.vision.base.PreparedImage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Size;

/**
 * The class and confidence of each output cell. The model sees the whole image, so the cell grid
 * stretched to the image's size lines up with it.
 */
public class FritzVisionSegmentResult extends FritzVisionResult {
    private final FritzVisionSegmentPredictorOptions options;
    private final MaskType[] classifications;
    private final Size outputSize;
    private final int[][] classes;
    private final float[][] confidences;

    public FritzVisionSegmentResult(FritzVisionImage image, PreparedImage preparedImage,
                                    FritzVisionSegmentPredictorOptions options, MaskType[] classifications,
                                    Size targetInferenceSize, Size outputSize, int offsetX, int offsetY,
                                    int[][] classes, float[][] confidences) {
        super(image);
        this.options = options;
        this.classifications = classifications;
        this.outputSize = outputSize;
        this.classes = classes;
        this.confidences = confidences;
    }

    /**
     * One pixel a cell: a cell of class NONE, or under the confidence threshold, is transparent;
     * any other takes its class's colour at the given alpha.
     */
    public Bitmap createMaskOverlayBitmap(int alpha) {
        int width = outputSize.getWidth();
        int height = outputSize.getHeight();
        int[] pixels = new int[width * height];
        float threshold = options.getTargetConfidenceThreshold();
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                MaskType type = classifications[classes[i][j]];
                if (type != MaskType.NONE && confidences[i][j] >= threshold) {
                    pixels[i * width + j] = Color.argb(alpha, Color.red(type.color), Color.green(type.color), Color.blue(type.color));
                }
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
