/*
 * Opens the feedback screen for story "s41" through its own start helper and taps send twice.
 * Signed out, the tap opens LoginActivity. After signIn, the tap asks for confirmation, and
 * accepting it ends the screen with RESULT_OK.
 */
package com.norvolor.feedback;

import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.tapDialogButton;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feedback on a story, sent once signed in. */
@RunWith(RobolectricTestRunner.class)
public class StoryFeedbackActivityTest {

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    @Test
    public void sendFeedback() {
        StoryFeedbackActivity.start(RuntimeEnvironment.getApplication(), "s41", "Truyện 41");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        StoryFeedbackActivity activity = Robolectric.buildActivity(StoryFeedbackActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edittext_story_feedback_content)).setText("Chương 5 lặp đoạn.");
        activity.findViewById(R.id.button_story_feedback_send).performClick();
        // With no user signed in, send starts LoginActivity instead of sending the typed text.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestSupport.signIn("u1", "Minh Anh");
        activity.findViewById(R.id.button_story_feedback_send).performClick();
        // This time send shows a confirmation dialog, and the feedback goes ahead only after its
        // positive button is tapped.
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        idleUntil(activity::isFinishing);
        // RESULT_OK tells the screen that started the feedback that it was sent; the activity sets
        // this result before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
