/*
 * Robolectric tests for the signed-in user's read lists: the overview of lists, a single list, and
 * adding a story to a list, all run against the server and session that TestSupport.begin
 * prepares. Each test builds a screen, waits with idleUntil until the expected row or view is
 * there, then clicks rows, menu items and dialog buttons and waits again for the result. The
 * static helpers open, openList and add do the building and waiting, so each check starts from a
 * loaded list. setUp signs in u1 before every test, and the server-side lists it reads are changed
 * by PUT calls made in the test itself.
 */
package com.norvolor.readlist;

import static com.norvolor.TestSupport.enterInDialog;
import static com.norvolor.readlist.CommunityReadListsActivityTest.pullTwice;
import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.rowWith;
import static com.norvolor.TestSupport.server;
import static com.norvolor.TestSupport.shownText;
import static com.norvolor.TestSupport.tapDialogButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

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

/** The signed-in user's read lists, one list, and adding a story to a list. */
@RunWith(RobolectricTestRunner.class)
public class MyReadListsActivityTest {

    /**
     * Runs before each test: begin comes first, and then u1 is signed in, so every screen here
     * lists that user's read lists.
     */
    @Before
    public void setUp() {
        TestSupport.begin();
        TestSupport.signIn("u1", "Minh Anh");
    }

    /**
     * setup() runs the activity through create, start and resume; the wait for the row "Đọc dần"
     * makes sure the list has loaded before a caller counts or clicks rows.
     */
    static MyReadListsActivity open() {
        MyReadListsActivity activity = Robolectric.buildActivity(MyReadListsActivity.class).setup().get();
        idleUntil(() -> rowWith(activity.findViewById(R.id.recyclerview_my_readlists), "Đọc dần") != null);
        return activity;
    }

    /** Opens the list titled title, once it shows text. */
    static RecyclerView openList(MyReadListsActivity activity, String title, String text) {
        // Tapping a list's row replaces the overview with that list's own view inside the same
        // activity.
        rowWith(activity.findViewById(R.id.recyclerview_my_readlists), title).performClick();
        // The one-list view is missing until the tap takes effect, so its existence is checked
        // first and rowWith is never handed a missing view.
        idleUntil(() -> activity.findViewById(R.id.recyclerview_my_readlist) != null
                && rowWith(activity.findViewById(R.id.recyclerview_my_readlist), text) != null);
        return activity.findViewById(R.id.recyclerview_my_readlist);
    }

    /**
     * Covers the list order, a double refresh, creating a list and opening it while it is empty.
     */
    @Test
    public void myReadLists() {
        MyReadListsActivity activity = open();
        String shown = shownText(activity.findViewById(R.id.recyclerview_my_readlists));
        // The whole shown text is passed as the message, so a failing order check prints what the
        // screen showed.
        assertTrue(shown, shown.indexOf("Truyện hay nên đọc") < shown.indexOf("Đọc dần"));
        RecyclerView lists = activity.findViewById(R.id.recyclerview_my_readlists);
        int count = lists.getAdapter().getItemCount();
        // Two refreshes must leave the row count as it was, so a reload replaces the rows rather
        // than appending a second copy.
        pullTwice(activity.findViewById(R.id.swipe_my_readlists), "storyreadlists/user");
        assertEquals(count, lists.getAdapter().getItemCount());

        activity.findViewById(R.id.fab_my_readlists).performClick();
        enterInDialog("Kiếm hiệp");
        // The new list must come first: its title is the first line of the shown text.
        idleUntil(() -> shownText(activity.findViewById(R.id.recyclerview_my_readlists)).startsWith("Kiếm hiệp\n"));

        // A list that has just been created opens with the empty-list text and no story rows.
        openList(activity, "Kiếm hiệp", "Danh sách chưa có truyện nào");
    }

