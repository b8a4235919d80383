/*
 * Checks under Robolectric that the subscribed-stories screen, opened with user u1 signed in,
 * lists a story, that tapping it starts StoryDetailActivity carrying that story, and that back
 * finishes the screen.
 */
package com.norvolor.subcribe;

import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.norvolor.TestSupport;
import com.norvolor.story.StoryDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.NovelInfo;

/**
 * The stories the signed-in user subscribed to, from the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class SubcribeStoriesActivityTest {

    @Before
    public void setUp() {
        TestSupport.begin();
        // Signing in here, before any test builds the activity, means the screen reads a session
        // that already holds u1 when it loads its list.
        TestSupport.signIn("u1", "Minh Anh");
    }

    @Test
    public void subscribedStoriesOpenTheirStoryAndBackCloses() {
        SubcribeStoriesActivity activity = Robolectric.setupActivity(SubcribeStoriesActivity.class);
        View screen = activity.getWindow().getDecorView();
        // The list arrives asynchronously, so the test idles the looper until the title is shown;
        // tapping earlier would find no row.
        idleUntil(() -> shownText(screen).contains("Long Tộc Thức Tỉnh"));

        TestSupport.tap(screen, "Long Tộc Thức Tỉnh");
        // getNextStartedActivity removes the recorded intent as it returns it, so it can be read
        // only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The story travels as the parcelable KEY_STORY extra, and s13 is the id expected for the
        // tapped title.
        assertEquals("s13", ((NovelInfo) intent.getParcelableExtra("KEY_STORY")).getNovelId());

        TestSupport.tapBack(screen);
        assertTrue(activity.isFinishing());
    }
}
