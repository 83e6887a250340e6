package ai.fritz.vision.poseestimation;

import android.util.Pair;

import java.util.Arrays;
import java.util.List;

/**
 * The body parts the pose model finds, the tree the decoder walks from part to part, and the
 * pairs a result draws as lines.
 */
public class PoseTypes {
    public static final String[] PART_NAMES = {
            "nose", "leftEye", "rightEye", "leftEar", "rightEar", "leftShoulder", "rightShoulder",
            "leftElbow", "rightElbow", "leftWrist", "rightWrist", "leftHip", "rightHip",
            "leftKnee", "rightKnee", "leftAnkle", "rightAnkle"};

    /**
     * {parent, child} part indices; edge e's displacements sit in channel pair e of the
     * displacement outputs. Every part is reached from the nose.
     */
    public static final int[][] PARENT_TO_CHILD_EDGES = {
            {0, 1}, {1, 3}, {0, 2}, {2, 4}, {0, 5}, {5, 7}, {7, 9}, {5, 11},
            {11, 13}, {13, 15}, {0, 6}, {6, 8}, {8, 10}, {6, 12}, {12, 14}, {14, 16}};

    public static final List<Pair<Integer, Integer>> CONNECTED_PART_INDICIES = Arrays.asList(
            Pair.create(5, 6), Pair.create(5, 7), Pair.create(7, 9), Pair.create(6, 8),
            Pair.create(8, 10), Pair.create(5, 11), Pair.create(6, 12), Pair.create(11, 12),
            Pair.create(11, 13), Pair.create(13, 15), Pair.create(12, 14), Pair.create(14, 16));
}
