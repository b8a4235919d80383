package utils;

import app.util.ThemeHelper;

/**
 * Start-up work of the application, run once from MainApplication.onCreate.
 */
public abstract class AppInitializer {

    /**
     * Applies the theme the user picked, which AppCompat does not keep across restarts.
     */
    public static void init() {
        // Runs from Application.onCreate, before any activity, so the first screen already uses
        // the theme.
        ThemeHelper.applyTheme();
    }
}
