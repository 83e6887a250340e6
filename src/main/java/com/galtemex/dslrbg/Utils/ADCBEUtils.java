package com.galtemex.dslrbg.Utils;

import android.util.Log;

public class ADCBEUtils {
    /**
     * The filter chosen on the home screen, -1 while none is; the editor's list shows it at
     * selectedbgurlpos + 1, after the "No filter" entry.
     */
    public static int selectedbgurlpos = -1;

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
