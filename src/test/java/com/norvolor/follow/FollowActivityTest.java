/*
 * Opens FollowActivity for user "u4", first with the SCREEN_ID "follower" and then with
 * "following", and waits for the expected names in each list. It also checks that tapping a
 * follower row starts UserProfileActivity with that user's id under "userId".
 */
package com.norvolor.follow;

import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.row;
import static com.norvolor.TestSupport.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.profile.UserProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The users who follow a profile, or whom it follows; a row opens that user's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowActivityTest {

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    @Test
    public void followListsOpenProfiles() {
        FollowActivity activity = open("follower", "u4");
        View list = activity.findViewById(R.id.recyclerview_follow);
        // Matching "Minh Anh\n" rather than the bare name ties the match to the end of a line in
        // the shown text.
        idleUntil(() -> shownText(list).contains("Minh Anh\n"));
        assertTrue(shownText(list).contains("Thu Hà\n"));
        row(list, "Minh Anh").performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u1", profile.getStringExtra("userId"));

        // A second, separate activity is opened for the same user's "following" list; the first
        // one is left as it is.
        View following = open("following", "u4").findViewById(R.id.recyclerview_follow);
        idleUntil(() -> shownText(following).contains("Thu Hà\n"));
    }

    /**
     * Both extras are read by the activity: SCREEN_ID picks which list it shows and userId whose
     * list it is. setup() takes it through create, start and resume before it is returned.
     */
    private static FollowActivity open(String screen, String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class)
                .putExtra("SCREEN_ID", screen).putExtra("userId", userId);
        return Robolectric.buildActivity(FollowActivity.class, intent).setup().get();
    }
}
