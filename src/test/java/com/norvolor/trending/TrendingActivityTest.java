/*
 * Opens TrendingActivity under Robolectric and checks that each trending type is a tab whose list
 * shows rows as a rank followed by a title. The day tab is read first; the month tab is then
 * selected and its list read. Finally a tap on a row should start StoryDetailActivity with that
 * row's story.
 */
package com.norvolor.trending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.story.StoryDetailActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.NovelInfo;

/** The trending stories: a tab per trending type, ranked. */
@RunWith(RobolectricTestRunner.class)
public class TrendingActivityTest {

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    /** The list of the trending tab at position, once its first rows show. */
    private RecyclerView tabList(TrendingActivity activity, int position) {
        // Looks up the page fragment by the tag "f" plus position, the tag ViewPager2's
        // FragmentStateAdapter gives a page whose item id equals its position; a page that has not
        // been created yet yields null here.
        View page = activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
        RecyclerView list = page.findViewById(R.id.recyclerview_trending_stories);
        // Waiting for more than two children, at least three rows, ensures that rows 0 and 1 are
        // bound before the test reads them.
        TestSupport.idleUntil(() -> list.getChildCount() > 2);
        return list;
    }

    @Test
    public void trendingTypesAsTabsWithRanks() {
        TrendingActivity activity = Robolectric.buildActivity(TrendingActivity.class).setup().get();
        RecyclerView day = tabList(activity, 0);
        // Each row's text is its rank, a newline, then the title, so the prefix "1\n" checks both
        // the rank and which story ranks first.
        assertTrue(TestSupport.shownText(day.getChildAt(0)).startsWith("1\nLong Tộc Thức Tỉnh\n"));
        assertTrue(TestSupport.shownText(day.getChildAt(1)).startsWith("2\nTu Tiên Từ Con Số Không\n"));
        TabLayout tabs = activity.findViewById(R.id.tablayout_trending);
        assertEquals("Tháng", tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();
        // Lets the page switch finish so that the month page's fragment exists before tabList
        // looks it up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView month = tabList(activity, 2);
        assertTrue(TestSupport.shownText(month.getChildAt(1)).startsWith("2\nTiên Lộ Mờ Sương\n"));
        // Clicks the rank-2 month row, which is story s2.
        month.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("s2", ((NovelInfo) intent.getParcelableExtra("KEY_STORY")).getNovelId());
    }
}
