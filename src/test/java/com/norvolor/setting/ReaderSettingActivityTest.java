/*
 * Robolectric tests for the reader settings screen and the app theme. One test opens the screen
 * from the reader's toolbar, changes the scroll speed and the font size, and checks that the
 * reader applies them when it comes back. Another picks the dark theme from the theme dialog, and
 * a third checks that closing the screen shuts its text-to-speech engine down. The helpers row and
 * touch lay out a list row and send a touch at a fixed point of a view. The process-wide night
 * mode is reset after every test.
 */
package com.norvolor.setting;

import static com.norvolor.TestSupport.findShownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.chapter.ChapterDetailActivity;
import com.norvolor.chapter.ChapterDetailActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.settings.ReaderSettings;
import app.util.ThemeHelper;

/**
 * Reader settings, opened from the reader's toolbar, and the app theme.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderSettingActivityTest {

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    @After
    public void tearDown() {
        // The night mode is the process's (a static of AppCompatDelegate).
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void settingRowsSaveAtOnceAndReaderAppliesThemOnReturn() {
        // Opens the reader at chapter 28 of s5, reached from the story screen, and renders a page
        // before the settings icon is tapped.
        ActivityController<ChapterDetailActivity> reader = ChapterDetailActivityTest.fromStoryDetail("s5", "28", false);
        ChapterDetailActivityTest.page(reader);
        reader.get().findViewById(R.id.imageview_chapter_reader_setting).performClick();
        Intent intent = shadowOf(reader.get()).getNextStartedActivity();
        // The reader is paused and stopped as it would be under the settings screen, so
        // restart().resume() can later bring it back.
        reader.pause().stop();
        ActivityController<ReaderSettingActivity> settings = Robolectric.buildActivity(ReaderSettingActivity.class, intent).setup();
        RecyclerView list = settings.get().findViewById(R.id.recyclerview_reader_setting);

        // Position 4 holds the vertical speed bar.
        View speedRow = row(list, 4);
        SeekBar speed = speedRow.findViewById(R.id.seekbar_reader_setting_seekbar_value);
        // A down and up pair at three quarters of the bar moves the progress. The saved speed must
        // equal verticalSpeedFromProgress of that progress right after release.
        touch(speed, MotionEvent.ACTION_DOWN);
        touch(speed, MotionEvent.ACTION_UP);
        assertEquals(ReaderSettings.verticalSpeedFromProgress(speed.getProgress()),
                ReaderSettings.getAutoScrollVerticalSpeed(settings.get()));
        assertTrue(speed.getProgress() > 25);
        // Tapping the "24" choice in row 6 stores font size 24 at once, with no confirm step.
        findShownText(row(list, 6), "24").performClick();
        assertEquals(24, ReaderSettings.getFontSize(settings.get()));

        settings.get().finish();
        // On resuming, the reader must render its page with the new size, seen as textSize24 in
        // the page.
        reader.restart().resume();
        assertTrue(ChapterDetailActivityTest.page(reader).contains("textSize24"));
    }

    @Test
    public void themeDialogStoresAndAppliesTheTheme() {
        ReaderSettingActivity settings = Robolectric.buildActivity(ReaderSettingActivity.class).setup().get();
        Toolbar toolbar = settings.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.theme_menu_reader_setting, 0);
        // Idling lets the menu action show the dialog fragment, which is then found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("ThemeSelectionDialogFragment");
        ListView choices = ((AlertDialog) dialog.getDialog()).getListView();
        // The choice applies at once; the looper is left alone, as the new night mode recreates
        // every open activity, those of earlier tests too.
        choices.performItemClick(choices.getChildAt(2), 2, 2);

        // Choice 2 stores "dark" and sets MODE_NIGHT_YES at once.
        assertEquals("dark", ThemeHelper.getTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void closingTheScreenShutsItsSpeechEngineDown() {
        // The screen creates a TextToSpeech while it is alive; destroying it must shut the last
        // created instance down.
        Robolectric.buildActivity(ReaderSettingActivity.class).setup().pause().stop().destroy();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and idling lay the row out, because findViewHolderForAdapterPosition gives no
        // holder for an unlaid position.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A touch at three quarters of the bar's width. */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // For a 400-pixel-wide bar the touch lands at x 300, with y at half the height and no meta
        // state; the 4f keeps the division in floating point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() * 3 / 4f, view.getHeight() / 2f, 0));
    }
}
