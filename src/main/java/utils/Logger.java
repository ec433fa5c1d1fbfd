package utils;

import android.util.Log;

/**
 * The app's log, written through android.util.Log under one tag.
 */
public final class Logger {
    public static final String TAG = "GalviLia";

    private Logger() {
    }

    /**
     * priority is one of Log's levels (5 is WARN, 6 is ERROR); a throwable's stack trace follows the
     * message.
     */
    public static void log(int priority, Throwable throwable, String message) {
        String text = message == null ? "" : message;
        if (throwable != null) {
            text = text + "\n" + Log.getStackTraceString(throwable);
        }
        Log.println(priority, TAG, text);
    }

    public static void error(Throwable throwable) {
        log(Log.ERROR, throwable, throwable.getMessage());
    }
}
