/*
 * Lets a signed-in user rate a story from one to five stars and add a comment, either as a new
 * review or as an edit when the launching intent carries a review id. The send button and the
 * toolbar menu item both go through validation and a confirmation dialog before one PUT to the
 * story review endpoint. A success sets RESULT_OK and closes the screen. The sending flag is
 * shared by the send path and its callbacks, so only one request is in flight at a time. Back and
 * close ask for confirmation once the comment holds more than three characters.
 */
package com.norvolor.review;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.widget.Toolbar;

import com.norvolor.MainApplication;
import com.norvolor.R;
import com.norvolor.layout.TopNavigation;
import com.norvolor.login.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import base.BaseActivity;

import app.util.ApiErrorUtils;
import app.util.ToastUtils;

import api.ApiClient;
import api.JsonCallback;

import org.json.JSONObject;

import review.Review;

import session.UserSession;

public class ReviewActivity extends BaseActivity
{
    // Khai báo biến private
    private RatingBar ratingBar;
    private EditText commentInput;
    private String storyId;
    private String reviewId;
    private int reviewStar;
    private String reviewComment;
    
    /**
     * Set just before the request is issued and cleared in both callbacks; while it is true,
     * trySendReview and submitReview return without doing anything.
     */
    private boolean sending = false;

    /**
     * With a null review only the story id is added, so the screen creates a new review. A
     * non-null review also passes its id, rating and comment, so the form is prefilled and the
     * request carries review_id. Uses the application context, so no caller context is needed.
     */
    public static Intent createIntent(String storyId, Review review)
    {
        Intent intent = new Intent(MainApplication.getAppContext(), ReviewActivity.class);
        intent.putExtra("KEY_STORY_ID", storyId);
        if (review != null) {
            intent.putExtra("KEY_REVIEW_ID", review.getId());
            intent.putExtra("KEY_REVIEW_STAR", review.getRating());
            intent.putExtra("KEY_REVIEW_COMMENT", review.getComment());
        }
        return intent;
    }

    //region Ô nhập liệu
    private String getCommentText() {
        // Trimmed, so a comment made only of spaces reads as empty and fails the check in
        // trySendReview.
        return commentInput.getText().toString().trim();
    }

    private int getRatingStars() {
        // The bar's float rating is truncated, so 3.5 becomes 3; a bar left at zero yields 0,
        // which trySendReview rejects.
        return (int) ratingBar.getRating();
    }
    //endregion

