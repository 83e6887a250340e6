/*
 * Runs an image segmentation model on a FritzVisionImage and returns a mask that gives a class for
 * each pixel. The constructor sizes reusable input, output and pixel buffers from the model's
 * input size, output size and class count. predict then prepares the image as a square input,
 * packs its pixels into centred RGB floats, feeds the interpreter and runs it. It then takes an
 * argmax over each output pixel's class scores. Classes outside the options' target segments are
 * set to NONE, and setOptions can change them later without resizing any buffer, since the class
 * count stays the same.
 */
package ai.fritz.vision.imagesegmentation;

import ai.fritz.core.constants.ModelEventName;
import ai.fritz.core.utils.EventTracker;
import ai.fritz.vision.FritzVisionImage;
import ai.fritz.vision.base.FritzVisionPredictor;
import ai.fritz.vision.base.PreparedImage;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.Size;

import java.util.List;

public class FritzVisionSegmentPredictor extends FritzVisionPredictor<FritzVisionSegmentResult> {

    private static final String TAG = "FritzVisionSegmentPredictor";
    /**
     * Three floats per pixel, for red, green and blue; preprocess drops the alpha byte.
     */
    private static final int NUM_CHANNELS = 3;

    private int inputSize;
    private int outputSize;
    private String inputLayerName;
    private String outputLayerName;
    private MaskType[] segmentClassifications;
    private float[] inputFloat;
    private float[] outputFloat;
    private FritzVisionSegmentPredictorOptions options;
    private int[] intValues;

    public FritzVisionSegmentPredictor(SegmentOnDeviceModel segmentOnDeviceModel, FritzVisionSegmentPredictorOptions segmentPredictorOptions) {
        super(segmentOnDeviceModel);
        this.initializeValues(segmentOnDeviceModel, segmentPredictorOptions);
    }


    private void initializeValues(SegmentOnDeviceModel model, FritzVisionSegmentPredictorOptions options) {
        this.inputSize = model.getInputSize();
        this.outputSize = model.getOutputSize();
        this.inputLayerName = model.getInputLayerName();
        this.outputLayerName = model.getOutputLayerName();
        // The array is cloned before filtering because setTargetClassifications overwrites its
        // entries in place.
        this.segmentClassifications = this.setTargetClassifications(model.getClassifications().clone(), options.getTargetSegments());
        this.inputFloat = new float[inputSize * inputSize * NUM_CHANNELS];
        // Holds one score per class for each output row and column. Filtering only swaps entries
        // for NONE and never removes any, so this length stays right after setOptions.
        this.outputFloat = new float[outputSize * outputSize * segmentClassifications.length];
        this.intValues = new int[inputSize * inputSize];
        this.options = options;
    }

    /**
     * Set the predictor options and apply their target segments.
     *
     * @param predictorOptions options for {@link FritzVisionSegmentPredictor}
     */
    public void setOptions(FritzVisionSegmentPredictorOptions predictorOptions) {
        this.options = predictorOptions;
        // Filters a fresh copy of the model's classes, so new options may also bring back a class
        // that earlier options set to NONE.
        this.segmentClassifications = setTargetClassifications(((SegmentOnDeviceModel) onDeviceModel).getClassifications().clone(), this.options.getTargetSegments());
    }

    /**
     * Run Segmentation Model on the Image
     *
     * @param image {@link FritzVisionImage} that the model will generate prediction mask on.
     */
    @Override
    public FritzVisionSegmentResult predict(final FritzVisionImage image) {
        long preprocessStart = System.nanoTime();

        Size inputSize = new Size(this.inputSize, this.inputSize);
        PreparedImage preparedImage = PreparedImage.create(image,
                options.getCropAndScaleOption(), inputSize);

        String[] outputLayers = new String[]{this.outputLayerName};

        // Copy the pixel data into the input buffer.
        preprocess(preparedImage.getBitmapForModel());

        long preprocessTimeNanos = System.nanoTime() - preprocessStart;
        EventTracker.getInstance().trackCustomTiming(ModelEventName.MODEL_PREPROCESS, this.onDeviceModel, preprocessTimeNanos);


        long inferenceStart = System.nanoTime();
        // The shape is a batch of one, then rows, columns and channels, which matches the layout
        // preprocess writes.
        this.interpreter.feed(inputLayerName, inputFloat, new long[]{1, this.inputSize, this.inputSize, NUM_CHANNELS});
        this.interpreter.run(outputLayers);
        this.interpreter.fetch(outputLayerName, outputFloat);
        // Inference time is only logged; unlike preprocessing and postprocessing, it is not sent
        // to the event tracker.
        Log.d(TAG, "model inference took " + Math.floor((System.nanoTime() - inferenceStart) / 1E06) + "ms to run.");

        long postprocessStart = System.nanoTime();

        FritzVisionSegmentResult result = postprocess(image, preparedImage);

        long postprocessTimeNanos = System.nanoTime() - postprocessStart;
        EventTracker.getInstance().trackCustomTiming(ModelEventName.MODEL_POSTPROCESS, this.onDeviceModel, postprocessTimeNanos);

        return result;
    }


