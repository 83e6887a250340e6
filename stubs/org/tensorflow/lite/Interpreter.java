/*
 * STAND-IN for TensorFlow Lite's interpreter. No served package runs a .tflite model on this JVM
 * and the model can't be had, so the file is not read. runForMultipleInputsOutputs fills every
 * output buffer by one rule: output float k of a buffer holding K floats is (v + 1) / 2, where v
 * is the input float at the same relative place, k * N / K of the first input's N floats. So the
 * outputs rise and fall with the image's brightness.
 */
package org.tensorflow.lite;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Map;

public class Interpreter {
    public Interpreter(File modelFile) {
    }

    /**
     * The rule takes no time worth sharing out, so the count changes nothing.
     */
    public void setNumThreads(int numThreads) {
    }

    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        ByteBuffer input = (ByteBuffer) inputs[0];
        int inputFloats = input.capacity() / 4;
        for (Object value : outputs.values()) {
            ByteBuffer output = (ByteBuffer) value;
            int outputFloats = output.capacity() / 4;
            for (int k = 0; k < outputFloats; k++) {
                float v = input.getFloat((int) ((long) k * inputFloats / outputFloats) * 4);
                output.putFloat(k * 4, (v + 1) / 2);
            }
        }
    }
}
