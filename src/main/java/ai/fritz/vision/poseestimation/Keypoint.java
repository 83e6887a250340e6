package ai.fritz.vision.poseestimation;

import android.graphics.PointF;

/**
 * One body part of a pose: its index in PoseTypes.PART_NAMES, where it is and how sure the model
 * is of it.
 */
public class Keypoint {
    private final int part;
    private PointF position;
    private final float score;

    public Keypoint(int part, PointF position, float score) {
        this.part = part;
        this.position = position;
        this.score = score;
    }


    public PointF getPosition() {
        return position;
    }

    public void setPosition(PointF position) {
        this.position = position;
    }

    public float getScore() {
        return score;
    }
}
