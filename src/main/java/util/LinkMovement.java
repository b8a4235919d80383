/*
 * Sends touches on link text to a LinkListener. Each ACTION_DOWN is mapped to a character offset,
 * and the URLSpan at that offset is kept in touchedSpan. The rest of that gesture goes to a
 * GestureDetector, which reports a tap or long press with that span's URL. Gestures that start off
 * a link go to LinkMovementMethod unchanged.
 */
package util;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that hands link taps and long presses to a listener instead of opening them;
 * touches outside links behave as in LinkMovementMethod.
 */
public class LinkMovement extends LinkMovementMethod {

    public interface LinkListener {
        void onLinkClicked(String url, LinkTarget linkTarget);

        void onLinkLongPressed(String url);
    }

    /**
     * Handed to the listener beside the url; the app's listener reads nothing of it, so it holds
     * nothing.
     */
    public static class LinkTarget {
    }

    private final GestureDetector gestureDetector;
    /**
     * Chosen on each down event and read by the detector callbacks; null when the gesture began
     * outside any link.
     */
    private URLSpan touchedSpan;

    public LinkMovement(final LinkListener listener, Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                // Returning true makes the down event count as handled, so the TextView keeps
                // delivering the rest of the gesture here.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                listener.onLinkClicked(touchedSpan.getURL(), new LinkTarget());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                listener.onLinkLongPressed(touchedSpan.getURL());
            }
        });
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchedSpan = findLink(widget, buffer, event);
        }
        if (touchedSpan == null) {
            return super.onTouchEvent(widget, buffer, event);
        }
        return gestureDetector.onTouchEvent(event);
    }

    private URLSpan findLink(TextView widget, Spannable buffer, MotionEvent event) {
        // Touch points are relative to the view; removing padding and adding scroll gives layout
        // coordinates. For example, x 120 with left padding 16 and no scroll becomes 104.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        URLSpan[] spans = buffer.getSpans(offset, offset, URLSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
