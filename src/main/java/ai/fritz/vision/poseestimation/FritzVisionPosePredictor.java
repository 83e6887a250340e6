/*
 * Runs a TensorFlow Lite pose model on one image and turns its output tensors into a list of poses
 * in source-image coordinates. predict first scales or crops the image to the fixed 257x353 input
 * and packs its pixels as normalized floats into a direct buffer. It then runs the interpreter
 * into preallocated output buffers and hands those buffers to a PoseDecoder. Finally it maps each
 * decoded pose back through the prepared image's scale and crop offsets. The pixel array and all
 * buffers are allocated once and reused, so each call overwrites the last one's data and one
 * instance should not run predict concurrently.
 */
package ai.fritz.vision.poseestimation;

import ai.fritz.core.FritzOnDeviceModel;
import ai.fritz.vision.FritzVisionImage;
import ai.fritz.vision.base.FritzVisionTFLitePredictor;
import ai.fritz.vision.base.PreparedImage;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.Size;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FritzVisionPosePredictor extends
    FritzVisionTFLitePredictor<FritzVisionPoseResult> {
  private static final String TAG = FritzVisionPosePredictor.class.getSimpleName();

  private FritzVisionPosePredictorOptions options;

  /**
   * Model input size in pixels; preprocess requires the prepared bitmap to have exactly these
   * dimensions.
   */
  private static final int INPUT_WIDTH = 257;
  private static final int INPUT_HEIGHT = 353;
  private static final int NUM_CHANNELS = 3;
  /**
   * Each 0..255 channel value c becomes (c - 128) / 128, so 0 maps to -1.0 and 255 to 0.9921875.
   */
  private static final int IMAGE_MEAN = 128;
  private static final float IMAGE_STD = 128.0f;

  /**
   * Input pixels per output grid cell: (257 - 1) / 16 + 1 = 17 columns and (353 - 1) / 16 + 1 = 23
   * rows, matching WIDTH and HEIGHT below.
   */
  private static final int OUTPUT_STRIDE = 16;
  private static final int LOCAL_MAX_RADIUS = 1;

  /**
   * Output grid size; it must change together with the input size or stride, or the output buffers
   * will not fit the model's tensors.
   */
  private static final int WIDTH = 17;
  private static final int HEIGHT = 23;

  private static final int NUM_PARTS = PoseTypes.PART_NAMES.length;
  private static final int NUM_EDGES = PoseTypes.PARENT_TO_CHILD_EDGES.length;


  private ByteBuffer inputByteBuffer;
  private ByteBuffer outputHeatmaps;
  private ByteBuffer outputOffsets;
  private ByteBuffer outputDisplacementsFwd;
  private ByteBuffer outputDisplacementsBwd;
  private ByteBuffer outputSegments;

  /**
   * One packed ARGB int per input pixel, reused by every preprocess call.
   */
  private int[] intValues;

  public FritzVisionPosePredictor(FritzOnDeviceModel onDeviceModel, FritzVisionPosePredictorOptions options) {
    super(onDeviceModel);
    this.options = options;

    // Preallocate buffers.
    intValues = new int[INPUT_WIDTH * INPUT_HEIGHT];

    interpreter.setNumThreads(options.numThreads);

    // Three 4-byte floats per pixel, 257 * 353 * 3 * 4 = 1,088,652 bytes, direct and
    // native-ordered as the interpreter expects.
    inputByteBuffer = ByteBuffer.allocateDirect(INPUT_WIDTH * INPUT_HEIGHT
        * NUM_CHANNELS * 4);
    inputByteBuffer.order(ByteOrder.nativeOrder());

    // Outputs are float tensors, 4 bytes per value.
    outputHeatmaps = ByteBuffer.allocateDirect(HEIGHT * WIDTH * 4 * NUM_PARTS);
    // Offsets and displacements carry two values per part or edge in each grid cell, hence the
    // factor of 2.
    outputOffsets = ByteBuffer.allocateDirect(HEIGHT * WIDTH * 4 * NUM_PARTS * 2);
    outputDisplacementsFwd = ByteBuffer.allocateDirect(HEIGHT * WIDTH * 4 * NUM_EDGES * 2);
    outputDisplacementsBwd = ByteBuffer.allocateDirect(HEIGHT * WIDTH * 4 * NUM_EDGES * 2);
    outputSegments = ByteBuffer.allocateDirect(HEIGHT * WIDTH * 4);

    outputHeatmaps.order(ByteOrder.nativeOrder());
    outputOffsets.order(ByteOrder.nativeOrder());
    outputDisplacementsFwd.order(ByteOrder.nativeOrder());
    outputDisplacementsBwd.order(ByteOrder.nativeOrder());
    outputSegments.order(ByteOrder.nativeOrder());
  }

  /**
   * Affects crop/scale and decoding thresholds of later predict calls; the thread count was
   * applied in the constructor and is not changed here.
   */
  public void setOptions(FritzVisionPosePredictorOptions options) {
    this.options = options;
  }

  @Override
  public FritzVisionPoseResult predict(FritzVisionImage fritzImage) {
    Size targetSize = new Size(INPUT_WIDTH, INPUT_HEIGHT);

    // We scale the image to model specs for input and keep track of the selection for output.
    PreparedImage preparedImage =
        PreparedImage.create(fritzImage, options.getCropAndScaleOption(), targetSize);
    // Resets every output position to zero so the interpreter fills each tensor from its start,
    // not after the previous call's data.
    rewindOutputs();
    preprocess(preparedImage.getBitmapForModel());

    long startTime = System.currentTimeMillis();
    Object[] inputArray = {inputByteBuffer};
    Map<Integer, Object> outputMap = new HashMap<>();

    // Keys are the model's output tensor indices, so this order must match the model's output
    // order.
    outputMap.put(0, outputHeatmaps);
    outputMap.put(1, outputOffsets);
    outputMap.put(2, outputDisplacementsFwd);
    outputMap.put(3, outputDisplacementsBwd);
    outputMap.put(4, outputSegments);

    interpreter.runForMultipleInputsOutputs(inputArray, outputMap);
    Log.d(TAG, "Inference Took: " + (System.currentTimeMillis() - startTime) + "ms" );

    // The wrappers get the same grid and channel sizes used to allocate their buffers.
    HeatmapScores heatmaps = new HeatmapScores(
        outputHeatmaps,
        HEIGHT,
        WIDTH,
        NUM_PARTS);

    Displacements displacementsFwd = new Displacements(
        outputDisplacementsFwd,
        HEIGHT,
        WIDTH,
        NUM_EDGES
    );

    Displacements displacementsBwd = new Displacements(
        outputDisplacementsBwd,
        HEIGHT,
        WIDTH,
        NUM_EDGES
    );

    Offsets offsets = new Offsets(
        outputOffsets,
        HEIGHT,
        WIDTH,
        NUM_PARTS
    );

    PoseDecoder decoder = new PoseDecoder(
        heatmaps, offsets, displacementsFwd, displacementsBwd);

    startTime = System.currentTimeMillis();

    // Uses the current options, so a setOptions call takes effect on the next prediction.
    List<Pose> detectedPoses = decoder.decodeMultiplePoses(
        OUTPUT_STRIDE,
        options.getMaxPosesToDetect(),
        options.getMinPartThreshold(),
        options.getNmsRadius(),
        LOCAL_MAX_RADIUS);
    // Decoded positions are treated as 257x353 input coordinates and rewritten in place to the
    // prepared image's inference size plus its crop offsets.
    for (Pose pose : detectedPoses) {
      pose.calculateScaledPose(targetSize, preparedImage.getTargetInferenceSize(),
          preparedImage.getOffsetX(), preparedImage.getOffsetY());
    }

    Log.d(TAG, "Decode poses took: " + (System.currentTimeMillis() - startTime) + "ms");

    // The pose threshold only decides which skeleton edges the result draws; no pose is dropped
    // here.
    return new FritzVisionPoseResult(fritzImage, detectedPoses, options.getMinPoseThreshold());
  }

  private void rewindOutputs() {
    outputHeatmaps.rewind();
    outputOffsets.rewind();
    outputDisplacementsFwd.rewind();
    outputDisplacementsBwd.rewind();
    outputSegments.rewind();
  }

  /**
   * Writes the bitmap's pixels into the input buffer as normalized RGB floats.
   *
   * @param bitmap the image prepared for the model.
   */
  private void preprocess(Bitmap bitmap) {
    // Uses the bitmap's width as stride and reads width * height pixels, so the bitmap must be
    // exactly 257x353 to fit intValues.
    bitmap.getPixels(intValues, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(),
        bitmap.getHeight());

    // Restarts writing at position zero; without it a second call would write past the previous
    // input.
    inputByteBuffer.rewind();
    for (int i = 0; i < INPUT_HEIGHT; ++i) {
      for (int j = 0; j < INPUT_WIDTH; ++j) {
        int pixelValue = intValues[
            i * INPUT_WIDTH + j];

        // Alpha is dropped; channels are written per pixel in R, G, B order, row by row.
        int r = (pixelValue >> 16) & 0xFF;
        int g = (pixelValue >> 8) & 0xFF;
        int b = pixelValue & 0xFF;

        inputByteBuffer.putFloat((r - IMAGE_MEAN) / IMAGE_STD);
        inputByteBuffer.putFloat((g - IMAGE_MEAN) / IMAGE_STD);
        inputByteBuffer.putFloat((b - IMAGE_MEAN) / IMAGE_STD);
      }
    }
  }
}
