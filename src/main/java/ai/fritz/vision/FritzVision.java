/*
 * A static factory for vision predictors, grouped by task in nested classes.
 */
package ai.fritz.vision;

import ai.fritz.vision.imagesegmentation.FritzVisionSegmentPredictor;
import ai.fritz.vision.imagesegmentation.FritzVisionSegmentPredictorOptions;
import ai.fritz.vision.imagesegmentation.SegmentOnDeviceModel;

/**
 * Builds the vision predictors.
 */
public class FritzVision {
    public static class ImageSegmentation {
        public static FritzVisionSegmentPredictor getPredictor(SegmentOnDeviceModel model, FritzVisionSegmentPredictorOptions options) {
            // A new predictor is built on every call, and nothing is cached here.
            return new FritzVisionSegmentPredictor(model, options);
        }
    }
}
