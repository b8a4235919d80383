/*
 * Turns a horizontal AppCompatSeekBar vertical by swapping width and height during measurement and
 * size changes, and rotating the canvas before the base class draws. Touches are handled here
 * rather than by the base class. The touch's y over the view height, scaled by getMax(), becomes
 * the progress. setProgress then re-runs the size change so the thumb matches the swapped size.
 */
package com.norvolor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * SeekBar drawn and dragged vertically, with 0 at the top and the maximum at the bottom. A drag
 * reports onStartTrackingTouch, the progress, then onStopTrackingTouch to its listener.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    /**
     * Kept so onTouchEvent can call the tracking callbacks itself.
     */
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height swapped, so the base class lays its track out along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured as if horizontal with the specs exchanged, then the result is reported
        // transposed.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating 90 degrees and shifting by the width maps the drawing's x axis onto the view's
        // y axis, start at the top.
        canvas.rotate(90);
        canvas.translate(0, -getWidth());
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The thumb is placed for the rotated size again.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the event go to parent views.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTrackingTouch(this);
                // Example: max 100, height 400, touch at y 100 gives progress 25.
                setProgress((int) (getMax() * event.getY() / getHeight()));
                break;
            case MotionEvent.ACTION_MOVE:
                setProgress((int) (getMax() * event.getY() / getHeight()));
                break;
            case MotionEvent.ACTION_UP:
                setProgress((int) (getMax() * event.getY() / getHeight()));
                if (listener != null) listener.onStopTrackingTouch(this);
                break;
            // A cancelled gesture ends tracking without changing the progress.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                break;
        }
        // Consuming the down event is what keeps the move and up events coming.
        return true;
    }
}
