/*
 * Lets a logged-in user send a short text report about one story. start() passes the story id and
 * title. onCreate reads them and builds the view. The send button runs trySend, whose checks lead
 * to a confirm dialog, and confirming calls submitFeedback and then sendFeedback, which PUTs to
 * "feedback/story". The sending flag is set before the request and cleared in both callbacks, so
 * taps while a request is in flight do nothing.
 */
package com.norvolor.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import api.ApiClient;
import api.JsonCallback;

import app.util.ApiErrorUtils;
import app.util.ToastUtils;

import com.norvolor.R;
import com.norvolor.layout.TopNavigation;
import com.norvolor.login.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import base.BaseActivity;

import org.json.JSONObject;

import session.UserSession;

public class StoryFeedbackActivity extends BaseActivity {
    private String storyId;
    private String storyTitle;
    /**
     * True from the start of a request until its success or failure callback runs.
     */
    private boolean sending = false;

    private EditText contentInput;

    /**
     * Checks run in order: a request already in flight, then login, then length. A logged-out user
     * is sent to LoginActivity, and the typed text stays in the field. Length counts the trimmed
     * text, so "  ok  " has length 2 and is rejected; 5 through 500 characters pass.
     */
    private void trySend() {
        if (sending) {
            return;
        }

        if (!UserSession.getInstance().isLoggedIn()) {
            LoginActivity.start(StoryFeedbackActivity.this);
            return;
        }

        String content = getContent();
        if (content.length() < 5
                || content.length() > 500) {
            ToastUtils.showToast(getString(R.string.story_feedback_content_invalid_message));
            return;
        }

        showConfirmDialog();
    }

    private String getContent() {
        // Trimming keeps leading and trailing whitespace out of both the length check and the sent
        // content.
        return contentInput.getText().toString().trim();
    }

    private String getStoryTitle() {
        return storyTitle;
    }

    /**
     * Each failed check shows a toast and calls finish(), whether the extras are missing, the id
     * is null or empty, or the title is null or empty.
     */
    private void readStoryExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }

        storyId = extras.getString("KEY_STORY_ID");
        if (storyId == null || storyId.isEmpty()) {
            ToastUtils.showToast(getString(R.string.id_story_invalid_message));
            finish();
            return;
        }

        storyTitle = extras.getString("KEY_STORY_TITLE");
        if (storyTitle == null || storyTitle.isEmpty()) {
            ToastUtils.showToast(getString(R.string.title_story_invalid_message));
            finish();
            return;
        }
    }

    private void setupViews() {
        TopNavigation topNavigation = findViewById(
                R.id.top_navigation_story_feedback);
        topNavigation.setTitle(getString(R.string.story_feedback_navigation_title));
        topNavigation.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleText = findViewById(R.id.textview_story_feedback_title);
        titleText.setText(storyTitle);

        contentInput = findViewById(R.id.edittext_story_feedback_content);
        // Focuses the input and asks for the soft keyboard to be shown, so the user can type right
        // away.
        contentInput.requestFocus();
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        Button sendButton = findViewById(R.id.button_story_feedback_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trySend();
            }
        });
    }

    /**
     * Reads the trimmed text again when the user confirms, so the content sent is what was in the
     * field at that moment.
     */
    private void submitFeedback() {
        String content = getContent();
        String title = getStoryTitle();
        sendFeedback(storyId, title, content);
    }

    private void sendFeedback(String storyId, String title, String content) {
        // Set before the request starts, so a second confirmation or button tap is ignored by
        // trySend until a callback clears it.
        sending = true;
        ToastUtils.showToast(getString(R.string.story_feedback_sending_message));
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("id", storyId);
        parameters.put("title", title);
        parameters.put("content", content);
        // On success, the screen marks RESULT_OK and closes. On failure, it stays open with the
        // text intact, shows the API error message, and allows a retry.
        ApiClient.getInstance().put("feedback/story", parameters, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                ToastUtils.showToast(getString(R.string.story_feedback_send_success_message));
                sending = false;
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int status, JSONObject response) {
                sending = false;
                ToastUtils.showToast(ApiErrorUtils.getErrorMessage(status, response));
            }
        });
    }

    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.story_feedback_send_confirm_popup_title));
        builder.setMessage(getString(R.string.story_feedback_send_confirm_popup_message));
        builder.setPositiveButton(getString(R.string.story_feedback_send_confirm_popup_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        submitFeedback();
                    }
                });
        // The cancel button has an empty handler; the dialog simply dismisses, and nothing is
        // sent.
        builder.setNegativeButton(getString(R.string.story_feedback_send_confirm_popup_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.show();
    }

    /**
     * Static helper to start Activity
     */
    public static void start(Context context, String storyId, String storyTitle) {
        // These keys must match the ones read in readStoryExtras.
        Intent intent = new Intent(context, StoryFeedbackActivity.class);
        intent.putExtra("KEY_STORY_ID", storyId);
        intent.putExtra("KEY_STORY_TITLE", storyTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_feedback);

        // readStoryExtras runs before setupViews because setupViews puts storyTitle into the title
        // view.
        readStoryExtras();
        setupViews();
    }
}