    @Test
    public void emptyListNameIsNotSent() {
        MyReadListsActivity activity = open();
        activity.findViewById(R.id.fab_my_readlists).performClick();
        // The toast is checked at once with no wait, so an empty name is refused on the spot and
        // no request is awaited.
        enterInDialog("");
        assertEquals("Hãy nhập tên danh sách", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks one list from start to end: refresh, open a story, rename, publish, remove a story,
     * and finally delete the list.
     */
    @Test
    public void myReadList() {
        MyReadListsActivity activity = open();
        RecyclerView list = openList(activity, "Truyện hay nên đọc", "Kiếm Khách Phương Nam");
        int count = list.getAdapter().getItemCount();
        pullTwice(activity.findViewById(R.id.swipe_my_readlist), "storyreadlists/stories");
        assertEquals(count, list.getAdapter().getItemCount());
        // The story row starts the next screen with a NovelInfo under KEY_STORY, and here its id
        // is s34.
        rowWith(list, "Thiên Long Kỳ Hiệp").performClick();
        assertEquals("s34", ((NovelInfo) shadowOf(activity).getNextStartedActivity().getParcelableExtra("KEY_STORY")).getNovelId());

        Toolbar toolbar = activity.findViewById(R.id.top_navigation_my_readlist).findViewById(R.id.toolbar);
        // Renaming goes through the toolbar menu and the name dialog; the new title then appears
        // as a row inside the list view.
        toolbar.getMenu().performIdentifierAction(R.id.edit_my_readlist_menu, 0);
        enterInDialog("Hay nhất");
        idleUntil(() -> rowWith(list, "Hay nhất") != null);
        // Publishing asks for confirmation, and the wait then also looks for the text "Riêng tư"
        // next to the renamed title.
        toolbar.getMenu().performIdentifierAction(R.id.publish_my_readlist_menu, 0);
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> rowWith(list, "Hay nhất") != null && shownText(list).contains("Riêng tư"));

        // Each story row has its own menu icon; confirming the dialog removes that row.
        rowWith(list, "Kiếm Đạo Độc Tôn").findViewById(R.id.imageview_my_readlist_story_menu).performClick();
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> rowWith(list, "Kiếm Đạo Độc Tôn") == null);

        // Deleting the list closes the one-list view and brings back the overview, where the
        // renamed list must be gone.
        toolbar.getMenu().performIdentifierAction(R.id.delete_my_readlist_menu, 0);
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> activity.findViewById(R.id.recyclerview_my_readlist) == null
                && rowWith(activity.findViewById(R.id.recyclerview_my_readlists), "Đọc dần") != null);
        assertNull(rowWith(activity.findViewById(R.id.recyclerview_my_readlists), "Hay nhất"));
    }

    /**
     * Worked example: with 35 added lists and the 2 existing ones there are 37. New lists show
     * first, so "Đọc dần" is the 37th and lands on the second page.
     */
    @Test
    public void nextPageAfterADeletedListStartsOneEarlier() {
        // Each PUT creates one list for u1 on the server before the screen opens.
        for (int i = 1; i <= 35; i++) server("PUT", "storyreadlists?title=L" + i, "token-u1");
        // open() is not used here because it waits for "Đọc dần", which is only on the second page
        // at this point.
        MyReadListsActivity activity = Robolectric.buildActivity(MyReadListsActivity.class).setup().get();
        idleUntil(() -> rowWith(activity.findViewById(R.id.recyclerview_my_readlists), "L1") != null);
        openList(activity, "L1", "Danh sách chưa có truyện nào");
        Toolbar toolbar = activity.findViewById(R.id.top_navigation_my_readlist).findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.delete_my_readlist_menu, 0);
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Once L1 is deleted, 36 lists remain and "Đọc dần" moves to index 35. A second page that
        // still began at 36 would skip it.
        idleUntil(() -> activity.findViewById(R.id.recyclerview_my_readlist) == null);
        // The first page held 36 of the 37 lists; the second one holds the last, after the deletion too.
        idleUntil(() -> rowWith(activity.findViewById(R.id.recyclerview_my_readlists), "Đọc dần") != null);
    }

    /** Opens the screen for story id and taps the list titled title. */
    static AddStoryToReadListActivity add(String id, String title) {
        // The story carries only its id, which is all this screen is given.
        NovelInfo story = new NovelInfo();
        story.setNovelId(id);
        // The intent is taken from what start launched, so the screen gets its extras exactly as
        // start puts them.
        AddStoryToReadListActivity.start(RuntimeEnvironment.getApplication(), story);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AddStoryToReadListActivity activity = Robolectric.buildActivity(AddStoryToReadListActivity.class, intent).setup().get();
        // Waits for the target list's row before tapping it, because the lists load after setup.
        idleUntil(() -> rowWith(activity.findViewById(R.id.recyclerview_my_readlists), title) != null);
        rowWith(activity.findViewById(R.id.recyclerview_my_readlists), title).performClick();
        return activity;
    }

    /**
     * Adding the story finishes the screen, and a freshly opened list then shows the added story.
     */
    @Test
    public void addStoryToReadList() {
        AddStoryToReadListActivity activity = add("s3", "Đọc dần");
        idleUntil(activity::isFinishing);
        openList(open(), "Đọc dần", "Thành Phố Không Ngủ");
    }

    /**
     * s1 is already in "Truyện hay nên đọc", as myReadList shows. The refusal is told by a toast,
     * and the screen stays open.
     */
    @Test
    public void storyAlreadyInTheListIsRefused() {
        AddStoryToReadListActivity activity = add("s1", "Truyện hay nên đọc");
        idleUntil(() -> "Truyện đã có trong danh sách".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
