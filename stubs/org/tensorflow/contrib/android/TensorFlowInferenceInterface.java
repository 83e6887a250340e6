/*
 * STAND-IN for TensorFlow's Android inference interface. No served package runs a TensorFlow
 * model on this JVM and the model file can't be had, so nothing is loaded. run() fills the output
 * by one rule:
 * the output grid is the fed image's grid. A cell's apartness is the summed distance of its
 * colour from the mean colour of the image's border, times 2, at most 1; the last class scores
 * the apartness and class 0 the rest. The class count is the fetched length over the cell count.
 */
package org.tensorflow.contrib.android;

public class TensorFlowInferenceInterface {
    private float[] input;
    private long[] shape;
    private float[] apartness;

    public TensorFlowInferenceInterface(String modelPath) {
    }

    public void feed(String inputName, float[] src, long... dims) {
        input = src.clone();
        shape = dims;
    }

    public void run(String[] outputNames) {
        int height = (int) shape[1];
        int width = (int) shape[2];
        float[] mean = new float[3];
        int border = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (y == 0 || x == 0 || y == height - 1 || x == width - 1) {
                    for (int c = 0; c < 3; c++) {
                        mean[c] += input[(y * width + x) * 3 + c];
                    }
                    border++;
                }
            }
        }
        apartness = new float[height * width];
        for (int i = 0; i < apartness.length; i++) {
            float distance = 0;
            for (int c = 0; c < 3; c++) {
                distance += Math.abs(input[i * 3 + c] - mean[c] / border);
            }
            apartness[i] = Math.min(distance * 2, 1f);
        }
    }

    public void fetch(String outputName, float[] dst) {
        int classes = dst.length / apartness.length;
        for (int i = 0; i < apartness.length; i++) {
            dst[i * classes] = 1 - apartness[i];
            dst[i * classes + classes - 1] = apartness[i];
        }
    }
}
