/*
 * Immutable segmentation options made through a nested builder: the builder holds the defaults and
 * setters, and build copies its fields into a new options object.
 */
package ai.fritz.vision.imagesegmentation;

import ai.fritz.vision.FritzVisionCropAndScale;

import java.util.List;

/**
 * Options of a segmentation predictor: the confidence a cell needs to be drawn, and the classes
 * to keep (null keeps every class).
 */
public class FritzVisionSegmentPredictorOptions {
    private final float targetConfidenceThreshold;
    /**
     * Stays null unless the builder was given a list; the list is stored as passed, not copied.
     */
    private final List<MaskType> targetSegments;

    private FritzVisionSegmentPredictorOptions(Builder builder) {
        this.targetConfidenceThreshold = builder.targetConfidenceThreshold;
        this.targetSegments = builder.targetSegments;
    }

    public float getTargetConfidenceThreshold() {
        return targetConfidenceThreshold;
    }

    public List<MaskType> getTargetSegments() {
        return targetSegments;
    }

    /**
     * Always scale-to-fit, whatever was built; the builder has no setting for it.
     */
    public FritzVisionCropAndScale getCropAndScaleOption() {
        return FritzVisionCropAndScale.SCALE_TO_FIT;
    }

    public static class Builder {
        /**
         * The threshold used when targetConfidenceThreshold is never called on the builder.
         */
        private float targetConfidenceThreshold = 0.3f;
        private List<MaskType> targetSegments;

        public Builder targetConfidenceThreshold(float threshold) {
            this.targetConfidenceThreshold = threshold;
            return this;
        }

        public Builder targetSegments(List<MaskType> segments) {
            this.targetSegments = segments;
            return this;
        }

        /**
         * The builder can be reused: each build reads the builder's fields as they are at that
         * moment.
         */
        public FritzVisionSegmentPredictorOptions build() {
            return new FritzVisionSegmentPredictorOptions(this);
        }
    }
}
