/*
 * Pose options fixed at their defaults: only numThreads is public and can be changed, and the rest
 * are read through getters.
 */
package ai.fritz.vision.poseestimation;

import ai.fritz.vision.FritzVisionCropAndScale;

/**
 * Options of the pose predictor, with their defaults.
 */
public class FritzVisionPosePredictorOptions {
    public int numThreads = 2;
    private int maxPosesToDetect = 1;
    private float minPartThreshold = 0.5f;
    /**
     * A radius that is in model-input pixels when it is passed to PoseDecoder.decodeMultiplePoses
     * as nmsRadius.
     */
    private int nmsRadius = 20;
    private float minPoseThreshold = 0.5f;

    public FritzVisionCropAndScale getCropAndScaleOption() {
        return FritzVisionCropAndScale.SCALE_TO_FIT;
    }

    public int getMaxPosesToDetect() {
        return maxPosesToDetect;
    }

    public float getMinPartThreshold() {
        return minPartThreshold;
    }

    public int getNmsRadius() {
        return nmsRadius;
    }

    public float getMinPoseThreshold() {
        return minPoseThreshold;
    }
}
