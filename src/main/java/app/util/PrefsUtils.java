package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrappers over the app's default SharedPreferences; each write gets its own editor and is
 * saved with apply.
 */
public abstract class PrefsUtils {

    /**
     * Every helper uses these same shared preferences, obtained from PreferenceManager.
     */
    public static SharedPreferences getPrefs(Context context) {
        return androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        // A new editor each time, so each put helper saves one key by itself.
        return getPrefs(context).edit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory value at once and writes to disk in the background, with no
        // result reported.
        getEditor(context).putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultResult) {
        return getPrefs(context).getBoolean(key, defaultResult);
    }

    public static void putInt(Context context, String key, int value) {
        getEditor(context).putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultResult) {
        return getPrefs(context).getInt(key, defaultResult);
    }

    public static void putString(Context context, String key, String value) {
        getEditor(context).putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultResult) {
        // Like any SharedPreferences getter, this throws ClassCastException if the key holds a
        // value of another type.
        return getPrefs(context).getString(key, defaultResult);
    }

    public static float getFloat(Context context, String key, float defaultResult) {
        return getPrefs(context).getFloat(key, defaultResult);
    }
}
