/*
 * Robolectric tests for writing a review, with u1 signed in: a review that is accepted and shown
 * on the story's review screen, a second review of the same story that the server refuses, and a
 * blank comment that is never sent. fillAndSend builds the writing screen, fills the stars and the
 * comment and taps send. Each test then answers the confirmation dialog, or finds there is none,
 * and checks the toast, the finishing state or the result code.
 */
package com.norvolor.review;

import static com.norvolor.TestSupport.findShownText;
import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.tapDialogButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.norvolor.R;
import com.norvolor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Writing a review: sent, refused by the server, or not sent when empty. */
@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {

    @Before
    public void setUp() {
        TestSupport.begin();
        TestSupport.signIn("u1", "Minh Anh");
    }

    /**
     * Sets the stars and the text and taps send without idling, so the caller deals with the
     * confirmation dialog or toast that follows.
     */
    static ReviewActivity fillAndSend(Intent intent, int stars, String comment) {
        ReviewActivity activity = Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();
        ((RatingBar) activity.findViewById(R.id.rating_review)).setRating(stars);
        ((EditText) activity.findViewById(R.id.edittext_review)).setText(comment);
        activity.findViewById(R.id.button_review_send).performClick();
        return activity;
    }

    @Test
    public void writeReview() throws Exception {
        // The writing screen is reached the way a user reaches it, from the review screen of story
        // s3 once its existing review shows.
        StoryReviewActivity reviews = StoryReviewActivityTest.open("{\"id\": \"s3\", \"star\": 3, \"review_count\": 1}", "Cũng được, kết thúc hơi vội.");
        reviews.findViewById(R.id.button_review).performClick();
        // The intent is taken from the start-for-result call, so it can later be matched when the
        // result is handed back.
        Intent write = shadowOf(reviews).getNextStartedActivityForResult().intent;
        ReviewActivity activity = fillAndSend(write, 4, "Nhẹ nhàng, dễ đọc.");
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Robolectric does not pass results between activities that are built separately, so
        // RESULT_OK is delivered here by hand. The review screen must then reload and show the new
        // comment.
        shadowOf(reviews).receiveResult(write, Activity.RESULT_OK, null);
        idleUntil(() -> findShownText(reviews.getWindow().getDecorView(), "Nhẹ nhàng, dễ đọc.") != null);
    }

    @Test
    public void secondReviewOfAStoryIsRefused() {
        // u1 already has a review on s2, the first one listed in StoryReviewActivityTest. Sending
        // again is confirmed, refused with a toast, and leaves the screen open.
        ReviewActivity activity = fillAndSend(ReviewActivity.createIntent("s2", null), 5, "Lần nữa.");
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> "Bạn đã đánh giá truyện này rồi".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyCommentIsNotSent() {
        // A comment of only spaces counts as empty: no confirmation dialog appears, only the
        // toast.
        fillAndSend(ReviewActivity.createIntent("s3", null), 4, "  ");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Hãy viết vài dòng nhận xét", ShadowToast.getTextOfLatestToast());
    }
}