    /**
     * A null target list keeps every class. Otherwise each class not in the list becomes NONE at
     * its own index, so indices still line up with the output channels: targets [SKY] turn {NONE,
     * BUILDING_EDFICE, SKY} into {NONE, NONE, SKY}.
     */
    private MaskType[] setTargetClassifications(MaskType[] classifications, List<MaskType> classificationsToShow) {
        if (classificationsToShow == null) {
            return classifications;
        }

        for (int i = 0; i < classifications.length; i++) {
            if (!classificationsToShow.contains(classifications[i])) {
                classifications[i] = MaskType.NONE;
            }
        }

        return classifications;
    }

    /**
     * Converts the pixels of a {@link Bitmap} into the model's input float array.
     * @param bitmap Segmentation image {@link Bitmap}
     */
    private void preprocess(Bitmap bitmap) {
        // intValues holds only inputSize by inputSize pixels, and the loop below indexes it by
        // those dimensions, so the prepared bitmap is expected to be exactly that square size.
        bitmap.getPixels(intValues, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        // Preprocess pixel. Normalize to [-0.5, 0.5] and turn into RGB float arrays
        for (int i = 0; i < this.inputSize; i++) {
            int locationIndex = i * this.inputSize * NUM_CHANNELS;
            for (int j = 0; j < this.inputSize; j++) {
                final int pixel = intValues[i * this.inputSize + j];
                // A packed ARGB int holds blue in the low byte, green above it and red above that.
                // For 0xFFFF8000, red 255 becomes 0.5, green 128 about 0.002 and blue 0 becomes
                // -0.5, stored in R, G, B order.
                inputFloat[locationIndex + NUM_CHANNELS * j + 2] = ((pixel & 0xFF) / 255.0f) - 0.5f;
                inputFloat[locationIndex + NUM_CHANNELS * j + 1] = (((pixel >> 8) & 0xFF) / 255.0f) - 0.5f;
                inputFloat[locationIndex + NUM_CHANNELS * j] = (((pixel >> 16) & 0xFF) / 255.0f) - 0.5f;
            }
        }
    }

    /**
     * Run the heatmap argmax over the float output array
     */
    private FritzVisionSegmentResult postprocess(final FritzVisionImage fritzVisionImage,
                                                 final PreparedImage preparedImage) {
        int[][] maskClassArray = new int[this.outputSize][this.outputSize];
        float[][] maskConfidenceValues = new float[this.outputSize][this.outputSize];

        int maxClassIndex;
        float maxValue;

        for (int i = 0; i < this.outputSize; i++) {
            // The output is laid out by row, then column, then class. With size 384 and 21
            // classes, pixel (1, 2) starts at 1*384*21 + 2*21 = 8106.
            int y_pos = i * this.outputSize * segmentClassifications.length;
            for (int j = 0; j < this.outputSize; j++) {
                int x_pos = y_pos + j * segmentClassifications.length;
                maxClassIndex = 0;
                // Because the search starts from zero, a pixel whose scores are all at or below
                // zero gets class index 0 with confidence 0. The strict comparison keeps the lower
                // index on ties.
                maxValue = 0;

                for (int dimensionIndex = 0; dimensionIndex < segmentClassifications.length; dimensionIndex++) {
                    float newValue = outputFloat[x_pos + dimensionIndex];

                    if (newValue > maxValue) {
                        maxClassIndex = dimensionIndex;
                        maxValue = newValue;
                    }
                }

                // Stores the channel index, not a MaskType; segmentClassifications goes to the
                // result alongside it. A channel set to NONE can still win this argmax.
                maskClassArray[i][j] = maxClassIndex;
                maskConfidenceValues[i][j] = maxValue;
            }
        }

        return new FritzVisionSegmentResult(fritzVisionImage, preparedImage, options, segmentClassifications,
                preparedImage.getTargetInferenceSize(), new Size(outputSize, outputSize), preparedImage.getOffsetX(), preparedImage.getOffsetY(),
                maskClassArray, maskConfidenceValues);
    }
}
