/*
 * Robolectric tests that drive UserHistoryActivity against the local server that
 * TestSupport.server also queries, with user u1 signed in. Each test reads the server's own
 * history first, so the checks follow whatever order the server returns rather than fixed titles.
 * The view test taps rows, deletes one entry and then deletes by age, and checks both the list and
 * the server. The download test seeds 48 entries, recreates the activity and checks that paging
 * still works after a delete. The h2000dp qualifier makes the screen 2000dp tall, so more rows are
 * laid out at once.
 */
package com.norvolor.history;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static com.norvolor.TestSupport.findShownText;
import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.row;
import static com.norvolor.TestSupport.server;
import static com.norvolor.TestSupport.signIn;
import static com.norvolor.TestSupport.tapDialogButton;
import static com.norvolor.TestSupport.tapDialogItem;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.story.StoryDetailActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.model.NovelInfo;

/**
 * The signed-in user's history on the server: open a story, delete one entry, delete by age.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UserHistoryActivityTest {

    @Before
    public void setUp() {
        // TestSupport.begin runs before signIn on every test, so each test starts from the same
        // server and session state.
        TestSupport.begin();
        signIn("u1", "Minh Anh");
    }

    @Test
    public void viewHistoryOpensStoriesAndDeletesEntries() {
        // Minh Anh viewed four stories, 2, 6, 30 and 120 hours ago.
        JSONArray history = server("GET", "history/view", "token-u1").optJSONArray("data");
        // Titles are copied in server order, so titles[0] is the newest entry and titles[3] the
        // oldest.
        String[] titles = new String[4];
        for (int i = 0; i < 4; i++) titles[i] = history.optJSONObject(i).optJSONObject("story").optString("title");
        // KEY_TYPE 0 is the type this test treats as view history; the download test passes 2.
        UserHistoryActivity activity = Robolectric.buildActivity(UserHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserHistoryActivity.class).putExtra("KEY_TYPE", 0))
                .setup().get();
        View list = activity.findViewById(R.id.recyclerview_user_history);
        // Waiting for the last of the four titles means every seeded row has been bound before any
        // tap.
        idleUntil(() -> findShownText(list, titles[3]) != null);

        // Tapping a row body, rather than its menu icon, is expected to start StoryDetailActivity
        // with the row's NovelInfo.
        row(list, titles[0]).performClick();
        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(history.optJSONObject(0).optString("story_id"),
                ((NovelInfo) story.getParcelableExtra("KEY_STORY")).getNovelId());

        // The row's menu icon followed by the positive button deletes only titles[1].
        row(list, titles[1]).findViewById(R.id.imageview_user_history_menu).performClick();
        tapDialogButton(BUTTON_POSITIVE);
        idleUntil(() -> findShownText(list, titles[1]) == null);

        Toolbar toolbar = activity.findViewById(R.id.top_navigation_user_history).findViewById(R.id.toolbar);
        // The toolbar's delete action opens a list dialog; item 1 picks an age range, and the
        // looper is idled so the confirmation dialog exists before its button is tapped.
        toolbar.getMenu().performIdentifierAction(R.id.delete_user_history_menu, 0);
        tapDialogItem(1);
        shadowOf(getMainLooper()).idle();
        tapDialogButton(BUTTON_POSITIVE);
        // The delete by age removes titles[0]. Together with the single delete, 4 entries drop to
        // 2, and titles[2] becomes the newest on the server.
        idleUntil(() -> findShownText(list, titles[0]) == null);
        assertEquals(titles[2], server("GET", "history/view", "token-u1").optJSONArray("data")
                .optJSONObject(0).optJSONObject("story").optString("title"));
        assertEquals(2, server("GET", "history/view", "token-u1").optJSONArray("data").length());
    }

    @Test
    public void downloadHistoryKeepsItsTypeAndPagesOnAfterADelete() {
        // Seeds s1 to s48 in the download history of u1.
        for (int i = 1; i <= 48; i++) server("POST", "history/download?story_id=s" + i, "token-u1");
        String first = server("GET", "history/download", "token-u1").optJSONArray("data")
                .optJSONObject(0).optJSONObject("story").optString("title");
        ActivityController<UserHistoryActivity> controller = Robolectric.buildActivity(UserHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserHistoryActivity.class).putExtra("KEY_TYPE", 2)).setup();
        // Recreating the activity must keep the type from the intent; it is read from the field
        // after recreate.
        assertEquals(2, controller.recreate().get().historyType);
        RecyclerView list = controller.get().findViewById(R.id.recyclerview_user_history);
        // 37 items means the first page of 36 rows plus the footer: 48 seeded, 12 left for the
        // next page.
        idleUntil(() -> list.getAdapter().getItemCount() == 37);

        // One of the 48 entries deleted, the next page brings the other 12: 47 rows and the footer.
        row(list, first).findViewById(R.id.imageview_user_history_menu).performClick();
        tapDialogButton(BUTTON_POSITIVE);
        // After the delete there are 35 rows and the footer, which makes 36 items.
        idleUntil(() -> list.getAdapter().getItemCount() == 36);
        // Position 35 is the last of 36 items, the end of the list after which the next page is
        // expected to arrive.
        list.scrollToPosition(35);
        idleUntil(() -> list.getAdapter().getItemCount() > 36);
        assertEquals(48, list.getAdapter().getItemCount());
    }
}
