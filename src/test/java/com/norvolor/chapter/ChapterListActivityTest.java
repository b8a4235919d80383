package com.norvolor.chapter;

import static com.norvolor.TestSupport.findShownText;
import static com.norvolor.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;
import com.norvolor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.model.NovelInfo;

/**
 * The chapter list, opened from the reader or from a story.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterListActivityTest {

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    @Test
    public void chapterListMarksCurrentAndOpensTappedOneInReader() {
        ActivityController<ChapterDetailActivity> reader = ChapterDetailActivityTest.fromStoryDetail("s1", "120", false);
        ChapterDetailActivityTest.page(reader);
        reader.get().findViewById(R.id.imageview_chapter_list).performClick();
        Intent intent = shadowOf(reader.get()).getNextStartedActivity();
        reader.pause();
        ChapterListActivity list = Robolectric.buildActivity(ChapterListActivity.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        // Two ranges come, 1-100 and 101-120, and the list stops at the current chapter.
        idleUntil(() -> findShownText(root, "Chương 120") != null);
        assertEquals(Typeface.BOLD_ITALIC, findShownText(root, "Chương 120").getTypeface().getStyle());
        Typeface other = findShownText(root, "Chương 119").getTypeface();
        assertTrue(other == null || other.getStyle() == Typeface.NORMAL);

        TestSupport.row(root, "Chương 119").performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertTrue(list.isFinishing());
        reader.newIntent(open).resume();
        assertTrue(ChapterDetailActivityTest.page(reader).contains("<p>Chương 119 của"));
    }

    @Test
    public void errorRowRetryLoadsTheList() {
        NovelInfo draft = new NovelInfo();
        draft.setNovelId("s49");
        draft.setChapterCount(2);
        ChapterListActivity.startChapterList(RuntimeEnvironment.getApplication(), draft);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChapterListActivity activity = Robolectric.buildActivity(ChapterListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_chapter_list);
        // When the refusal comes before the first layout, that layout loads again: the error row
        // takes a tap once the list's last row is an error row again, not the loading one.
        idleUntil(() -> {
            View error = findShownText(list, "Truyện không hợp lệ");
            return error != null && list.getChildViewHolder(error).getItemViewType()
                    == list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1);
        });

        TestSupport.signIn("u2", "Thu Hà");
        findShownText(list, "Truyện không hợp lệ").performClick();
        idleUntil(() -> findShownText(list, "Chương 1") != null);
    }
}
