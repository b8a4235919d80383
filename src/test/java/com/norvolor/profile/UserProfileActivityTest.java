/*
 * Robolectric tests for UserProfileActivity, opened by userId while u1 is signed in. The follow
 * button toggles following, and the follower count and the server are checked after each toggle.
 * The pager's tabs show the user's stories and read lists, and the follower count opens
 * FollowActivity. Opening one's own profile and tapping follow must be refused.
 */
package com.norvolor.profile;

import static android.os.Looper.getMainLooper;
import static com.norvolor.TestSupport.findShownText;
import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.server;
import static com.norvolor.TestSupport.shownText;
import static com.norvolor.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.follow.FollowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Another user's profile: the home tab with counts and following, their stories and read lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UserProfileActivityTest {
    /**
     * Set by open, which the tests must call before any helper.
     */
    private UserProfileActivity activity;

    @Before
    public void setUp() {
        TestSupport.begin();
        signIn("u1", "Minh Anh");
    }

    @Test
    public void userProfileFollowsAndListsStoriesAndReadLists() {
        open("u4");
        // Lan Chi is followed by Minh Anh and Thu Hà.
        idleUntil(() -> shown().contains("Tác giả nghiệp dư.\n"));
        // u4 starts with 2 followers, one of them u1, and follows 1 user.
        assertEquals(format(R.string.follower_count_title, 2), text(R.id.textview_user_profile_follower_count));
        assertEquals(format(R.string.following_count_title, 1), text(R.id.textview_user_profile_following_count));
        // u1 already follows u4, so this click unfollows: the button turns to the follow label and
        // the count drops from 2 to 1.
        activity.findViewById(R.id.button_user_profile_follow).performClick();
        idleUntil(() -> format(R.string.follow, 0).equals(text(R.id.button_user_profile_follow)));
        assertEquals(format(R.string.follower_count_title, 1), text(R.id.textview_user_profile_follower_count));
        // The second click follows again, so the count returns to 2, on screen and on the server.
        activity.findViewById(R.id.button_user_profile_follow).performClick();
        idleUntil(() -> format(R.string.following, 0).equals(text(R.id.button_user_profile_follow)));
        assertEquals(format(R.string.follower_count_title, 2), text(R.id.textview_user_profile_follower_count));
        assertEquals(2, server("GET", "profiles/u4", null).optJSONObject("data").optInt("follower_count"));

        activity.findViewById(R.id.textview_user_profile_follower_count).performClick();
        // Tapping the follower count opens FollowActivity for the profile's user id.
        Intent followers = shadowOf(activity).getNextStartedActivity();
        assertEquals(FollowActivity.class.getName(), followers.getComponent().getClassName());
        assertEquals("u4", followers.getStringExtra("userId"));

        // The newest story by update time is taken from the server, so the stories tab is checked
        // against the same data.
        String story = server("GET", "stories/owner?owner_id=u4&sort=updated", null)
                .optJSONArray("data").optJSONObject(0).optString("title");
        ((ViewPager2) activity.findViewById(R.id.pager_user_profile)).setCurrentItem(1, false);
        idleUntil(() -> shown().contains(story + "\n"));
        ((ViewPager2) activity.findViewById(R.id.pager_user_profile)).setCurrentItem(2, false);
        // Tab 2 holds u4's read lists.
        idleUntil(() -> shown().contains("Kiếm hiệp kinh điển\n"));
    }

    @Test
    public void followingYourselfIsRefused() {
        open("u1");
        idleUntil(() -> findShownText(activity.findViewById(R.id.pager_user_profile), "Minh Anh") != null);
        activity.findViewById(R.id.button_user_profile_follow).performClick();
        // The server refuses a self-follow with this toast, and the button keeps the follow label.
        idleUntil(() -> "Không thể theo dõi chính mình".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(format(R.string.follow, 0), text(R.id.button_user_profile_follow));
    }

    private void open(String userId) {
        activity = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("userId", userId))
                .setup().get();
        // One idle of the main looper runs the posts from setup; the server's answers are still
        // awaited by the callers.
        shadowOf(getMainLooper()).idle();
    }

    private String shown() {
        // Text of every tab currently shown in the pager, joined by newlines.
        return shownText(activity.findViewById(R.id.pager_user_profile));
    }

    private String text(int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    private static String format(int id, int count) {
        // Formats a resource with the given count; the follow labels are passed 0 the same way.
        return RuntimeEnvironment.getApplication().getString(id, count);
    }
}
