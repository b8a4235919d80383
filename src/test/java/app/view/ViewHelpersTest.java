/*
 * Checks two view helpers: BackKeyHandler turns the release of the back key into a click on its
 * root view, and ViewMeasurer and ViewHeightHolder size views, with a gone view measured as zero.
 */
package app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The plain Application keeps the app's own application class from starting for these view-only
 * tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void backKeyReleaseClicksTheRoot() {
        FrameLayout root = new FrameLayout(context);
        List<View> clicked = new ArrayList<>();
        BackKeyHandler handler = new BackKeyHandler(root, clicked::add);

        // A press returns null, so the key is not handled yet and nothing is clicked.
        assertNull(handler.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Only the release is handled; it passes the root to the click listener.
        assertTrue(handler.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(List.of(root), clicked);
    }

    @Test
    public void measurerPinsTheExactSideAndGoneViewsTakeNoSpace() {
        View view = new View(context);
        view.setMinimumWidth(50);
        view.setMinimumHeight(50);
        // The exact width of 300 wins over the 50-pixel minimum.
        ViewMeasurer.measureExactWidth(view, 300, 200);
        assertEquals(300, view.getMeasuredWidth());

        ViewHeightHolder holder = new ViewHeightHolder(view, true);
        view.setVisibility(View.GONE);
        // A GONE view is measured as 0 wide and adds nothing to the holder's content height.
        holder.measureAtMost(300, 200);
        assertEquals(0, view.getMeasuredWidth());
        assertEquals(0, holder.getContentHeight());
    }
}
