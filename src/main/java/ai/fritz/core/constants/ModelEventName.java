package ai.fritz.core.constants;

/**
 * Names of the timing events a predictor logs.
 */
public class ModelEventName {
    public static final String MODEL_PREPROCESS = "model_preprocess";
    public static final String MODEL_POSTPROCESS = "model_postprocess";
}
