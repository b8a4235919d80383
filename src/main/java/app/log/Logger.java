package app.log;

import android.util.Log;

import java.util.Arrays;

/**
 * Debug log of a message followed by its values, e.g. "\tactual (w,h) [320, 48]".
 */
public abstract class Logger {
    private static final String TAG = "Logger";

    public static void d(String message, Object... values) {
        // Arrays.toString prints "[]" when no values are passed and "null" for a null array.
        Log.d(TAG, message + " " + Arrays.toString(values));
    }
}
