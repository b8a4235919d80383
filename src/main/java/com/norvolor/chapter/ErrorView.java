/*
 * Full-area error overlay showing a message and a retry button in the reader's background and text
 * colors. init inflates the layout into the view itself and wires the button to
 * ErrorCallback.onRetry. show and hide switch its visibility. The callback can be set or replaced
 * at any time, since the click reads the field only when it happens.
 */
package com.norvolor.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvolor.R;

import app.settings.ReaderSettings;

public class ErrorView extends ConstraintLayout {

    private Button retryButton;

    private TextView errorText;

    private ErrorCallback callback;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.view_error, this);
        // In the layout editor the lookups and color reads are skipped, so the preview still
        // renders.
        if (isInEditMode()) {
            return;
        }
        retryButton = findViewById(R.id.button_reload);
        retryButton.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onRetry();
                    }
                }
            }
        );
        errorText = findViewById(R.id.textview_error);
        // As a clickable view it takes touches itself, so they do not reach views behind it while
        // it is shown.
        setClickable(true);
        setFocusable(true);
        applyColors();
    }

    /**
     * Colors are read from ReaderSettings on each call, so call this again after they change.
     */
    public void applyColors() {
        setBackgroundColor(ReaderSettings.getBackgroundColor(getContext()));
        errorText.setTextColor(ReaderSettings.getTextColor(getContext()));
    }

    public interface ErrorCallback {
        void onRetry();
    }

    public void hide() {
        // INVISIBLE keeps the view's space in the layout.
        setVisibility(INVISIBLE);
    }

    public void setCallback(ErrorCallback callback) {
        this.callback = callback;
    }

    public void setErrorMessage(String message) {
        // A null or empty message keeps the current text.
        if (message != null && !message.isEmpty()) {
            errorText.setText(message);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
