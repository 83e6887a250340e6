/*
 * Holds one detected pose as keypoints plus an overall score, and rescales those keypoints in
 * place from model-input coordinates back to the source image.
 */
package ai.fritz.vision.poseestimation;

import android.graphics.PointF;
import android.util.Size;

public class Pose {
  private Keypoint[] keypoints;
  private float score;

  public Pose(Keypoint[] keypoints, float score) {
    this.keypoints = keypoints;
    this.score = score;
  }

  public Keypoint[] getKeypoints() {
    return keypoints;
  }

  public float getScore() {
    return score;
  }

  /**
   * Each position p becomes p * (inference size / current size) + offset; width 257 to 514 with
   * offset 10 maps x = 100 to 210. Positions are overwritten, so a second call scales again.
   */
  public void calculateScaledPose(Size currentSize,
      Size targetInferenceSize,
      int previousOffsetX,
      int previousOffsetY) {

    for (Keypoint keypoint : keypoints) {
      PointF point = keypoint.getPosition();

      // Map back to original image position.
      float widthRatio = (float) targetInferenceSize.getWidth() / currentSize.getWidth();
      float heightRatio = (float) targetInferenceSize.getHeight() / currentSize.getHeight();

      float x = (point.x * widthRatio) + previousOffsetX;
      float y = (point.y * heightRatio) + previousOffsetY;
      PointF originalPosition = new PointF(x, y);

      keypoint.setPosition(originalPosition);
    }
  }
}
