/*
 * Converts dp to pixels, reads the screen size from the context's display metrics, and writes a
 * Rect as JSON.
 */
package app.util;

import android.content.Context;
import android.graphics.Rect;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Display metrics of the given context.
 */
public abstract class DisplayUtils {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel; example: 10 dp at density 2.625 gives 26.25, which rounds
        // to 26.
        return Math.round(dp * getDensity(context));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * JSON for the reader script; example: {"left":0,"top":56,"right":1080,"bottom":1800}.
     */
    public static String rectToString(Rect rect) {
        try {
            return new JSONObject()
                    .put("left", rect.left)
                    .put("top", rect.top)
                    .put("right", rect.right)
                    .put("bottom", rect.bottom)
                    .toString();
        } catch (JSONException e) {
            // A JSONException from put makes the result null, so callers must handle null.
            return null;
        }
    }
}
