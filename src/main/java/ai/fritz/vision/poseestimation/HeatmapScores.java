package ai.fritz.vision.poseestimation;

import java.nio.ByteBuffer;

/**
 * The part scores, a float for each cell and part: height x width x parts.
 */
public class HeatmapScores {
    private final ByteBuffer buffer;
    final int height;
    final int width;
    private final int parts;

    public HeatmapScores(ByteBuffer buffer, int height, int width, int parts) {
        this.buffer = buffer;
        this.height = height;
        this.width = width;
        this.parts = parts;
    }

    public float getScore(int y, int x, int part) {
        return buffer.getFloat(((y * width + x) * parts + part) * 4);
    }
}
