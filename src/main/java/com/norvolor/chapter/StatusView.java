/*
 * Status strip with a left and a right text, colored from ReaderSettings. init inflates the layout
 * into the view itself. Callers then set the two texts and toggle visibility with show and hide.
 */
package com.norvolor.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvolor.R;

import app.settings.ReaderSettings;

public class StatusView extends ConstraintLayout {

    private TextView leftText;

    private TextView rightText;

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.view_status, this);
        // The lookups and color reads are skipped in the layout editor, so the preview still
        // renders.
        if (isInEditMode()) {
            return;
        }
        leftText = findViewById(R.id.textview_left_status);
        rightText = findViewById(R.id.textview_right_status);
        // Being clickable, the strip stops touches on it from reaching views underneath.
        setClickable(true);
        setFocusable(true);
        applyColors();
    }

    /**
     * Both texts take the same color; call this again after the settings change.
     */
    public void applyColors() {
        setBackgroundColor(ReaderSettings.getBackgroundColor(getContext()));
        leftText.setTextColor(ReaderSettings.getTextColor(getContext()));
        rightText.setTextColor(ReaderSettings.getTextColor(getContext()));
    }

    /**
     * INVISIBLE keeps the strip's space in the layout.
     */
    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
