package com.norvolor.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.settings.ReaderSettings;

/**
 * Overlay with a spinner that covers a page until it has loaded. Its background follows the reader
 * theme.
 */
public class LoadingView extends FrameLayout {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Clickable, so touches stop here and don't reach the page underneath while it loads.
        setClickable(true);
        applyColors();
    }

    private void applyColors() {
        setBackgroundColor(ReaderSettings.getBackgroundColor(getContext()));
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    /**
     * Takes the current reader colors and shows the overlay again, for a page that is rendered anew.
     */
    public void reset() {
        // Colors are read again because the reader theme may have changed since construction.
        applyColors();
        show();
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
