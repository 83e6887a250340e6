/*
 * Base of the predictors backed by a TensorFlow Lite interpreter, which the constructor opens from
 * the model path; subclasses turn an image into a result.
 */
package ai.fritz.vision.base;

import ai.fritz.core.FritzOnDeviceModel;
import ai.fritz.vision.FritzVisionImage;

import org.tensorflow.lite.Interpreter;

import java.io.File;

/**
 * A predictor that runs its model through a TensorFlow Lite interpreter.
 */
public abstract class FritzVisionTFLitePredictor<T extends FritzVisionResult> {
    protected FritzOnDeviceModel onDeviceModel;
    protected Interpreter interpreter;

    protected FritzVisionTFLitePredictor(FritzOnDeviceModel onDeviceModel) {
        this.onDeviceModel = onDeviceModel;
        // The path is read as a file on disk, while the other base class hands it to the inference
        // interface as a plain string.
        this.interpreter = new Interpreter(new File(onDeviceModel.getModelPath()));
    }

    public abstract T predict(FritzVisionImage image);
}
