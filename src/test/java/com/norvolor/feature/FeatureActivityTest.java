/*
 * Opens FeatureActivity with the sort key "star" and no category, waits for the tab page that sort
 * key selects, and keeps that page's story list for every test. The tests cover the tab chosen
 * from the sort key and loading the next page only when scrolled near the end. They also cover
 * pull to refresh returning to the first page, the page jump dialog, and a jump discarding the
 * reply of a next-page load still in flight. A last test reads the tab titles after an activity
 * with the full-stories flag is recreated.
 */
package com.norvolor.feature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.norvolor.R;
import com.norvolor.TestSupport;

import app.home.feature.FeatureListFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** A feature list: the tab of its sort key, paging, refresh and the page jump. */
@RunWith(RobolectricTestRunner.class)
public class FeatureActivityTest {
    private FeatureActivity activity;
    /**
     * Set in setUp and shared by the tests: page is the view of the tab fragment tagged "f3", and
     * list is its story RecyclerView.
     */
    private View page;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestSupport.begin();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeatureActivity.class)
                .putExtra("KEY_SORT", "star").putExtra("KEY_CATEGORY", "").putExtra("KEY_FULL", false)
                .putExtra("KEY_CATEGORY_NIN", "");
        activity = Robolectric.buildActivity(FeatureActivity.class, intent).setup().get();
        // The tab of the sort key is selected a moment after the pager is set up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // If the pager has not built that tab yet, findFragmentByTag returns null and
        // tab.getView() throws, which is why the main looper is idled for 200 ms first.
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag(FeatureListFragment.TAG).getChildFragmentManager()
                .findFragmentByTag("f3");
        page = tab.getView();
        list = page.findViewById(R.id.recyclerview_story);
        // 37 rows are the first page of 36 stories plus one more row. The same extra row makes
        // page two count 13 further down.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 37);
    }

    @Test
    public void featureListOpensTheSortKeysTabAndPagesOnScroll() throws InterruptedException {
        TabLayout tabs = activity.findViewById(R.id.tablayout_feature);
        assertEquals("Đánh giá cao", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        // Most stars first.
        assertEquals("Tiên Lộ Mờ Sương", TestSupport.shownText(list).split("\n")[0]);
        // A short scroll far from the end asks for no next page.
        list.scrollBy(0, 50);
        // Sleeping and then idling gives any load a scroll might have started time to land, so an
        // unchanged count of 37 shows none was asked for.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(37, list.getAdapter().getItemCount());
        list.scrollBy(0, 100_000);
        // A scroll far past the end asks for page two: 36 + 12 stories plus the extra row give 49.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 49);
        TestSupport.pullToRefresh((SwipeRefreshLayout) page.findViewById(R.id.swipe_story_tab));
        // The refresh drops the appended page, so the count returns to the first page's 37.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 37);
    }

    @Test
    public void pageJumpLoadsThePageAndIgnoresAnEmptyNumber() {
        page.findViewById(R.id.fab_page_story).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The number field is still empty here, so confirming must start no load, and the idled
        // list keeps its 37 rows.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(37, list.getAdapter().getItemCount());
        page.findViewById(R.id.fab_page_story).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText("2");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Page two holds the last twelve of the 48 stories.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void pageJumpDropsTheReplyOfTheLoadBeforeIt() throws InterruptedException {
        page.findViewById(R.id.fab_page_story).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText("1");
        // The next page is asked for, and page one is jumped to before that reply comes.
        list.scrollBy(0, 100_000);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The first wait lasts until the jump's page has filled the list. The sleep and idle then
        // give the held next-page reply time to arrive. 37 rows rather than 49, with the top-rated
        // story first, show that the reply was dropped.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(37, list.getAdapter().getItemCount());
        assertEquals("Tiên Lộ Mờ Sương", TestSupport.shownText(list).split("\n")[0]);
    }

    @Test
    public void recreatedListKeepsItsOptions() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeatureActivity.class)
                .putExtra("KEY_SORT", "updated").putExtra("KEY_CATEGORY", "").putExtra("KEY_FULL", true)
                .putExtra("KEY_CATEGORY_NIN", "");
        ActivityController<FeatureActivity> controller = Robolectric.buildActivity(FeatureActivity.class, intent).setup();
        // recreate() tears the activity down and builds it again, and the tab titles are read from
        // the rebuilt instance.
        TabLayout tabs = controller.recreate().get().findViewById(R.id.tablayout_feature);
        // Tab three lists trending stories when the list is of full stories.
        assertEquals("Thịnh hành", tabs.getTabAt(2).getText().toString());
    }
}
