package ai.fritz.vision.base;

import ai.fritz.vision.FritzVisionImage;

/**
 * What a predictor returns: it keeps the image the prediction was made on.
 */
public class FritzVisionResult {
    protected FritzVisionImage originalImage;

    public FritzVisionResult(FritzVisionImage originalImage) {
        this.originalImage = originalImage;
    }
}
