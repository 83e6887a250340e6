/*
 * Tests the pose decoder on hand-built model outputs and the predictor on a photo. decode() writes
 * a few values into zeroed buffers for a 23x17 grid and decodes them with a 16-pixel stride, so
 * cell (y, x) maps to pixel (16x, 16y) before offsets. The tests check pose order, positions and
 * scores, and how maxPoses and the NMS radius limit the poses found. The last test counts red
 * pixels on a full predictor's result bitmap.
 */
package ai.fritz.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ai.fritz.core.FritzOnDeviceModel;
import ai.fritz.vision.poseestimation.Displacements;
import ai.fritz.vision.poseestimation.FritzVisionPosePredictor;
import ai.fritz.vision.poseestimation.FritzVisionPosePredictorOptions;
import ai.fritz.vision.poseestimation.HeatmapScores;
import ai.fritz.vision.poseestimation.Keypoint;
import ai.fritz.vision.poseestimation.Offsets;
import ai.fritz.vision.poseestimation.Pose;
import ai.fritz.vision.poseestimation.PoseDecoder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.galtemex.dslrbg.Photos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PoseTest {
    /**
     * Rows by columns of the grid, the channel counts, and the stride in pixels per cell; for
     * example, column 4 lands at x 64.
     */
    private static final int HEIGHT = 23, WIDTH = 17, PARTS = 17, EDGES = 16, STRIDE = 16;
    private static final int NOSE = 0, LEFT_EYE = 1;

    private final ByteBuffer heatmaps = ByteBuffer.allocate(HEIGHT * WIDTH * PARTS * 4);
    private final ByteBuffer offsets = ByteBuffer.allocate(HEIGHT * WIDTH * PARTS * 2 * 4);
    private final ByteBuffer forward = ByteBuffer.allocate(HEIGHT * WIDTH * EDGES * 2 * 4);
    private final ByteBuffer backward = ByteBuffer.allocate(HEIGHT * WIDTH * EDGES * 2 * 4);

    /**
     * Writes values as consecutive floats at byte ((y*WIDTH + x)*channels +
     * channel)*values.length*4. For example, the left-eye offset at (5, 6) starts at float ((91*17
     * + 1)*2) = 3096, which is byte 12384.
     */
    private static void put(ByteBuffer buffer, int channels, int y, int x, int channel, float... values) {
        for (int i = 0; i < values.length; i++) {
            buffer.putFloat((((y * WIDTH + x) * channels + channel) * values.length + i) * 4, values[i]);
        }
    }

    /**
     * Person A: the nose at cell (5, 4), its other parts a little weaker there but the left eye,
     * which its nose's displacement puts two cells right, and whose own leads back to the left ear. Person B: a nose at cell (15, 12). A
     * weaker nose two cells right of A's whose offset brings it 12 pixels from A's.
     */
    private List<Pose> decode(int maxPoses, int nmsRadius) {
        // At cell (5, 4) the nose scores 0.95, the left eye 0, and every other part 0.9, so pose
        // A's other parts resolve at its root cell.
        for (int part = 0; part < PARTS; part++) {
            put(heatmaps, PARTS, 5, 4, part, part == NOSE ? 0.95f : part == LEFT_EYE ? 0f : 0.9f);
        }
        // Forward edge 0 from the nose moves dx 32, which is two 16-pixel cells, from (5, 4) to
        // (5, 6), where the left eye scores 0.7.
        put(forward, EDGES, 5, 4, 0, 0f, 32f);
        // Edge 1 at the left eye moves dx -32 back to (5, 4), where the left ear (keypoint 3)
        // scores 0.9.
        put(forward, EDGES, 5, 6, 1, 0f, -32f);
        put(heatmaps, PARTS, 5, 6, LEFT_EYE, 0.7f);
        // Offsets are stored as (dy, dx): the eye lands at x 96+3 = 99 and y 80+2 = 82.
        put(offsets, PARTS, 5, 6, LEFT_EYE, 2f, 3f);
        put(heatmaps, PARTS, 15, 12, NOSE, 0.8f);
        put(heatmaps, PARTS, 5, 6, NOSE, 0.6f);
        // This weak nose lands at x 96-20 = 76, which is 12 pixels from A's nose at 64, so the NMS
        // radius decides whether it becomes a third pose.
        put(offsets, PARTS, 5, 6, NOSE, 0f, -20f);
        PoseDecoder decoder = new PoseDecoder(new HeatmapScores(heatmaps, HEIGHT, WIDTH, PARTS),
                new Offsets(offsets, HEIGHT, WIDTH, PARTS), new Displacements(forward, HEIGHT, WIDTH, EDGES),
                new Displacements(backward, HEIGHT, WIDTH, EDGES));
        // JUnit builds a new instance for each test, so the buffers start at zero. Calling decode
        // twice in one test rewrites the same values, so only the arguments differ between calls.
        return decoder.decodeMultiplePoses(STRIDE, maxPoses, 0.5f, nmsRadius, 1);
    }

    private static void assertKeypoint(Keypoint keypoint, float x, float y, float score) {
        assertEquals(new PointF(x, y), keypoint.getPosition());
        assertEquals(score, keypoint.getScore(), 1e-6);
    }

    @Test
    public void twoPeopleAreDecodedAlongTheEdgesStrongestFirst() {
        List<Pose> poses = decode(5, 20);
        assertEquals(2, poses.size());
        // A's nose at 0.95 comes before B's at 0.8, and each cell maps to pixels with its offset
        // of zero.
        assertKeypoint(poses.get(0).getKeypoints()[NOSE], 64, 80, 0.95f);
        assertKeypoint(poses.get(0).getKeypoints()[LEFT_EYE], 99, 82, 0.7f);
        assertKeypoint(poses.get(0).getKeypoints()[3], 64, 80, 0.9f);
        assertKeypoint(poses.get(1).getKeypoints()[NOSE], 192, 240, 0.8f);
    }

    @Test
    public void aRootNearTheSamePartOfAFoundPoseIsSkippedOnlyWithinTheRadius() {
        assertEquals(2, decode(5, 20).size());
        // The 12-pixel gap falls inside a radius of 20 but outside one of 10, so only the smaller
        // radius keeps the 0.6 nose as a third pose.
        List<Pose> poses = decode(5, 10);
        assertEquals(3, poses.size());
        assertKeypoint(poses.get(2).getKeypoints()[NOSE], 76, 80, 0.6f);
    }

    @Test
    public void noMoreThanMaxPosesAreDecoded() {
        // With a limit of one, only the strongest root, A's nose, is decoded.
        List<Pose> poses = decode(1, 20);
        assertEquals(1, poses.size());
        assertEquals(0.95f, poses.get(0).getKeypoints()[NOSE].getScore(), 1e-6);
    }

    @Test
    public void aPredictionOnAPhotoDrawsItsPosesOnABitmapOfThePhotosSize() {
        Bitmap photo = Photos.figure();
        FritzVisionPosePredictor predictor = new FritzVisionPosePredictor(
                new FritzOnDeviceModel("posenet.tflite", "posenet"), new FritzVisionPosePredictorOptions());
        Bitmap result = predictor.predict(FritzVisionImage.fromBitmap(photo)).getResultBitmap();
        assertEquals(photo.getWidth(), result.getWidth());
        assertEquals(photo.getHeight(), result.getHeight());
        int drawn = 0;
        for (int y = 0; y < result.getHeight(); y++) {
            for (int x = 0; x < result.getWidth(); x++) {
                // Color.RED is exactly opaque pure red, so only pixels drawn in that exact colour
                // are counted.
                drawn += result.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        assertTrue(drawn > 0);
    }
}
