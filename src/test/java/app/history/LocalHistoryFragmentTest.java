/*
 * Drives the history tab inside MainActivity under Robolectric. Three stored stories appear under
 * three group headers. Tapping a header opens LocalStoriesActivity for that group, and tapping a
 * story opens its detail screen. After the tab's fragment is detached and reattached, the list is
 * rebuilt with the same groups.
 */
package app.history;

import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.shownText;
import static com.norvolor.TestSupport.tap;
import static com.norvolor.history.LocalStoriesActivityTest.store;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norvolor.MainActivity;
import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.history.LocalStoriesActivity;
import com.norvolor.story.StoryDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.NovelInfo;

/**
 * The history tab: the stories read, liked and downloaded on this device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class LocalHistoryFragmentTest {

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    @Test
    public void historyTab() {
        // Each story gets a nonzero value in a different one of the three numeric slots, and the
        // assertion below shows each then lands in exactly one group.
        store("s3", "Thành Phố Không Ngủ", 1000, 0, 0);
        store("s4", "Trở Về Năm Mười Tám", 0, 2000, 0);
        store("s5", "Vụ Án Con Đò", 0, 0, 3000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_history);
        View list = activity.findViewById(R.id.recyclerview_local_history);
        // The list fills in asynchronously, so the test waits for the last group's story before
        // reading the text.
        idleUntil(() -> shownText(list).contains("Vụ Án Con Đò"));
        assertEquals("Đã xem\nThành Phố Không Ngủ\nĐã thích\nTrở Về Năm Mười Tám\nĐã tải\nVụ Án Con Đò\n", shownText(list));

        tap(list, "Đã thích");
        // getNextStartedActivity consumes the intent it returns, so the next call sees only the
        // intent from the second tap.
        Intent group = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalStoriesActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("liked", group.getStringExtra("KEY_TYPE"));
        tap(list, "Vụ Án Con Đò");
        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("s5", ((NovelInfo) story.getParcelableExtra("KEY_STORY")).getNovelId());

        // The tab's view is made anew while the fragment stays: still three groups.
        Fragment history = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.navigation_history));
        activity.getSupportFragmentManager().beginTransaction().detach(history).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(history).commitNow();
        RecyclerView again = activity.findViewById(R.id.recyclerview_local_history);
        idleUntil(() -> shownText(again).contains("Vụ Án Con Đò"));
        assertEquals(3, again.getAdapter().getItemCount());
    }
}
