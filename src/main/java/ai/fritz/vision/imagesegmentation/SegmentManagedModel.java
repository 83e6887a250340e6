package ai.fritz.vision.imagesegmentation;

/**
 * A segmentation model that is downloaded by its id instead of being bundled; it describes the
 * same layers as a bundled one.
 */
public class SegmentManagedModel {
    private final String modelId;
    private final MaskType[] classifications;
    private final String inputLayerName;
    private final int inputSize;
    private final String outputLayerName;
    private final int outputSize;

    public SegmentManagedModel(String modelId, MaskType[] classifications, String inputLayerName,
                               int inputSize, String outputLayerName, int outputSize) {
        this.modelId = modelId;
        this.classifications = classifications;
        this.inputLayerName = inputLayerName;
        this.inputSize = inputSize;
        this.outputLayerName = outputLayerName;
        this.outputSize = outputSize;
    }
}
