package ai.fritz.vision.imagesegmentation;

import android.graphics.Color;

/**
 * The classes a segmentation model tells apart, each with the colour its mask cells take. NONE is
 * the background and is never drawn.
 */
public enum MaskType {
    NONE(Color.TRANSPARENT),
    BUILDING_EDFICE(Color.rgb(120, 120, 120)),
    SKY(Color.rgb(135, 206, 235)),
    TREE(Color.rgb(34, 139, 34)),
    SIDEWALK_PAVEMENT(Color.rgb(190, 190, 160)),
    EARTH_GROUND(Color.rgb(139, 90, 43)),
    CAR(Color.rgb(0, 0, 200)),
    WATER(Color.rgb(0, 105, 148)),
    HOUSE(Color.rgb(200, 120, 80)),
    FENCE(Color.rgb(150, 110, 60)),
    SIGNBOARD(Color.rgb(255, 215, 0)),
    SKYSCRAPER(Color.rgb(70, 70, 90)),
    BRIDGE(Color.rgb(160, 82, 45)),
    RIVER(Color.rgb(30, 144, 255)),
    BUS(Color.rgb(255, 140, 0)),
    TRUCK(Color.rgb(128, 0, 128)),
    VAN(Color.rgb(0, 128, 128)),
    MINIBIKE(Color.rgb(255, 0, 255)),
    BICYCLE(Color.rgb(0, 255, 127)),
    TRAFFIC_LIGHT(Color.rgb(255, 255, 0)),
    PERSON(Color.rgb(255, 0, 0));

    public final int color;

    MaskType(int color) {
        this.color = color;
    }
}
