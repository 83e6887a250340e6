/*
 * Logs model step timings through one shared instance, as debug lines only.
 */
package ai.fritz.core.utils;

import android.util.Log;

import ai.fritz.core.FritzOnDeviceModel;

/**
 * Logs model timings on the device; nothing is sent anywhere.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void trackCustomTiming(String eventName, FritzOnDeviceModel model, long timeNanos) {
        // Dividing by the double 1000000.0 keeps the fraction, so 2500000 ns logs as 2.5ms.
        Log.d(TAG, eventName + " " + model.getModelId() + ": " + timeNanos / 1000000.0 + "ms");
    }
}
