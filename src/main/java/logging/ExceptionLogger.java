/*
 * Writes a throwable to the Android error log under the tag ExceptionLogger.
 */
package logging;

import android.util.Log;

/**
 * 异常日志记录
 */
public class ExceptionLogger {

    private static final String TAG = "ExceptionLogger";

    /**
     * 记录异常
     */
    public static void log(Throwable throwable) {
        // String.valueOf turns a null message into the text "null", so exceptions that have no
        // message still get logged.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
