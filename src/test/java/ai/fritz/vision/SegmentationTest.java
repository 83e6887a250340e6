/*
 * Tests the people-segmentation mask overlay on a 100x100 photo. The mask is scaled back to the
 * photo's size, then sampled at the square's centre (50, 50) and on the ground at (10, 10). The
 * tests cover the class colour at a given alpha, the confidence threshold, target-segment
 * filtering, and options replaced through setOptions.
 */
package ai.fritz.vision;

import static org.junit.Assert.assertEquals;

import ai.fritz.fritzvisionpeoplesegmentationmedium.PeopleSegmentMediumOnDeviceModel;
import ai.fritz.vision.imagesegmentation.FritzVisionSegmentPredictor;
import ai.fritz.vision.imagesegmentation.FritzVisionSegmentPredictorOptions;
import ai.fritz.vision.imagesegmentation.MaskType;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SegmentationTest {
    /**
     * A grey ground with a lighter square in the middle, which the model stand-in scores PERSON
     * with a confidence of about 0.7.
     */
    private static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(128, 128, 128));
        // The square spans 30..69 on both axes, 40x40 pixels, so (50, 50) falls inside it and (10,
        // 10) falls outside.
        for (int y = 30; y < 70; y++) {
            for (int x = 30; x < 70; x++) {
                photo.setPixel(x, y, Color.rgb(158, 158, 158));
            }
        }
        return photo;
    }

    private static Bitmap mask(FritzVisionSegmentPredictorOptions.Builder options, int alpha) {
        FritzVisionSegmentPredictor predictor = FritzVision.ImageSegmentation.getPredictor(
                new PeopleSegmentMediumOnDeviceModel(), options.build());
        Bitmap mask = predictor.predict(FritzVisionImage.fromBitmap(photo())).createMaskOverlayBitmap(alpha);
        // Scaling with filtering off picks the nearest pixels, so the sampled colours stay exact
        // rather than blends, which the equality checks need.
        return Bitmap.createScaledBitmap(mask, 100, 100, false);
    }

    @Test
    public void cellsOfAClassTakeItsColourAtTheAlphaAndTheRestStayClear() {
        // A threshold of 0.4 is below the square's confidence of about 0.7, so the square takes
        // PERSON's red at alpha 128.
        Bitmap mask = mask(new FritzVisionSegmentPredictorOptions.Builder().targetConfidenceThreshold(0.4f), 128);
        assertEquals(Color.argb(128, 255, 0, 0), mask.getPixel(50, 50));
        assertEquals(Color.TRANSPARENT, mask.getPixel(10, 10));
    }

    @Test
    public void cellsUnderTheConfidenceThresholdStayClear() {
        // A threshold of 0.9 is above that confidence, so the square stays clear even at full
        // alpha.
        Bitmap mask = mask(new FritzVisionSegmentPredictorOptions.Builder().targetConfidenceThreshold(0.9f), 255);
        assertEquals(Color.TRANSPARENT, mask.getPixel(50, 50));
    }

    @Test
    public void classesOutsideTheTargetSegmentsStayClear() {
        // With only SKY targeted, PERSON cells are left clear. Targeting PERSON at alpha 255 gives
        // exactly Color.RED.
        Bitmap others = mask(new FritzVisionSegmentPredictorOptions.Builder().targetConfidenceThreshold(0.4f)
                .targetSegments(Collections.singletonList(MaskType.SKY)), 255);
        assertEquals(Color.TRANSPARENT, others.getPixel(50, 50));
        Bitmap people = mask(new FritzVisionSegmentPredictorOptions.Builder().targetConfidenceThreshold(0.4f)
                .targetSegments(Collections.singletonList(MaskType.PERSON)), 255);
        assertEquals(Color.RED, people.getPixel(50, 50));
        // The predictor is built for SKY, then switched to PERSON. Red at the centre of the
        // unscaled mask shows the new options are the ones predict uses.
        FritzVisionSegmentPredictor predictor = FritzVision.ImageSegmentation.getPredictor(new PeopleSegmentMediumOnDeviceModel(),
                new FritzVisionSegmentPredictorOptions.Builder().targetSegments(Collections.singletonList(MaskType.SKY)).build());
        predictor.setOptions(new FritzVisionSegmentPredictorOptions.Builder().targetSegments(Collections.singletonList(MaskType.PERSON)).build());
        Bitmap widened = predictor.predict(FritzVisionImage.fromBitmap(photo())).createMaskOverlayBitmap(255);
        assertEquals(Color.RED, widened.getPixel(widened.getWidth() / 2, widened.getHeight() / 2));
    }
}
