package com.norvolor.review;

import static com.norvolor.TestSupport.findShownText;
import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.story.StoryDetailActivity;

import app.model.NovelInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserReviewsActivityTest {

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    @Test
    public void communityReviews() {
        UserReviewsActivity activity = Robolectric.buildActivity(UserReviewsActivity.class).setup().get();
        idleUntil(() -> rowWith(activity.findViewById(R.id.recyclerview_user_reviews), "Kiếm đạo thuần túy, đọc mãi không chán.") != null);
        assertNotNull(findShownText(activity.findViewById(R.id.ad_view_container_user_review), "Quảng cáo"));

        View row = rowWith(activity.findViewById(R.id.recyclerview_user_reviews), "Kiếm đạo thuần túy, đọc mãi không chán.");
        row.performClick();
        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("s14", ((NovelInfo) story.getParcelableExtra("KEY_STORY")).getNovelId());
        row.findViewById(R.id.imageview_user_reviews_avatar).performClick();
        assertEquals("u1", shadowOf(activity).getNextStartedActivity().getStringExtra("userId"));
    }
}
