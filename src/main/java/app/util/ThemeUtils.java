/*
 * Reports whether the configuration is in night mode and resolves theme colour attributes against
 * a view.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.google.android.material.color.MaterialColors;

/**
 * Reads the current theme: night mode and theme colour attributes.
 */
public abstract class ThemeUtils {

    public static boolean isNightMode(Context context) {
        // Masking uiMode keeps only the night bits and drops the UI mode type stored alongside
        // them.
        int nightMode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static int getColor(View view, int attrRes) {
        return MaterialColors.getColor(view, attrRes);
    }
}
