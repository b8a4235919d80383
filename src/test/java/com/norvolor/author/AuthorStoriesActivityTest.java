/*
 * Opens the author stories screen with a name in the "KEY_AUTHOR" extra and checks the list it
 * shows: the order of stories for an author who has them, the empty message for one who has none,
 * and that recreation keeps the author. Each test waits, through author() or the same wait written
 * inline, until a chosen text is on screen, so its assertions run only after the list has loaded.
 */
package com.norvolor.author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.story.StoryDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.model.NovelInfo;

/** An author's stories. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AuthorStoriesActivityTest {

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    /**
     * setup() takes the activity through create, start and resume; the returned root is the
     * content view, which the text helpers search.
     */
    private static View author(String name, String firstShown) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorStoriesActivity.class)
                .putExtra("KEY_AUTHOR", name);
        View root = Robolectric.buildActivity(AuthorStoriesActivity.class, intent).setup().get()
                .findViewById(android.R.id.content);
        TestSupport.idleUntil(() -> TestSupport.findShownText(root, firstShown) != null);
        return root;
    }

    @Test
    public void authorStoriesNewestUpdatedFirst() {
        // Waits for the last title in the expected order. The tall h2000dp screen lets every row
        // be laid out, so all of them can be checked together.
        View root = author("Phan Khải", "Người Giữ Đền");
        TestSupport.assertShownInOrder(root, "Phan Khải", "Thám Tử Hồ Tây", "Phố Cổ Kỳ Án", "Vụ Án Con Đò",
                "Mật Mã Sông Hồng", "Ngôi Nhà Cuối Hẻm", "Người Giữ Đền");
        // The page has come: the footer no longer spins.
        assertFalse(root.findViewById(R.id.progressbar_item_progress).isShown());
        TestSupport.tap(root, "Người Giữ Đền");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped title belongs to the story with id "s22", which the intent carries as a
        // NovelInfo.
        assertEquals("s22", ((NovelInfo) intent.getParcelableExtra("KEY_STORY")).getNovelId());
    }

    @Test
    public void authorWithoutStoriesShowsTheEmptyMessage() {
        // Its only check is the wait inside author() for the empty message to appear.
        author("Khuyết Danh", "Tác giả chưa có truyện nào");
    }

    @Test
    public void recreatedScreenKeepsItsAuthor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorStoriesActivity.class)
                .putExtra("KEY_AUTHOR", "Phan Khải");
        ActivityController<AuthorStoriesActivity> controller =
                Robolectric.buildActivity(AuthorStoriesActivity.class, intent).setup();
        // recreate() destroys the activity and builds a new one, and the list below must still be
        // Phan Khải's.
        controller.recreate();
        View root = controller.get().findViewById(android.R.id.content);
        TestSupport.idleUntil(() -> TestSupport.findShownText(root, "Người Giữ Đền") != null);
        assertNotNull(TestSupport.findShownText(root, "Phan Khải"));
    }
}
