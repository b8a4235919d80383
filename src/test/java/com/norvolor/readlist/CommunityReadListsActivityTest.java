/*
 * Robolectric tests for CommunityReadListsActivity and LikedReadListsActivity. Lists are found by
 * row text, opened in the same activity and watched through its views. A like needs a signed-in
 * user, and liking then unliking changes the shown count by one each way. A second pull-to-refresh
 * during a load must not change the item count. Loading must also resume after the activity is
 * paused during its first load.
 */
package com.norvolor.readlist;

import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.pullToRefresh;
import static com.norvolor.TestSupport.rowWith;
import static com.norvolor.TestSupport.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.login.LoginActivity;

import api.EventManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The community's public read lists, and the lists the user liked. */
@RunWith(RobolectricTestRunner.class)
public class CommunityReadListsActivityTest {

    @Before
    public void setUp() {
        // Each test starts from the same server state and signs in only where it needs a user.
        TestSupport.begin();
    }

    /** Opens the list shown as title and waits for one of its stories. */
    static RecyclerView openList(Activity activity, int listId, String title, String story) {
        // The tapped row opens the list inside the same activity, which is why
        // recyclerview_readlist is looked up there.
        rowWith(activity.findViewById(listId), title).performClick();
        // The list view may not exist yet, so it is checked for null before its rows are searched.
        idleUntil(() -> activity.findViewById(R.id.recyclerview_readlist) != null
                && rowWith(activity.findViewById(R.id.recyclerview_readlist), story) != null);
        return activity.findViewById(R.id.recyclerview_readlist);
    }

    /** Pulls twice, the second while the first page of path is on its way; waits for both. */
    static void pullTwice(SwipeRefreshLayout swipe, String path) {
        // A one-element array lets the listener count finished requests for the test thread.
        int[] pages = {0};
        EventManager.getInstance().getRequestQueue().addRequestFinishedListener(request -> {
            // Only URLs with path followed by "?" are counted, so other requests on the queue do
            // not add to the count.
            if (request.getUrl().contains(path + "?")) pages[0]++;
        });
        pullToRefresh(swipe);
        // The second pull comes before the first reply is handled, which is the overlapping case
        // under test.
        pullToRefresh(swipe);
        // Both requests finished, so the counts compared by the callers include both replies.
        idleUntil(() -> pages[0] == 2);
    }

    @Test
    public void communityReadLists() {
        CommunityReadListsActivity activity = Robolectric.buildActivity(CommunityReadListsActivity.class).setup().get();
        idleUntil(() -> rowWith(activity.findViewById(R.id.recyclerview_commnunity_readlists), "Kiếm hiệp kinh điển") != null);
        String shown = shownText(activity.findViewById(R.id.recyclerview_commnunity_readlists));
        // The community list must leave out "Đọc dần" and show "Truyện hay nên đọc" above "Ngôn
        // tình nhẹ nhàng"; the message shows the whole text on failure.
        assertTrue(shown, !shown.contains("Đọc dần") && shown.indexOf("Truyện hay nên đọc") < shown.indexOf("Ngôn tình nhẹ nhàng"));

        RecyclerView list = openList(activity, R.id.recyclerview_commnunity_readlists, "Ngôn tình nhẹ nhàng", "Chuyện Tình Quán Cà Phê");
        rowWith(list, "Ngôn tình nhẹ nhàng").findViewById(R.id.imagebutton_readlist_first_like_button).performClick();
        // Without a user, the like button starts LoginActivity instead of liking.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestSupport.signIn("u3", "Quốc Bảo");
        rowWith(list, "Ngôn tình nhẹ nhàng").findViewById(R.id.imagebutton_readlist_first_like_button).performClick();
        // After sign-in the like counts: the shown like count goes from 3 to 4.
        idleUntil(() -> rowWith(list, "4") != null);
        rowWith(list, "Ngôn tình nhẹ nhàng").findViewById(R.id.imagebutton_readlist_first_like_button).performClick();
        // The second tap unlikes it, and the count returns to 3.
        idleUntil(() -> rowWith(list, "3") != null);
    }

    @Test
    public void listsLoadAfterLeavingDuringALoad() {
        ActivityController<CommunityReadListsActivity> controller = Robolectric.buildActivity(CommunityReadListsActivity.class)
                .create().start().resume().pause();
        controller.resume().visible();
        // After resuming, the list must still fill in.
        idleUntil(() -> rowWith(controller.get().findViewById(R.id.recyclerview_commnunity_readlists), "Kiếm hiệp kinh điển") != null);
    }

    @Test
    public void likedReadLists() {
        TestSupport.signIn("u1", "Minh Anh");
        LikedReadListsActivity activity = Robolectric.buildActivity(LikedReadListsActivity.class).setup().get();
        idleUntil(() -> rowWith(activity.findViewById(R.id.recyclerview_liked_readlists), "Kiếm hiệp kinh điển") != null);
        String shown = shownText(activity.findViewById(R.id.recyclerview_liked_readlists));
        // u1's liked lists include these two and leave out a list u1 did not like.
        assertTrue(shown, shown.contains("Ngôn tình nhẹ nhàng") && shown.contains("Trinh thám đỉnh") && !shown.contains("Truyện hay nên đọc"));
        RecyclerView lists = activity.findViewById(R.id.recyclerview_liked_readlists);
        int count = lists.getAdapter().getItemCount();
        pullTwice(activity.findViewById(R.id.swipe_liked_readlists), "storyreadlists/liked");
        // Two overlapping refreshes leave the same number of read lists, so the second reply
        // replaced the first rather than adding to it.
        assertEquals(count, lists.getAdapter().getItemCount());

        RecyclerView list = openList(activity, R.id.recyclerview_liked_readlists, "Trinh thám đỉnh", "Phố Cổ Kỳ Án");
        count = list.getAdapter().getItemCount();
        pullTwice(activity.findViewById(R.id.swipe_readlist), "storyreadlists/stories");
        // The same holds for the stories of the opened list.
        assertEquals(count, list.getAdapter().getItemCount());
    }
}
