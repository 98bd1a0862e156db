/*
 * Writes app logs through android.util.Log, filtered by two static settings that init sets for the
 * whole process.
 */
package c.app.core.debug.log;

import android.util.Log;

/**
 * App log on android.util.Log. init(silent, minPriority): silent turns log/debug off; messages
 * below minPriority (android.util.Log levels, 0 = all) are dropped. Errors are always written.
 */
public class LogUtil {
    private static boolean silent = false;
    private static int minPriority = 0;

    public static void init(boolean quiet, int priority) {
        silent = quiet;
        minPriority = priority;
    }

    public static void log(String tag, String msg) {
        // Log.INFO is 4. After init(false, Log.INFO), log writes and debug (Log.DEBUG, 3) is
        // dropped; with minPriority 5 both are dropped.
        if (!silent && minPriority <= Log.INFO) {
            // String.valueOf turns a null message into the text "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (!silent && minPriority <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        // Neither silent nor minPriority is checked, so errors always reach the log.
        Log.e(tag, String.valueOf(msg));
    }
}
