/*
 * Fills the local database through store, opens LocalStoriesActivity for one group by its type
 * string, and reads results straight from its PagedAdapter. A page holds 36 stories, so 40 liked
 * stories show as 36 until a scroll loads the last 4, and a name search narrows the list.
 * holdStories swaps the database's story dao for a proxy that blocks each call until a latch
 * opens. Two tests use it to check that a page reaches the adapter only on the main thread and
 * that a newer search discards a page still loading. The last test removes a story from each group
 * through the row menu and then checks the database.
 */
package com.norvolor.history;

import static com.norvolor.TestSupport.findShownText;
import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.inBackground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.data.AppDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.adapter.PagedAdapter;
import app.model.Chapter;
import app.model.NovelDao;
import app.model.NovelInfo;

/**
 * One group of the local library: paging, name search and the row menu.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoriesActivityTest {

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    /** Puts a story into the local database as read, liked and downloaded at those times (0: not). */
    public static void store(String id, String title, long readAt, long likedAt, long downloadedAt) {
        NovelInfo story = new NovelInfo();
        story.setNovelId(id);
        story.setTitle(title);
        story.setReadAt(readAt);
        // Liked follows likedAt, so any positive time marks the story as liked and 0 leaves it
        // unliked.
        story.setLiked(likedAt > 0);
        story.setLikedAt(likedAt);
        story.setDownloadedAt(downloadedAt);
        // inBackground hands back the lambda's result, so it returns only after the insert, and
        // the row exists before any activity opens.
        inBackground(() -> {
            AppDatabase.get().storyDao().insertOrReplace(story);
            return null;
        });
    }

    /**
     * start builds the intent carrying the group type. The intent is taken back from the
     * application's started-activity queue to build and set up the activity.
     */
    private static LocalStoriesActivity open(String type) {
        LocalStoriesActivity.start(RuntimeEnvironment.getApplication(), type);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(LocalStoriesActivity.class, intent).setup().get();
    }

    private static PagedAdapter adapter(LocalStoriesActivity activity) {
        // The cast expects the local story list to use a PagedAdapter. The tests count its
        // getItems() rather than the RecyclerView's item count.
        return (PagedAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerview_local_story)).getAdapter();
    }

    /** Holds each call to the story table until release opens; returns a permit for each call held. */
    private static Semaphore holdStories(CountDownLatch release) throws ReflectiveOperationException {
        // The real dao is fetched before the swap so the proxy has something to forward to.
        AppDatabase database = AppDatabase.get();
        NovelDao stories = database.storyDao();
        Semaphore entered = new Semaphore(0);
        // The proxy is written into the private field "storyDaoInstance" of the database's runtime
        // class. The held-call tests depend on storyDao() handing out that field afterwards.
        Field field = database.getClass().getDeclaredField("storyDaoInstance");
        field.setAccessible(true);
        field.set(database, Proxy.newProxyInstance(NovelDao.class.getClassLoader(), new Class<?>[]{NovelDao.class},
                (proxy, method, args) -> {
                    // Each call first releases a permit, so the test can tryAcquire to learn that
                    // a call is now blocked, and then waits on the latch. Once the latch is at
                    // zero, await returns at once and calls pass straight through.
                    entered.release();
                    release.await();
                    // The call is forwarded to the real dao with its original arguments, and its
                    // result is returned unchanged.
                    return method.invoke(stories, args);
                }));
        return entered;
    }

    @Test
    public void listsAGroupInPagesWithNameSearch() {
        // likedAt is set to i, so "Truyện 40" has the latest time and comes first. 40 stories fill
        // one page of 36 and leave 4 for the next.
        for (int i = 1; i <= 40; i++) store("L" + i, "Truyện " + i, 0, i, 0);
        LocalStoriesActivity activity = open("liked");
        idleUntil(() -> adapter(activity).getItems().size() == 36);
        assertEquals("Truyện 40", ((NovelInfo) adapter(activity).getItems().get(0)).getTitle());

        ((RecyclerView) activity.findViewById(R.id.recyclerview_local_story)).scrollToPosition(36);
        idleUntil(() -> adapter(activity).getItems().size() == 40);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("Truyện 7", false);
        idleUntil(() -> adapter(activity).getItems().size() == 1
                && "Truyện 7".equals(((NovelInfo) adapter(activity).getItems().get(0)).getTitle()));
    }

    @Test
    public void aPageReachesTheShownListOnTheMainThread() throws Exception {
        for (int i = 1; i <= 40; i++) store("L" + i, "Truyện " + i, 0, i, 0);
        LocalStoriesActivity activity = open("liked");
        idleUntil(() -> adapter(activity).getItems().size() == 36);
        // The dao is swapped only after the first page has arrived, so only the second-page query
        // is held.
        CountDownLatch release = new CountDownLatch(1);
        Semaphore entered = holdStories(release);
        ((RecyclerView) activity.findViewById(R.id.recyclerview_local_story)).scrollToPosition(36);
        shadowOf(Looper.getMainLooper()).idle();
        // A permit within five seconds shows that the page query has started and is now blocked on
        // the latch.
        assertTrue(entered.tryAcquire(5, TimeUnit.SECONDS));
        release.countDown();
        // The sleep lets the background read finish without running the main looper. The count is
        // still 36, which shows the page is delivered only through the main thread, and idleUntil
        // then lets it arrive as 40.
        Thread.sleep(300);
        assertEquals(36, adapter(activity).getItems().size());
        idleUntil(() -> adapter(activity).getItems().size() == 40);
    }

    @Test
    public void aSearchDropsThePageStillLoadingBeforeIt() throws Exception {
        for (int i = 1; i <= 40; i++) store("L" + i, "Truyện " + i, 0, i, 0);
        LocalStoriesActivity activity = open("liked");
        idleUntil(() -> adapter(activity).getItems().size() == 36);
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // "Truyện" matches all 40 titles, so the search results also open at 36, shown by the
        // fragment tagged "search".
        search.setQuery("Truyện", false);
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("search") != null
                && adapter(activity).getItems().size() == 36);
        CountDownLatch release = new CountDownLatch(1);
        Semaphore entered = holdStories(release);
        // The second page of "Truyện" is still being read when the search changes.
        ((RecyclerView) activity.findViewById(R.id.recyclerview_local_story)).scrollToPosition(36);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entered.tryAcquire(5, TimeUnit.SECONDS));
        // The query changes while the "Truyện" page-two read is blocked, and the latch opens only
        // afterwards, so that old page returns late. The list must end as the single "Truyện 7"
        // row, not 40 rows or a mix.
        search.setQuery("Truyện 7", false);
        release.countDown();
        idleUntil(() -> adapter(activity).getItems().size() == 1
                && "Truyện 7".equals(((NovelInfo) adapter(activity).getItems().get(0)).getTitle()));
    }

    @Test
    public void rowMenuRemovesAfterConfirmation() {
        // Each story has exactly one non-zero time, so it shows in one group only: s3 read, s4
        // liked, s5 downloaded.
        store("s3", "Thành Phố Không Ngủ", 1000, 0, 0);
        store("s4", "Trở Về Năm Mười Tám", 0, 2000, 0);
        store("s5", "Vụ Án Con Đò", 0, 0, 3000);
        // Chapter c1 belongs to s5. The final findByNumber("s5", 0) expects no chapter left for it
        // once s5 leaves the downloaded group.
        Chapter chapter = new Chapter();
        chapter.setId("c1");
        chapter.setStoryId("s5");
        inBackground(() -> {
            AppDatabase.get().chapterDao().insertChapter(chapter);
            return null;
        });

        String[][] groups = {{"read", "Thành Phố Không Ngủ"}, {"liked", "Trở Về Năm Mười Tám"}, {"downloaded", "Vụ Án Con Đò"}};
        for (String[] group : groups) {
            LocalStoriesActivity activity = open(group[0]);
            View list = activity.findViewById(R.id.recyclerview_local_story);
            idleUntil(() -> findShownText(list, group[1]) != null);
            // Each list holds a single story, so the first menu icon found in the list belongs to
            // that story's row.
            list.findViewById(R.id.imageview_local_story_menu).performClick();
            AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // The confirmation's title is the story's name, which shows the menu acted on the
            // right row.
            assertEquals(group[1], shadowOf(confirm).getTitle());
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idleUntil(() -> adapter(activity).getItems().isEmpty());
        }

        // The stories are still found by id, so no getter here throws. Removal only cleared each
        // group's mark: read time back to 0, liked false, download time 0.
        NovelDao stories = AppDatabase.get().storyDao();
        assertEquals(0, (long) inBackground(() -> stories.findById("s3").getReadAt()));
        assertFalse(inBackground(() -> stories.findById("s4").isLiked()));
        assertEquals(0, (long) inBackground(() -> stories.findById("s5").getDownloadedAt()));
        assertNull(inBackground(() -> AppDatabase.get().chapterDao().findByNumber("s5", 0)));
    }
}
