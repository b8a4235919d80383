package com.norvolor.readlist;

import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.rowWith;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvolor.R;
import com.norvolor.TestSupport;

import app.model.NovelInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddStoryToReadListActivityTest {

    @Before
    public void setUp() {
        TestSupport.begin();
        TestSupport.signIn("u1", "Minh Anh");
    }

    /** Opens the screen for story id and taps the list titled title. */
    static AddStoryToReadListActivity add(String id, String title) {
        NovelInfo story = new NovelInfo();
        story.setNovelId(id);
        AddStoryToReadListActivity.start(RuntimeEnvironment.getApplication(), story);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AddStoryToReadListActivity activity = Robolectric.buildActivity(AddStoryToReadListActivity.class, intent).setup().get();
        idleUntil(() -> rowWith(activity.findViewById(R.id.recyclerview_my_readlists), title) != null);
        rowWith(activity.findViewById(R.id.recyclerview_my_readlists), title).performClick();
        return activity;
    }

    @Test
    public void addStoryToReadList() {
        AddStoryToReadListActivity activity = add("s3", "Đọc dần");
        idleUntil(activity::isFinishing);
        MyReadListsActivityTest.openList(MyReadListsActivityTest.open(), "Đọc dần", "Thành Phố Không Ngủ");
    }

    @Test
    public void storyAlreadyInTheListIsRefused() {
        AddStoryToReadListActivity activity = add("s1", "Truyện hay nên đọc");
        idleUntil(() -> "Truyện đã có trong danh sách".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
