package com.norvolor.review;

import static com.norvolor.TestSupport.findShownText;
import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.login.LoginActivity;

import app.model.NovelInfo;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoryReviewActivityTest {
    static final String S2 = "{\"id\": \"s2\", \"title\": \"Tu tiên\", \"star\": 14, \"review_count\": 3}";
    static final String FIRST = "Thế giới tu tiên rộng lớn, nhân vật chính trưởng thành từng bước.";

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    /** The screen of the story, once the review with comment shows. */
    static StoryReviewActivity open(String storyJson, String comment) throws Exception {
        Intent intent = new Intent().putExtra("story", NovelInfo.fromJson(new JSONObject(storyJson)));
        StoryReviewActivity activity = Robolectric.buildActivity(StoryReviewActivity.class, intent).setup().get();
        idleUntil(() -> findShownText(activity.getWindow().getDecorView(), comment) != null);
        return activity;
    }

    static View firstRow(StoryReviewActivity activity) {
        return TestSupport.rowWith(activity.findViewById(R.id.recyclerview_story_review), FIRST);
    }

    static String tapLike(StoryReviewActivity activity) {
        firstRow(activity).findViewById(R.id.linearlayout_review_reply_like).performClick();
        idleUntil(() -> firstRow(activity).findViewById(R.id.linearlayout_review_reply_like).isClickable());
        return ((TextView) firstRow(activity).findViewById(R.id.textview_review_reply_like_title)).getText().toString();
    }

    @Test
    public void storyReviews() throws Exception {
        StoryReviewActivity activity = open(S2, FIRST);
        String shown = shownText(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("4.7\n") && shown.contains("3 đánh giá"));
        tapLike(activity);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestSupport.signIn("u2", "Thu Hà");
        assertEquals("3", tapLike(activity));
        assertEquals("2", tapLike(activity));

        firstRow(activity).findViewById(R.id.textview_user_review_name).performClick();
        assertEquals("u1", shadowOf(activity).getNextStartedActivity().getStringExtra("userId"));
        firstRow(activity).findViewById(R.id.textview_review_reply).performClick();
        assertEquals(ReviewReplyActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
