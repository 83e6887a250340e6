/*
 * Base of the predictors backed by a TensorFlow inference interface: the constructor loads the
 * model from its path, and subclasses turn an image into a result.
 */
package ai.fritz.vision.base;

import ai.fritz.core.FritzOnDeviceModel;
import ai.fritz.vision.FritzVisionImage;

import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

/**
 * A predictor that runs its model through a TensorFlow inference interface.
 */
public abstract class FritzVisionPredictor<T extends FritzVisionResult> {
    protected FritzOnDeviceModel onDeviceModel;
    protected TensorFlowInferenceInterface interpreter;

    protected FritzVisionPredictor(FritzOnDeviceModel onDeviceModel) {
        this.onDeviceModel = onDeviceModel;
        // Built once for each predictor from the model's path and kept for every later predict
        // call.
        this.interpreter = new TensorFlowInferenceInterface(onDeviceModel.getModelPath());
    }

    public abstract T predict(FritzVisionImage image);
}
