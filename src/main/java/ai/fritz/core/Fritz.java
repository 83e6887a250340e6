package ai.fritz.core;

import android.content.Context;

/**
 * Entry point of the SDK: keeps the application context and the API key the app configures it
 * with.
 */
public class Fritz {
    private static Context appContext;
    private static String apiKey;

    public static void configure(Context context, String key) {
        appContext = context.getApplicationContext();
        apiKey = key;
    }
}
