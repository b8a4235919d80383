/*
 * Robolectric tests of the profile tab in MainActivity. openTab builds the activity, selects the
 * profile item in the bottom navigation, idles the main looper and clears any intents started so
 * far. open then clicks a row found by its title and returns the intent that click started.
 * Expected titles are read from string resources, so the tests follow the app's own text. Signed
 * in, each row opens its screen or outside action; signed out, the account and history rows lead
 * to sign-in.
 */
package app.profile;

import static android.os.Looper.getMainLooper;
import static com.norvolor.TestSupport.findShownText;
import static com.norvolor.TestSupport.shownText;
import static com.norvolor.TestSupport.signIn;
import static com.norvolor.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norvolor.MainActivity;
import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.category.CategorySettingActivity;
import com.norvolor.follow.FollowActivity;
import com.norvolor.history.ReviewHistoryActivity;
import com.norvolor.history.UserHistoryActivity;
import com.norvolor.login.LoginActivity;
import com.norvolor.mystory.MyStoriesActivity;
import com.norvolor.notification.NotificationsActivity;
import com.norvolor.profile.ProfileActivity;
import com.norvolor.readlist.CommunityReadListsActivity;
import com.norvolor.readlist.LikedReadListsActivity;
import com.norvolor.readlist.MyReadListsActivity;
import com.norvolor.review.UserReviewsActivity;
import com.norvolor.setting.ReaderSettingActivity;
import com.norvolor.subcribe.SubcribeStoriesActivity;
import com.norvolor.subscriptions.SubscriptionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile tab of the main screen: its rows, and the screen or link each one opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class ProfileFragmentTest {
    /**
     * Set by openTab; open reads both fields, so openTab must run first.
     */
    private Activity activity;
    private View list;

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    @Test
    public void profileTabRowsOpenTheirScreens() {
        // Signing in before openTab makes the tab build its signed-in rows.
        signIn("u1", "Minh Anh");
        openTab();
        assertTrue(shownText(list).contains(text(R.string.person_history_view_subtitle)));
        // Each row pairs a title with either the expected activity class or, for rows leaving the
        // app, the expected intent action.
        Object[][] rows = {
                {"Minh Anh", ProfileActivity.class},
                {text(R.string.person_my_story_create_title), MyStoriesActivity.class},
                {text(R.string.person_my_story_list_title), MyStoriesActivity.class},
                {text(R.string.person_history_like_title), UserHistoryActivity.class},
                {text(R.string.person_subcribe_story_title), SubcribeStoriesActivity.class},
                {text(R.string.person_notifications_title), NotificationsActivity.class},
                {text(R.string.person_subscriptions_pro_title), SubscriptionsActivity.class},
                {text(R.string.person_my_readlists_title), MyReadListsActivity.class},
                {text(R.string.person_liked_readlists_title), LikedReadListsActivity.class},
                {text(R.string.person_community_readlists_title), CommunityReadListsActivity.class},
                {text(R.string.person_history_review_title), ReviewHistoryActivity.class},
                {text(R.string.person_review_community_title), UserReviewsActivity.class},
                {text(R.string.person_reader_title), ReaderSettingActivity.class},
                {text(R.string.person_category_setting_title), CategorySettingActivity.class},
                {text(R.string.person_review_application_title), Intent.ACTION_VIEW},
                {text(R.string.person_feedback_mail_title), Intent.ACTION_SENDTO},
                {text(R.string.person_facebook_page_title), Intent.ACTION_VIEW},
                {text(R.string.person_share_application_title), Intent.ACTION_CHOOSER},
                {text(R.string.privacy_policy_application_title), Intent.ACTION_VIEW},
        };
        for (Object[] row : rows) {
            Intent intent = open((String) row[0]);
            // A class is compared by name; an action string is compared as it is.
            Object expected = row[1] instanceof Class ? ((Class<?>) row[1]).getName() : row[1];
            // The share row, for example, yields an intent with no component, so its
            // ACTION_CHOOSER action is compared instead.
            String shown = intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
            assertEquals((String) row[0], expected, shown);
        }
        // The like-history row passes KEY_TYPE as 1; the default of -1 makes a missing extra fail.
        assertEquals(1, open(text(R.string.person_history_like_title)).getIntExtra("KEY_TYPE", -1));
        Intent following = open(text(R.string.person_following_title));
        assertEquals(FollowActivity.class.getName(), following.getComponent().getClassName());
        // The following row passes the signed-in user's id, u1.
        assertEquals("u1", following.getStringExtra("userId"));

        // The theme row opens a dialog instead of an activity, so the check is on the latest
        // dialog.
        row(list, text(R.string.person_theme_title)).performClick();
        // Runs pending main-thread work so the dialog is shown before the check.
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signedOutTabOffersSignInAndItBeforeHistory() {
        openTab();
        // Signed out, the history row is absent from the list.
        assertNull(findShownText(list, text(R.string.person_history_view_title)));
        // Both the account row and the review-history row send a signed-out user to LoginActivity.
        assertEquals(LoginActivity.class.getName(), open(text(R.string.person_account_title)).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), open(text(R.string.person_history_review_title)).getComponent().getClassName());
    }

    private void openTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_person);
        // Idling lets the fragment switch from selecting the navigation item finish before the
        // list is looked up.
        shadowOf(getMainLooper()).idle();
        list = activity.findViewById(R.id.recyclerview_person);
        // Intents started while the activity was set up are cleared, so open reads only the intent
        // started by its own click.
        shadowOf(activity).clearNextStartedActivities();
    }

    private Intent open(String title) {
        row(list, title).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(int id) {
        // Reads the app's string resources, so expected titles match what the rows show.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
