/*
 * Signs in user "u1" before each test and drives ReviewHistoryActivity over that user's reviews.
 * The first test opens a review's story, edits the review in ReviewActivity, and feeds the edit
 * result back so that the list shows the new text; it then deletes the review. The second test
 * deletes one review from a full first page and checks that paging still ends with every remaining
 * review.
 */
package com.norvolor.history;

import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.rowWith;
import static com.norvolor.TestSupport.tapDialogButton;
import static com.norvolor.TestSupport.tapDialogItem;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.review.ReviewActivity;

import app.model.NovelInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The signed-in user's reviews: open the story, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class ReviewHistoryActivityTest {

    @Before
    public void setUp() {
        TestSupport.begin();
        // The history lists the signed-in user's reviews, so signIn must run before any activity
        // is built.
        TestSupport.signIn("u1", "Minh Anh");
    }

    @Test
    public void reviewHistory() {
        ReviewHistoryActivity activity = Robolectric.buildActivity(ReviewHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_review_history);
        idleUntil(() -> rowWith(list, "Kiếm đạo thuần túy, đọc mãi không chán.") != null);
        rowWith(list, "Kiếm đạo thuần túy, đọc mãi không chán.").performClick();
        // Tapping a row starts the story screen with the story as a parcelable NovelInfo under
        // "KEY_STORY".
        assertEquals("s14", ((NovelInfo) shadowOf(activity).getNextStartedActivity().getParcelableExtra("KEY_STORY")).getNovelId());

        rowWith(list, "Kiếm đạo thuần túy, đọc mãi không chán.").findViewById(R.id.imageview_review_history_menu).performClick();
        // Item 0 of the row menu edits the review; item 1, used below, deletes it.
        tapDialogItem(0);
        // The edit screen is started for a result, so its intent is read back and the
        // ReviewActivity is built from it by hand.
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class, edit.intent).setup().get();
        EditText comment = review.findViewById(R.id.edittext_review);
        assertEquals("Kiếm đạo thuần túy, đọc mãi không chán.", comment.getText().toString());
        comment.setText("Kiếm đạo thuần túy, đọc lần hai vẫn hay.");
        review.findViewById(R.id.button_review_send).performClick();
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        idleUntil(review::isFinishing);
        // The two activities were built separately, so nothing passes the result between them.
        // receiveResult hands the history screen RESULT_OK for the edit intent, and the list then
        // shows the edited comment.
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, null);
        idleUntil(() -> rowWith(list, "Kiếm đạo thuần túy, đọc lần hai vẫn hay.") != null);

        rowWith(list, "Kiếm đạo thuần túy, đọc lần hai vẫn hay.").findViewById(R.id.imageview_review_history_menu).performClick();
        tapDialogItem(1);
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> rowWith(list, "Kiếm đạo thuần túy, đọc lần hai vẫn hay.") == null);
    }

    @Test
    public void nextPageAfterADeleteMissesNoReview() {
        // Minh Anh reviews every story: 48 reviews, the first 36 on the first page.
        for (int i = 1; i <= 48; i++) TestSupport.server("PUT", "storyreviews/story?star=4&comment=hay-" + i + "&story_id=s" + i, "token-u1");
        // The comment of the first review the server lists for u1 is read back, so the test does
        // not depend on the server's order.
        String first = TestSupport.server("GET", "storyreviews/user", "token-u1").optJSONArray("data").optJSONObject(0).optString("comment");
        ReviewHistoryActivity activity = Robolectric.buildActivity(ReviewHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_review_history);
        // 37 rows are the first 36 reviews plus one extra row.
        idleUntil(() -> list.getAdapter().getItemCount() == 37);

        rowWith(list, first).findViewById(R.id.imageview_review_history_menu).performClick();
        tapDialogItem(1);
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        // After the delete, 35 reviews and the extra row remain: 36 rows.
        idleUntil(() -> list.getAdapter().getItemCount() == 36);
        list.scrollToPosition(35);
        idleUntil(() -> list.getAdapter().getItemCount() > 36);
        // 47 reviews remain after the delete, so 48 rows are all 47 plus the extra row. A second
        // page that skipped or repeated a review would give another count.
        assertEquals(48, list.getAdapter().getItemCount());
    }
}
