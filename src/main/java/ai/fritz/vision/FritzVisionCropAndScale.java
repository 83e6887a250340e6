package ai.fritz.vision;

/**
 * How an image is fitted to a model's input size.
 */
public enum FritzVisionCropAndScale {
    /**
     * The whole image is stretched to the input size, so the model sees all of it.
     */
    SCALE_TO_FIT
}
