/*
 * Robolectric tests for a story's review screen, the reply screen of one review, and the
 * community's latest reviews. Static helpers open a screen with a story given as JSON, find the
 * row of the review FIRST, read the footer spinner and tap like; ReviewActivityTest reuses open.
 * Tests sign in only where they need to, so storyReviews can first act signed out. Reply screens
 * are built from the intent the review screen started for a result, and their result is handed
 * back by hand so the review row can update.
 */
package com.norvolor.review;

import static android.os.Looper.getMainLooper;
import static com.norvolor.TestSupport.findShownText;
import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.rowWith;
import static com.norvolor.TestSupport.shownText;
import static com.norvolor.TestSupport.tapDialogButton;
import static com.norvolor.TestSupport.tapDialogItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.login.LoginActivity;

import app.adapter.PagedAdapter;
import app.links.ExternalLinks;
import app.model.NovelInfo;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import review.Review;
import review.ReviewReply;

/** A story's reviews and their replies, and the community's latest reviews. */
@RunWith(RobolectricTestRunner.class)
public class StoryReviewActivityTest {
    /**
     * star is a total: 14 over the 3 reviews gives 4.67, shown as 4.7 in storyReviews.
     */
    static final String S2 = "{\"id\": \"s2\", \"title\": \"Tu tiên\", \"star\": 14, \"review_count\": 3}";
    /**
     * The comment of u1's review of s2. firstRow finds that review's row by this text.
     */
    static final String FIRST = "Thế giới tu tiên rộng lớn, nhân vật chính trưởng thành từng bước.";

    @Before
    public void setUp() {
        // No sign-in here; each test signs in itself, because storyReviews first taps like while
        // signed out.
        TestSupport.begin();
    }

    /** The screen of the story, once the review with comment shows. */
    static StoryReviewActivity open(String storyJson, String comment) throws Exception {
        // The story goes in as a NovelInfo under the "story" extra, the same key the story screen
        // sets when it opens reviews.
        Intent intent = new Intent().putExtra("story", NovelInfo.fromJson(new JSONObject(storyJson)));
        StoryReviewActivity activity = Robolectric.buildActivity(StoryReviewActivity.class, intent).setup().get();
        idleUntil(() -> findShownText(activity.getWindow().getDecorView(), comment) != null);
        return activity;
    }

    /**
     * Looked up afresh on each call, so callers get the row currently bound to that review rather
     * than one kept from before a reload.
     */
    static View firstRow(StoryReviewActivity activity) {
        return TestSupport.rowWith(activity.findViewById(R.id.recyclerview_story_review), FIRST);
    }

    /** Whether the footer row at the end of list shows its spinner. */
    static boolean footerLoading(RecyclerView list) {
        // The footer is the last adapter position, after every review row.
        int footer = list.getAdapter().getItemCount() - 1;
        // Scrolling and idling lay the footer out; until then findViewHolderForAdapterPosition has
        // no holder to give.
        list.scrollToPosition(footer);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(footer).itemView.findViewById(R.id.progressbar_item_progress).isShown();
    }

    /**
     * Returns the like count shown after the tap. It waits until the like view is clickable again,
     * so the count is read once the request is over.
     */
    static String tapLike(StoryReviewActivity activity) {
        firstRow(activity).findViewById(R.id.linearlayout_review_reply_like).performClick();
        idleUntil(() -> firstRow(activity).findViewById(R.id.linearlayout_review_reply_like).isClickable());
        return ((TextView) firstRow(activity).findViewById(R.id.textview_review_reply_like_title)).getText().toString();
    }

