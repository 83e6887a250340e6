package ai.fritz.core;

/**
 * A model bundled with the app: the file the interpreter loads and the id its events are logged
 * under.
 */
public class FritzOnDeviceModel {
    private final String modelPath;
    private final String modelId;

    public FritzOnDeviceModel(String modelPath, String modelId) {
        this.modelPath = modelPath;
        this.modelId = modelId;
    }

    public String getModelPath() {
        return modelPath;
    }

    public String getModelId() {
        return modelId;
    }
}
