/*
 * The base class keeps the path and id; this class adds the layer names, the square sizes and the
 * channel classes, all fixed at construction and read back through getters.
 */
package ai.fritz.vision.imagesegmentation;

import ai.fritz.core.FritzOnDeviceModel;

/**
 * A bundled segmentation model: its square input and output sizes, layer names and the class of
 * each output channel, in channel order.
 */
public class SegmentOnDeviceModel extends FritzOnDeviceModel {
    private final MaskType[] classifications;
    private final String inputLayerName;
    /**
     * One number serves as both the width and the height of the input.
     */
    private final int inputSize;
    private final String outputLayerName;
    /**
     * Side length of the square output grid, again one number for both dimensions.
     */
    private final int outputSize;

    public SegmentOnDeviceModel(String modelPath, String modelId, MaskType[] classifications,
                                String inputLayerName, int inputSize, String outputLayerName, int outputSize) {
        super(modelPath, modelId);
        this.classifications = classifications;
        this.inputLayerName = inputLayerName;
        this.inputSize = inputSize;
        this.outputLayerName = outputLayerName;
        this.outputSize = outputSize;
    }

    public int getInputSize() {
        return inputSize;
    }

    public int getOutputSize() {
        return outputSize;
    }

    public String getInputLayerName() {
        return inputLayerName;
    }

    public String getOutputLayerName() {
        return outputLayerName;
    }

    /**
     * Returns the array itself, so any change a caller makes to it reaches this model.
     */
    public MaskType[] getClassifications() {
        return classifications;
    }
}
