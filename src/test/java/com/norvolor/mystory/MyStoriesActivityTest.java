/*
 * Robolectric tests for MyStoriesActivity signed in as u2: the stories list and the create-story
 * form, both shown as fragments in my_stories_frame_layout. The start helper builds the activity
 * from an intent, and a KEY_CREATE_STORY extra opens the form instead of the list. The checks read
 * the joined text of the frame, the fragment currently in it, the back stack and the server's
 * list.
 */
package com.norvolor.mystory;

import static com.norvolor.TestSupport.begin;
import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.row;
import static com.norvolor.TestSupport.server;
import static com.norvolor.TestSupport.shownText;
import static com.norvolor.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.norvolor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.mystory.MyStoriesFragment;
import app.mystory.MyStoryFragment;

/** The author's stories screen: the list, and creating a story. */
@RunWith(RobolectricTestRunner.class)
public class MyStoriesActivityTest {
    /**
     * Set by start; root and current read from it, so start must run first.
     */
    private MyStoriesActivity activity;

    @Before
    public void setUp() {
        begin();
        signIn("u2", "Thu Hà");
    }

    /** The author's stories, last updated first; a tap opens the story's fields. */
    @Test
    public void myStories() {
        start(new Intent());
        // The list loads from the server, so the test waits for a known title before reading its
        // order.
        idleUntil(() -> shownText(root()).contains("Mùa Hoa Gạo Đỏ"));
        String shown = shownText(root());
        assertTrue(shown.indexOf("Bản Thảo Chưa Đặt Tên") < shown.indexOf("Nhật Ký Người Gác Đèn"));
        assertTrue(shown.indexOf("Lời Nguyền Giếng Cổ") < shown.indexOf("Mùa Hoa Gạo Đỏ"));
        row(root(), "Mùa Hoa Gạo Đỏ").performClick();
        // shownText joins the visible texts with newlines, so a label directly followed by its
        // value shows that the story's fields screen is open.
        idleUntil(() -> shownText(root()).contains("Tên truyện\nMùa Hoa Gạo Đỏ\nTác giả\nThu Hà\n"));
        assertTrue(shownText(root()).contains("Trạng thái\nHoàn thành\n"));
    }

    /** The new story is the author's, and its screen takes the form's place. */
    @Test
    public void createStory() throws Exception {
        start(new Intent().putExtra(MyStoriesActivity.KEY_CREATE_STORY, true));
        post("  Gió Mùa  ");
        // The title was typed with spaces around it and must be shown trimmed.
        idleUntil(() -> current() instanceof MyStoryFragment && shownText(root()).contains("Tên truyện\nGió Mùa\n"));
        // An empty back stack means the story screen replaced the form instead of being pushed
        // above it.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Gió Mùa", server("GET", "mystories", "token-u2").getJSONArray("data").getJSONObject(0).getString("title"));
    }

    @Test
    public void createStoryWithEmptyTitle() {
        start(new Intent().putExtra(MyStoriesActivity.KEY_CREATE_STORY, true));
        // A title of spaces only counts as empty and is refused locally with the length toast; the
        // form fragment stays in place.
        post("   ");
        assertEquals("Tên truyện cần từ 1 đến 150 ký tự", ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof StoryCreateFragment);
    }

    private void start(Intent intent) {
        // setClass points the caller's intent at MyStoriesActivity and keeps any extras already
        // put on it.
        intent.setClass(RuntimeEnvironment.getApplication(), MyStoriesActivity.class);
        activity = Robolectric.buildActivity(MyStoriesActivity.class, intent).setup().get();
    }

    private void post(String title) {
        ((EditText) root().findViewById(R.id.edittext_my_story_title)).setText(title);
        root().findViewById(R.id.button_my_story_create_post).performClick();
        // Hands control to idleUntil with a condition that already holds, so work posted by the
        // click can run before the caller checks the result.
        idleUntil(() -> true);
    }

    private View root() {
        // The frame that hosts whichever fragment is current, so text lookups cover the list, the
        // form or a story.
        return activity.findViewById(R.id.my_stories_frame_layout);
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.my_stories_frame_layout);
    }
}
