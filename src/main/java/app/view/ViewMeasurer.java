/*
 * Measures a view against a maximum size, using AT_MOST or EXACTLY for each axis. A GONE view is
 * measured to zero. The measured size is logged before and after each pass.
 */
package app.view;

import android.view.View;

import app.log.Logger;

public abstract class ViewMeasurer {

    private static void measureView(View view, int maxWidth, int maxHeight, int modeWidth,
                                    int modeHeight) {
        Logger.d("\tdesired (w,h)", view.getMeasuredWidth(), view.getMeasuredHeight());
        // A GONE view is measured with both sizes set to 0, so its measured size becomes zero in
        // either mode.
        if (view.getVisibility() == View.GONE) {
            maxWidth = 0;
            maxHeight = 0;
        }
        // Each size is packed with its mode into a MeasureSpec. Under AT_MOST the limit is a cap,
        // and under EXACTLY the view is given exactly that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, modeWidth),
                View.MeasureSpec.makeMeasureSpec(maxHeight, modeHeight));
        Logger.d("\tactual (w,h)", view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public static void measureAtMost(View view, int maxWidth, int maxHeight) {
        measureView(view, maxWidth, maxHeight,
                    View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);
    }

    /**
     * Width is capped and height is fixed at maxHeight. measureExactWidth below does the reverse.
     */
    public static void measureExactHeight(View view, int maxWidth, int maxHeight) {
        measureView(view, maxWidth, maxHeight,
                View.MeasureSpec.AT_MOST, View.MeasureSpec.EXACTLY);
    }

    public static void measureExactWidth(View view, int maxWidth, int maxHeight) {
        measureView(view, maxWidth, maxHeight,
                View.MeasureSpec.EXACTLY, View.MeasureSpec.AT_MOST);
    }
}