    @Test
    public void storyReviews() throws Exception {
        StoryReviewActivity activity = open(S2, FIRST);
        String shown = shownText(activity.getWindow().getDecorView());
        // 14 stars over 3 reviews gives 4.7, and the count text must read 3 reviews.
        assertTrue(shown, shown.contains("4.7\n") && shown.contains("3 đánh giá"));
        // All three reviews fit in the first load, so the footer shows no spinner.
        assertFalse(footerLoading(activity.findViewById(R.id.recyclerview_story_review)));
        // Signed out, a like tap opens the login screen instead of liking.
        tapLike(activity);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestSupport.signIn("u2", "Thu Hà");
        // Signed in as u2, the first tap raises the count to 3 and the second takes it back to 2,
        // so like works as a toggle.
        assertEquals("3", tapLike(activity));
        assertEquals("2", tapLike(activity));

        // The reviewer's name opens that user's profile with userId u1; the reply link opens the
        // reply screen for a result.
        firstRow(activity).findViewById(R.id.textview_user_review_name).performClick();
        assertEquals("u1", shadowOf(activity).getNextStartedActivity().getStringExtra("userId"));
        firstRow(activity).findViewById(R.id.textview_review_reply).performClick();
        assertEquals(ReviewReplyActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void replies() throws Exception {
        TestSupport.signIn("u1", "Minh Anh");
        StoryReviewActivity reviews = open(S2, FIRST);
        firstRow(reviews).findViewById(R.id.textview_replies_more).performClick();
        Intent intent = shadowOf(reviews).getNextStartedActivityForResult().intent;
        // The reply screen is built from the intent captured from the review screen, so it gets
        // the same review extra.
        ReviewReplyActivity activity = Robolectric.buildActivity(ReviewReplyActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_review_reply);
        idleUntil(() -> rowWith(list, "Cảm ơn mọi người.") != null);

        ((EditText) activity.findViewById(R.id.edittext_reply)).setText("Mình đọc xong rồi.");
        activity.findViewById(R.id.button_reply_send).performClick();
        idleUntil(() -> rowWith(list, "Mình đọc xong rồi.") != null);
        // The reply screen's own result code and intent are passed back, so the review row can
        // show the new reply count.
        shadowOf(reviews).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        idleUntil(() -> findShownText(firstRow(reviews), "Xem thêm 2 trả lời") != null);

        rowWith(list, "Cảm ơn mọi người.").performClick();
        // Tapping one's own reply opens a list of actions: item 0 leads to the edit dialog, and
        // item 1 leads to a delete confirmation.
        tapDialogItem(0);
        TestSupport.enterInDialog("Cảm ơn cả nhà.");
        idleUntil(() -> rowWith(list, "Cảm ơn cả nhà.") != null);

        rowWith(list, "Cảm ơn cả nhà.").performClick();
        tapDialogItem(1);
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> rowWith(list, "Cảm ơn cả nhà.") == null);
    }

    @Test
    public void replyAnsweredAfterTheScreenIsGone() throws Exception {
        TestSupport.signIn("u1", "Minh Anh");
        StoryReviewActivity reviews = open(S2, FIRST);
        firstRow(reviews).findViewById(R.id.textview_replies_more).performClick();
        ActivityController<ReviewReplyActivity> controller = Robolectric.buildActivity(ReviewReplyActivity.class,
                shadowOf(reviews).getNextStartedActivityForResult().intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerview_review_reply);
        idleUntil(() -> rowWith(list, "Cảm ơn mọi người.") != null);

        ((EditText) controller.get().findViewById(R.id.edittext_reply)).setText("Mình đọc xong rồi.");
        controller.get().findViewById(R.id.button_reply_send).performClick();
        // The screen is destroyed right after send, before the answer is processed.
        controller.pause().stop().destroy();
        // The answer, come when no screen is left to tell, reloads the list with the reply and shows no error.
        List<?> items = ((PagedAdapter) list.getAdapter()).getItems();
        idleUntil(() -> items.stream().anyMatch(item -> item instanceof ReviewReply
                && ((ReviewReply) item).getComment().equals("Mình đọc xong rồi.")));
        // No toast may have been shown for an answer that arrives after the screen is gone.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextPageOfRepliesAfterADeleteMissesNone() throws Exception {
        TestSupport.signIn("u1", "Minh Anh");
        StoryReviewActivity reviews = open(S2, FIRST);
        firstRow(reviews).findViewById(R.id.textview_replies_more).performClick();
        Intent intent = shadowOf(reviews).getNextStartedActivityForResult().intent;
        // The review's id comes from the KEY_REVIEW extra, so the added replies go under that same
        // review.
        String id = ((Review) intent.getParcelableExtra("KEY_REVIEW")).getId();
        // 40 replies are added to the 3 the review already has, all before the reply screen opens.
        for (int i = 1; i <= 40; i++) TestSupport.server("PUT", "storyreviews/reply?review_id=" + id + "&comment=tra-loi-" + i, "token-u1");
        RecyclerView list = Robolectric.buildActivity(ReviewReplyActivity.class, intent).setup().get()
                .findViewById(R.id.recyclerview_review_reply);
        // Worked example: the first page shows 38 items, which is the review row, 36 replies and
        // the footer.
        idleUntil(() -> list.getAdapter().getItemCount() == 38);

        // 3 + 40 replies less the one deleted, under the review, and the footer.
        rowWith(list, "tra-loi-1").performClick();
        tapDialogItem(1);
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> list.getAdapter().getItemCount() == 37);
        // After the delete, 37 items remain and position 36 is the footer; scrolling to it loads
        // the next page. The final 44 shows that no reply was skipped.
        list.scrollToPosition(36);
        idleUntil(() -> list.getAdapter().getItemCount() > 37);
        assertEquals(44, list.getAdapter().getItemCount());
    }

    /** The community's reviews; the banner shows only while ads are on. */
    @Test
    public void communityReviews() {
        // The ad container is checked by its shown text while external links are enabled.
        UserReviewsActivity activity = communityReviewsShown();
        assertEquals("Quảng cáo\n", shownText(activity.findViewById(R.id.ad_view_container_user_review)));
        assertFalse(footerLoading(activity.findViewById(R.id.recyclerview_user_reviews)));

        // A review row opens its story, s14, and the avatar inside that row opens the reviewer's
        // profile.
        View row = rowWith(activity.findViewById(R.id.recyclerview_user_reviews), "Kiếm đạo thuần túy, đọc mãi không chán.");
        row.performClick();
        assertEquals("s14", ((NovelInfo) shadowOf(activity).getNextStartedActivity().getParcelableExtra("KEY_STORY")).getNovelId());
        row.findViewById(R.id.imageview_user_reviews_avatar).performClick();
        assertEquals("u1", shadowOf(activity).getNextStartedActivity().getStringExtra("userId"));

        // With external links disabled, a newly built screen leaves the ad container with no
        // children.
        ExternalLinks.getInstance().setEnabled(false);
        assertEquals(0, ((ViewGroup) communityReviewsShown().findViewById(R.id.ad_view_container_user_review)).getChildCount());
    }

    /**
     * Builds a fresh screen and waits for a known review, so each call reflects the current
     * ExternalLinks state.
     */
    private static UserReviewsActivity communityReviewsShown() {
        UserReviewsActivity activity = Robolectric.buildActivity(UserReviewsActivity.class).setup().get();
        idleUntil(() -> rowWith(activity.findViewById(R.id.recyclerview_user_reviews), "Kiếm đạo thuần túy, đọc mãi không chán.") != null);
        return activity;
    }
}
