/*
 * Holds the poses found in one image and draws them as keypoint dots and skeleton lines on a
 * canvas or on a scaled copy of the source bitmap. Keypoint positions are taken to be in the
 * rotated source image's coordinates and are scaled to the requested size. getConnectedKeypoints
 * chooses which PoseTypes part pairs get a line, using the minimum confidence given at
 * construction.
 */
package ai.fritz.vision.poseestimation;

import ai.fritz.core.utils.BitmapUtils;
import ai.fritz.vision.FritzVisionImage;
import ai.fritz.vision.base.FritzVisionResult;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Pair;
import android.util.Size;

import java.util.ArrayList;
import java.util.List;

public class FritzVisionPoseResult extends FritzVisionResult {
  private static final String TAG = FritzVisionPoseResult.class.getSimpleName();

  private List<Pose> poses;

  /**
   * Both ends of an edge need at least this score for the line to be drawn; dots ignore it.
   */
  private float minConfidence;

  public FritzVisionPoseResult(FritzVisionImage image,
      List<Pose> poses,
      float minConfidence) {
    super(image);

    this.poses = poses;
    this.minConfidence = minConfidence;
  }

  public List<Pose> getPoses() {
    return poses;
  }

  public Bitmap getResultBitmap() {
    return getResultBitmap(originalImage.getRotatedBitmapDimensions());
  }

  public Bitmap getResultBitmap(Size targetSize) {
    Bitmap resizedBitmap =
        BitmapUtils.scale(originalImage.rotateBitmap(), targetSize.getWidth(), targetSize.getHeight());
    // A Canvas can only draw into a mutable bitmap, so the scaled image is copied as mutable
    // ARGB_8888.
    Bitmap mutableBitmap = resizedBitmap.copy(Bitmap.Config.ARGB_8888, true);
    Canvas canvas = new Canvas(mutableBitmap);
    drawPoses(canvas, targetSize);
    return mutableBitmap;
  }

  public void drawPoses(Canvas canvas) {
    drawPoses(canvas, originalImage.getRotatedBitmapDimensions());
  }

  public void drawPoses(Canvas canvas, Size targetSize) {
    Size originalSize = originalImage.getRotatedBitmapDimensions();


    // Example: a 1080x1920 source drawn at 540x960 gives scaleX = scaleY = 0.5, so a keypoint at
    // (400, 800) lands at (200, 400).
    float scaleX = ((float) targetSize.getWidth()) / originalSize.getWidth();
    float scaleY = ((float) targetSize.getHeight()) / originalSize.getHeight();

    Paint paint = new Paint();
    paint.setColor(Color.RED);
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(10f);
    for (Pose pose : poses) {
      Keypoint[] keypoints = pose.getKeypoints();
      // Every keypoint gets a 10-pixel-radius dot, whatever its score.
      for (Keypoint point : keypoints) {
        canvas.drawCircle(point.getPosition().x * scaleX,
            point.getPosition().y * scaleY,
            10,
            paint);
      }

      List<Pair<Keypoint,Keypoint>> edges = getConnectedKeypoints(keypoints, minConfidence);
      for (Pair<Keypoint, Keypoint> kp_pair : edges) {
        Keypoint first = kp_pair.first;
        Keypoint second = kp_pair.second;
        canvas.drawLine(first.getPosition().x * scaleX,
            first.getPosition().y * scaleY,
            second.getPosition().x * scaleX,
            second.getPosition().y * scaleY,
            paint);
      }
    }
  }

  /**
   * Indexes keypoints by the part indices in each pair, so the array must cover every index used.
   * A pair is kept only when both scores reach minScore; scores 0.6 and 0.4 with minScore 0.5 drop
   * it.
   */
  private List<Pair<Keypoint,Keypoint>> getConnectedKeypoints(Keypoint[] keypoints, float minScore) {
    List<Pair<Keypoint, Keypoint>> results = new ArrayList<>();
    for (Pair<Integer, Integer> kp : PoseTypes.CONNECTED_PART_INDICIES) {
      Keypoint kp1 = keypoints[kp.first];
      Keypoint kp2 = keypoints[kp.second];
      if (kp1.getScore() >= minScore && kp2.getScore() >= minScore) {
        results.add(new Pair<Keypoint,Keypoint>(kp1,kp2));
      }
    }
    return results;
  }


}
