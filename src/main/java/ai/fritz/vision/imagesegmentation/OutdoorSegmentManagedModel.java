/*
 * Supplies SegmentManagedModel with the fixed class list, tensor names and sizes of an
 * outdoor-scene segmentation model.
 */
package ai.fritz.vision.imagesegmentation;

public class OutdoorSegmentManagedModel extends SegmentManagedModel {

    /**
     * Position k is the class for output channel k, so these 21 entries set the channel count that
     * the predictor sizes its output buffer by, with NONE at channel 0.
     */
    private static final MaskType[] CLASSIFICATIONS = {MaskType.NONE, MaskType.BUILDING_EDFICE, MaskType.SKY, MaskType.TREE, MaskType.SIDEWALK_PAVEMENT,
    MaskType.EARTH_GROUND, MaskType.CAR, MaskType.WATER, MaskType.HOUSE, MaskType.FENCE, MaskType.SIGNBOARD, MaskType.SKYSCRAPER, MaskType.BRIDGE, MaskType.RIVER, MaskType.BUS, MaskType.TRUCK, MaskType.VAN, MaskType.MINIBIKE,
    MaskType.BICYCLE, MaskType.TRAFFIC_LIGHT, MaskType.PERSON};
    private static final String INPUT_NAME = "input_1";
    private static final String OUTPUT_NAME = "conv6_interp/ResizeBilinear";

    private final static int INPUT_SIZE = 384;
    /**
     * This equals the input size, so the mask comes out at the same 384 by 384 resolution as the
     * input.
     */
    private final static int OUTPUT_SIZE = 384;


    public OutdoorSegmentManagedModel() {
        super("6146b8c470954f3992a3c2cc272f2082",
                CLASSIFICATIONS,
                INPUT_NAME,
                INPUT_SIZE,
                OUTPUT_NAME,
                OUTPUT_SIZE);
    }
}
