package ai.fritz.vision.poseestimation;

import java.nio.ByteBuffer;

/**
 * For each cell and edge, where the edge's other end lies relative to this one, in model-input
 * pixels: y and x pairs laid out as Offsets, with edges in place of parts.
 */
public class Displacements extends Offsets {
    public Displacements(ByteBuffer buffer, int height, int width, int edges) {
        super(buffer, height, width, edges);
    }
}
