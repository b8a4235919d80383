package com.norvolor.review;

import static com.norvolor.TestSupport.rowWith;
import static com.norvolor.TestSupport.findShownText;
import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.tapDialogButton;
import static com.norvolor.TestSupport.tapDialogItem;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;
import com.norvolor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReviewReplyActivityTest {

    @Before
    public void setUp() {
        TestSupport.begin();
        TestSupport.signIn("u1", "Minh Anh");
    }

    @Test
    public void replies() throws Exception {
        StoryReviewActivity reviews = StoryReviewActivityTest.open(StoryReviewActivityTest.S2, StoryReviewActivityTest.FIRST);
        StoryReviewActivityTest.firstRow(reviews).findViewById(R.id.textview_replies_more).performClick();
        Intent intent = shadowOf(reviews).getNextStartedActivityForResult().intent;
        ReviewReplyActivity activity = Robolectric.buildActivity(ReviewReplyActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_review_reply);
        idleUntil(() -> rowWith(list, "Cảm ơn mọi người.") != null);

        ((EditText) activity.findViewById(R.id.edittext_reply)).setText("Mình đọc xong rồi.");
        activity.findViewById(R.id.button_reply_send).performClick();
        idleUntil(() -> rowWith(list, "Mình đọc xong rồi.") != null);
        shadowOf(reviews).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        idleUntil(() -> findShownText(StoryReviewActivityTest.firstRow(reviews), "Xem thêm 2 trả lời") != null);

        rowWith(list, "Cảm ơn mọi người.").performClick();
        tapDialogItem(0);
        TestSupport.enterInDialog("Cảm ơn cả nhà.");
        idleUntil(() -> rowWith(list, "Cảm ơn cả nhà.") != null);

        rowWith(list, "Cảm ơn cả nhà.").performClick();
        tapDialogItem(1);
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> rowWith(list, "Cảm ơn cả nhà.") == null);
    }
}
