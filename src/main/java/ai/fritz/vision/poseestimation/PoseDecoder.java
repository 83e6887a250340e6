package ai.fritz.vision.poseestimation;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Multi-person decoding of the pose model's outputs. Positions are in model-input pixels: a
 * cell's corner (cell times the output stride) plus the part's offset.
 */
public class PoseDecoder {
    private final HeatmapScores scores;
    private final Offsets offsets;
    private final Displacements displacementsFwd;
    private final Displacements displacementsBwd;

    public PoseDecoder(HeatmapScores scores, Offsets offsets, Displacements displacementsFwd, Displacements displacementsBwd) {
        this.scores = scores;
        this.offsets = offsets;
        this.displacementsFwd = displacementsFwd;
        this.displacementsBwd = displacementsBwd;
    }

    /**
     * Each part score that is the highest within localMaxRadius cells and at least
     * minPartThreshold is a root candidate, taken highest first. A root within nmsRadius pixels of
     * the same part of a pose already found is skipped; from any other the whole pose is decoded
     * along the edges. At most maxPoses poses are returned.
     */
    public List<Pose> decodeMultiplePoses(int outputStride, int maxPoses, float minPartThreshold, int nmsRadius, int localMaxRadius) {
        int parts = PoseTypes.PART_NAMES.length;
        // {score, part, y, x}, highest score first
        PriorityQueue<float[]> roots = new PriorityQueue<>(16, (a, b) -> Float.compare(b[0], a[0]));
        for (int y = 0; y < scores.height; y++) {
            for (int x = 0; x < scores.width; x++) {
                for (int part = 0; part < parts; part++) {
                    float score = scores.getScore(y, x, part);
                    if (score >= minPartThreshold && isLocalMaximum(score, y, x, part, localMaxRadius)) {
                        roots.add(new float[]{score, part, y, x});
                    }
                }
            }
        }

        List<Pose> poses = new ArrayList<>();
        while (poses.size() < maxPoses && !roots.isEmpty()) {
            float[] root = roots.poll();
            int part = (int) root[1];
            PointF position = positionAt((int) root[2], (int) root[3], part, outputStride);
            if (isNearSamePart(poses, part, position, nmsRadius)) {
                continue;
            }
            Keypoint[] keypoints = new Keypoint[parts];
            keypoints[part] = new Keypoint(part, position, root[0]);
            int[][] edges = PoseTypes.PARENT_TO_CHILD_EDGES;
            for (int edge = edges.length - 1; edge >= 0; edge--) {
                int parent = edges[edge][0];
                int child = edges[edge][1];
                if (keypoints[child] != null && keypoints[parent] == null) {
                    keypoints[parent] = traverse(edge, keypoints[child], parent, outputStride, displacementsBwd);
                }
            }
            for (int edge = 0; edge < edges.length; edge++) {
                int parent = edges[edge][0];
                int child = edges[edge][1];
                if (keypoints[parent] != null && keypoints[child] == null) {
                    keypoints[child] = traverse(edge, keypoints[parent], child, outputStride, displacementsFwd);
                }
            }
            float total = 0;
            for (Keypoint keypoint : keypoints) {
                total += keypoint.getScore();
            }
            poses.add(new Pose(keypoints, total / parts));
        }
        return poses;
    }

    private boolean isLocalMaximum(float score, int y, int x, int part, int radius) {
        for (int yy = Math.max(y - radius, 0); yy <= Math.min(y + radius, scores.height - 1); yy++) {
            for (int xx = Math.max(x - radius, 0); xx <= Math.min(x + radius, scores.width - 1); xx++) {
                if (scores.getScore(yy, xx, part) > score) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isNearSamePart(List<Pose> poses, int part, PointF position, int nmsRadius) {
        for (Pose pose : poses) {
            PointF other = pose.getKeypoints()[part].getPosition();
            float dx = other.x - position.x;
            float dy = other.y - position.y;
            if (dx * dx + dy * dy <= nmsRadius * nmsRadius) {
                return true;
            }
        }
        return false;
    }

    private PointF positionAt(int y, int x, int part, int outputStride) {
        PointF offset = offsets.get(y, x, part);
        return new PointF(x * outputStride + offset.x, y * outputStride + offset.y);
    }

    /**
     * Follows an edge from a found part to the target part: the displacement at the source's cell
     * gives the target's rough place, whose cell then gives its score and offset.
     */
    private Keypoint traverse(int edge, Keypoint source, int targetPart, int outputStride, Displacements displacements) {
        int sourceY = cellOf(source.getPosition().y, outputStride, scores.height);
        int sourceX = cellOf(source.getPosition().x, outputStride, scores.width);
        PointF displacement = displacements.get(sourceY, sourceX, edge);
        int targetY = cellOf(source.getPosition().y + displacement.y, outputStride, scores.height);
        int targetX = cellOf(source.getPosition().x + displacement.x, outputStride, scores.width);
        return new Keypoint(targetPart, positionAt(targetY, targetX, targetPart, outputStride),
                scores.getScore(targetY, targetX, targetPart));
    }

    private static int cellOf(float position, int outputStride, int cells) {
        return Math.min(Math.max(Math.round(position / outputStride), 0), cells - 1);
    }
}
