/*
 * Writes each message to logcat at debug level under the tag AdLog.
 */
package utils;

import android.util.Log;

/**
 * The library's debug log.
 */
public class LogUtil {
    public static final String TAG = "AdLog";

    public static void LogDByDebug(String msg) {
        Log.d(TAG, msg);
    }
}
