/*
 * Stores the chosen theme name in preferences and maps it onto AppCompat's default night mode.
 * setTheme only saves the name, so applyTheme must run afterwards for the theme to take effect.
 */
package app.util;

import androidx.appcompat.app.AppCompatDelegate;

import com.norvolor.MainApplication;

/**
 * The theme the user picked ("default" follows the system, "light" or "dark"), kept in the app
 * preferences.
 */
public abstract class ThemeHelper {
    private static final String KEY_THEME = "theme";

    public static String getTheme() {
        return PrefsUtils.getString(MainApplication.getAppContext(), KEY_THEME, "default");
    }

    public static void setTheme(String theme) {
        PrefsUtils.putString(MainApplication.getAppContext(), KEY_THEME, theme);
    }

    public static void applyTheme() {
        switch (getTheme()) {
            case "light":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "dark":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            // Covers "default" and any unrecognised stored value; both follow the system setting.
            default:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }
}
