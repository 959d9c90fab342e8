/*
 * Thin wrappers over Log.d. The one-argument form uses the AdsLogger tag, and logMethod puts the
 * method name and a colon before the message, so load and done give "load: done".
 */
package common.Moreapp.manager;

import android.util.Log;

/**
 * Writes the sponsor-ads part's messages to Android's log.
 */
public class AdsLogger {

    private static final String TAG = "AdsLogger";

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logMethod(String tag, String method, String message) {
        Log.d(tag, method + ": " + message);
    }
}
