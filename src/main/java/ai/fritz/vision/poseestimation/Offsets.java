package ai.fritz.vision.poseestimation;

import android.graphics.PointF;

import java.nio.ByteBuffer;

/**
 * For each cell and part, how far the part lies from the cell's corner in model-input pixels: a y
 * and x pair of floats, height x width x parts x 2.
 */
public class Offsets {
    private final ByteBuffer buffer;
    private final int width;
    private final int channels;

    public Offsets(ByteBuffer buffer, int height, int width, int channels) {
        this.buffer = buffer;
        this.width = width;
        this.channels = channels;
    }

    public PointF get(int y, int x, int channel) {
        int index = ((y * width + x) * channels + channel) * 2 * 4;
        return new PointF(buffer.getFloat(index + 4), buffer.getFloat(index));
    }
}