    //region Dữ liệu truyền vào activity
    private void readExtras(Bundle savedInstanceState) {
        // A missing key leaves its field null, and a missing star reads as 0 from getInt; onCreate
        // closes the screen when storyId ends up null or empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            storyId = extras.getString("KEY_STORY_ID");
            reviewId = extras.getString("KEY_REVIEW_ID");
            reviewStar = extras.getInt("KEY_REVIEW_STAR");
            reviewComment = extras.getString("KEY_REVIEW_COMMENT");
        }
    }
    //endregion

    //region Gửi đánh giá
    private void submitReview() {
        // A second confirmation (two dialogs opened by quick taps) sends nothing while one runs.
        if (sending) {
            return;
        }

        // Values are read again at confirmation time, so edits made while the dialog was open are
        // what gets sent.
        int star = getRatingStars();
        String comment = getCommentText();
        sendReview(storyId, star, comment);
    }

    private void sendReview(String storyId, int rating, String comment) {
        // Raised before the request so a second tap during the network call is ignored.
        sending = true;
        ToastUtils.showToast(getString(R.string.review_sending_message));

        Map<String, String> params = new HashMap<>();
        params.put("story_id", storyId);
        // Without review_id the endpoint receives only story_id, star and comment, which this
        // screen uses for a new review.
        if (reviewId != null) {
            params.put("review_id", reviewId);
        }
        params.put("star", String.valueOf(rating));
        params.put("comment", comment);

        ApiClient api = ApiClient.getInstance();
        api.put("storyreviews/story", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jso) {
                ToastUtils.showToast(getString(R.string.review_send_success_message));
                sending = false;
                // StoryReviewActivity reloads its list and prompts for notification permission on
                // this result for request code 1.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int code, JSONObject jso) {
                // Cleared so the user can correct the input and try again; the screen stays open
                // and shows error text derived from the code and the response body.
                sending = false;
                String message = ApiErrorUtils.getErrorMessage(code, jso);
                ToastUtils.showToast(message);
            }
        });
    }

    private void trySendReview() {
        if (sending) {
            return;
        }

        // A logged-out user is sent to login and nothing is validated or sent; the form keeps its
        // contents.
        if (!UserSession.getInstance().isLoggedIn()) {
            LoginActivity.start(this);
            return;
        }

        int star = getRatingStars();
        String comment = getCommentText();

        // Checked in order, star first and then comment, so a form with zero stars and an empty
        // comment reports only the star problem.
        if (star < 1 || star > 5) {
            ToastUtils.showToast(getString(R.string.review_star_invalid_message));
        } else if (comment.isEmpty()) {
            ToastUtils.showToast(getString(R.string.review_comment_empty_message));
        } else {
            showSendConfirmDialog();
        }
    }
    //endregion

    //region Hộp thoại đóng activity khi nhấn nút quay lại
    private void showExitConfirmDialog() {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.review_exit_confirm_popup_title));
        alertDialog.setMessage(getString(R.string.review_exit_confirm_popup_message));
        alertDialog.setPositiveButton(getString(R.string.review_exit_confirm_popup_ok),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }
        );
        alertDialog.setNegativeButton(getString(R.string.review_exit_confirm_popup_cancel),
            new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                 }
            }
        );
        alertDialog.show();
    }

    private boolean checkChangedBeforeExit() {
        String comment = getCommentText();
        // Only the comment is considered: a changed rating with a comment of three or fewer
        // trimmed characters, such as "ok", closes without asking. Returns true when the dialog
        // was shown so callers skip their own close.
        if (comment.length() > 3) {
            showExitConfirmDialog();
            return true;
        } else {
            return false;
        }
    }
    //endregion

    private void prefillForm() {
        // Only an existing review prefills; a new review starts with an empty comment and the
        // bar's default rating.
        if (reviewId != null) {
            commentInput.setText(reviewComment);
            ratingBar.setRating(reviewStar);
        }
    }

    //region Hộp thoại gửi đánh giá
    private void showSendConfirmDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.review_send_confirm_popup_title));
        alertDialog.setMessage(getString(R.string.review_send_confirm_popup_message));
        alertDialog.setPositiveButton(getString(R.string.review_send_confirm_popup_ok),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    submitReview();
                }
            }
        );
        alertDialog.setNegativeButton(getString(R.string.review_send_confirm_popup_cancel),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Người dùng đã hủy bỏ.
                }
            }
        );
        alertDialog.show();
    }
    //endregion

    @Override
    public void onBackPressed() {
        Log.d("ReviewActivity", "onBackPressed");
        // Consumes the back press while the exit dialog is up; the dialog's OK button finishes the
        // activity itself.
        if (checkChangedBeforeExit()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);

        readExtras(savedInstanceState);
        // Checked before any view lookup, so a screen without a story id finishes without wiring
        // listeners.
        if (storyId == null || storyId.isEmpty()) {
            ToastUtils.showToast(getString(R.string.id_story_invalid_message));
            finish();
            return;
        }

        // Tiêu đề
        TopNavigation top = findViewById(R.id.top_navigation_review);
        top.setTitle(getString(R.string.review_navigation_title));
        top.setReviewMenuListener(new Toolbar.OnMenuItemClickListener() {
             @Override
             public boolean onMenuItemClick(MenuItem item) {
                 if (item.getItemId() == R.id.send_review_menu) {
                     trySendReview();
                 }
                 // Returning false reports the menu item as not handled by this listener.
                 return false;
             }
        });
        top.setCloseOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (checkChangedBeforeExit()) {
                     return;
                 }
                 finish();
             }
        });

        // Ô nhập liệu
        ratingBar = findViewById(R.id.rating_review);
        commentInput = findViewById(R.id.edittext_review);

        // Nút gửi đánh giá
        Button button = findViewById(R.id.button_review_send);
        button.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 trySendReview();
             }
        });

        // Must follow the findViewById calls above, since it writes into ratingBar and
        // commentInput.
        prefillForm();
    }
}
