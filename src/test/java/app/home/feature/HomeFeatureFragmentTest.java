/*
 * Robolectric tests that drive MainActivity's home tab through TestSupport helpers. openHome
 * writes an excluded category into the default shared preferences, builds the activity, and idles
 * until text from the server's sections appears. Tests then tap shown text in the home
 * RecyclerView and check the Intent that the tap starts, read from the activity's shadow. The
 * fields activity and list are set only by openHome, so any test that uses tap must call openHome
 * first. The story group tests skip the home tab: they build FragmentContainerActivity with the
 * same extras the group shortcut puts.
 */
package app.home.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvolor.FragmentContainerActivity;
import com.norvolor.MainActivity;
import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.category.CategorySettingActivity;
import com.norvolor.category.CategoryStoriesActivity;
import com.norvolor.feature.FeatureActivity;
import com.norvolor.filter.FilterActivity;
import com.norvolor.readlist.CommunityReadListsActivity;
import com.norvolor.review.UserReviewsActivity;
import com.norvolor.story.StoryDetailActivity;
import com.norvolor.trending.TrendingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.model.NovelInfo;

/** The home tab: its sections, shortcuts and story groups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class HomeFeatureFragmentTest {
    /**
     * Both fields are assigned by openHome and stay null until it runs; tap reads both.
     */
    private MainActivity activity;
    private View list;

    /**
     * Runs TestSupport.begin before each test, ahead of any preference write or activity build.
     */
    @Before
    public void setUp() {
        TestSupport.begin();
    }

    /** The home tab of a user who excluded Huyền Huyễn, once the server's sections show. */
    private void openHome() {
        // The exclusion must be stored before buildActivity so the tab's first load already reads
        // it; commit writes synchronously, so the value is in place when setup starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("GLOBAL_CATEGORY_NIN_ID_KEY", "Huyền Huyễn").commit();
        // setup() takes the activity through create, start and resume, so the home fragment's view
        // and list exist when the next line looks them up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerview_home_feature);
        // The server's suggested tags and story groups replace the defaults.
        TestSupport.idleUntil(() -> TestSupport.findShownText(list, "Đề cử tuần này") != null);
    }

    /** Taps the text and returns the screen the tap starts. */
    private Intent tap(String text) {
        TestSupport.tap(list, text);
        // getNextStartedActivity consumes the intent it returns, so each tap in a loop reads its
        // own intent in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sectionsLeaveOutExcludedCategoriesUntilRefreshed() {
        openHome();
        // The newest updated story is Huyền Huyễn, which the user excluded.
        assertNull(TestSupport.findShownText(list, "Tinh Hà Chiến Hạm"));
        // Clearing the exclusion alone leaves the shown sections as they were; the pull to refresh
        // below makes them reload with the new preference.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("GLOBAL_CATEGORY_NIN_ID_KEY", "").commit();
        TestSupport.pullToRefresh((SwipeRefreshLayout) activity.findViewById(R.id.swipe_home_feature));
        // The excluded story appears only after the refresh, which shows the sections were
        // filtered by the preference rather than missing from the server.
        TestSupport.idleUntil(() -> TestSupport.findShownText(list, "Tinh Hà Chiến Hạm") != null);
    }

    @Test
    public void eachShortcutOpensItsScreen() {
        openHome();
        // Each row holds a shortcut label, the expected KEY_SORT value and the expected KEY_FULL
        // flag; "Truyện hoàn thành" expects an empty sort with full set to true.
        Object[][] lists = {{"Đánh giá cao", "star", false}, {"Yêu thích", "like_count", false},
                {"Xem nhiều", "view_count", false}, {"Mới hoàn thành", "updated", true},
                {"Hoàn thành, đánh giá cao", "star", true}, {"Hoàn thành, yêu thích", "like_count", true},
                {"Hoàn thành, xem nhiều", "view_count", true}, {"Mới đăng", "created", false},
                {"Truyện hoàn thành", "", true}};
        for (Object[] row : lists) {
            Intent intent = tap((String) row[0]);
            assertEquals(row[0].toString(), FeatureActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(row[1], intent.getStringExtra("KEY_SORT"));
            // The default passed is the opposite of the expected flag, so a missing extra fails;
            // for a row expecting true, an absent extra would read back false.
            assertEquals(row[2], intent.getBooleanExtra("KEY_FULL", !(Boolean) row[2]));
            // Every list shortcut forwards the category excluded in openHome, so the opened list
            // keeps leaving it out.
            assertEquals("Huyền Huyễn", intent.getStringExtra("KEY_CATEGORY_NIN"));
        }
        // These shortcuts carry no extras worth checking; only the screen class each one starts is
        // compared.
        Object[][] screens = {{"Thịnh hành", TrendingActivity.class}, {"Lọc truyện", FilterActivity.class},
                {"Đánh giá mới", UserReviewsActivity.class}, {"Danh sách đọc", CommunityReadListsActivity.class}};
        for (Object[] row : screens) {
            assertEquals(((Class<?>) row[1]).getName(), tap((String) row[0]).getComponent().getClassName());
        }
        // A suggested tag from the server opens that category's story list, with the tag text
        // passed under "category".
        Intent tag = tap("Trinh Thám");
        assertEquals(CategoryStoriesActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("Trinh Thám", tag.getStringExtra("category"));
        // A story group shortcut opens the generic fragment container, passing the group's server
        // id and title.
        Intent group = tap("Kiếm hiệp kinh điển");
        assertEquals(FragmentContainerActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("g2", group.getStringExtra("KEY_GROUP_ID"));
        assertEquals("Kiếm hiệp kinh điển", group.getStringExtra("KEY_GROUP_TITLE"));
        // A story card passes its whole NovelInfo as a parcelable, so the detail screen gets the
        // title without a fetch.
        Intent story = tap("Chiến Thần Trở Lại");
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("Chiến Thần Trở Lại", ((NovelInfo) story.getParcelableExtra("KEY_STORY")).getTitle());
        ((Toolbar) activity.findViewById(R.id.toolbar_home_feature_fragment)).getMenu().performIdentifierAction(R.id.tag_setting_menu, 0);
        // The tag-setting toolbar item, fired just above through performIdentifierAction, opens
        // the category settings screen.
        assertEquals(CategorySettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sectionsShowOnceWhenTheViewIsMadeAgain() {
        openHome();
        // MainActivity adds the home fragment under the string form of its navigation item id, so
        // it is found by that tag.
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.navigation_feature));
        // Detaching and then attaching the same instance destroys and rebuilds its view; commitNow
        // runs each transaction before the next line.
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        // The rebuilt view reuses sections the fragment already holds, and the count must show
        // each of them once rather than appended a second time.
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        // Top four, new, updated, full, discover, tags, story groups.
        assertEquals(7, ((RecyclerView) home.getView().findViewById(R.id.recyclerview_home_feature)).getAdapter().getItemCount());
    }

    /** The story group screen as the home screen's group shortcut starts it. */
    private static View storyGroup(String id, String title) {
        // Uses the extras the group shortcut puts: FRAGMENT_TO_LOAD_KEY names the fragment to
        // show, and the group id and title follow. Returning the content root leaves the activity
        // field untouched, so these tests need no openHome.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra("FRAGMENT_TO_LOAD_KEY", "StoryGroupFragment").putExtra("KEY_GROUP_ID", id)
                .putExtra("KEY_GROUP_TITLE", title);
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get()
                .findViewById(android.R.id.content);
    }

    @Test
    public void storyGroupInItsOrder() {
        View root = storyGroup("g2", "Kiếm hiệp kinh điển");
        TestSupport.idleUntil(() -> TestSupport.findShownText(root, "Thiên Long Kỳ Hiệp") != null);
        // The group title comes first, followed by the stories in the order the server lists them
        // for g2.
        TestSupport.assertShownInOrder(root, "Kiếm hiệp kinh điển", "Kiếm Khách Phương Nam", "Kiếm Đạo Độc Tôn",
                "Tuyết Sơn Phi Hồ", "Thiên Long Kỳ Hiệp");
    }

    @Test
    public void storyGroupTheServerDoesNotKnowShowsItsAnswer() {
        // For an id the server has no group for, the screen shows its not-found text even though
        // the title passed is empty.
        View root = storyGroup("g9", "");
        TestSupport.idleUntil(() -> TestSupport.findShownText(root, "Không tìm thấy nhóm truyện") != null);
    }
}
