/*
 * STAND-IN for the bundled people segmentation model: its weights can't be had, so it only
 * describes the model's layers for the interpreter stand-in; classes NONE and PERSON.
 */
package ai.fritz.fritzvisionpeoplesegmentationmedium;

import ai.fritz.vision.imagesegmentation.MaskType;
import ai.fritz.vision.imagesegmentation.SegmentOnDeviceModel;

public class PeopleSegmentMediumOnDeviceModel extends SegmentOnDeviceModel {
    public PeopleSegmentMediumOnDeviceModel() {
        super("file:///android_asset/people_segmentation_medium.pb", "people_segmentation_medium",
                new MaskType[]{MaskType.NONE, MaskType.PERSON}, "input", 384, "output", 384);
    }
}
