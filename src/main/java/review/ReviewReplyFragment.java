/*
 * Shows one review as a list header followed by its replies, loaded page by page, and lets the
 * signed-in user post new replies and edit or delete their own. newInstance puts the review into
 * the arguments bundle and onCreate reads it back. onCreateView builds the views and adapter,
 * wires the clicks, and calls refreshReview to fetch the full review when only partial data came
 * in. loadItems, called by the base list class, fetches each page and puts the review in front of
 * the first one. Posting, editing and deleting go through StoryReviewApi, share the sending flag,
 * and report changes to the host activity through returnResult.
 */
package review;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvolor.R;
import com.norvolor.layout.TopNavigation;
import com.norvolor.profile.UserProfileActivity;

import api.StoryReviewApi;
import app.adapter.PagedAdapter;
import app.dialog.InputTextDialogBuilder;
import base.BaseListFragment;
import app.util.ToastUtils;

import java.util.List;

public class ReviewReplyFragment extends BaseListFragment {
    public static final String TAG = "e";
    /**
     * Inclusive bounds on the trimmed reply length, checked by validateReply.
     */
    private final long minLength = 1;
    private final long maxLength = 1000;
    private Review review;
    private EditText replyEditText;
    private ImageButton sendButton;

    /**
     * True while a create, update or delete request is in flight; each of those paths sets it
     * before its call and clears it in both callbacks, and only submitReply reads it.
     */
    private boolean sending;

    /**
     * A null title or review leaves that key out of the bundle; onCreate then finds no KEY_REVIEW
     * and review stays null.
     */
    public static ReviewReplyFragment newInstance(String title, Review review) {
        ReviewReplyFragment fragment = new ReviewReplyFragment();
        Bundle args = new Bundle();
        if (title != null) {
            args.putString("KEY_TITLE", title);
        }
        if (review != null) {
            args.putParcelable("KEY_REVIEW", review);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * validateReply returns true for an invalid reply, so an invalid reply returns here before any
     * request is made.
     */
    private void postReply(String reviewId, String comment) {
        // Check reply length.
        if (validateReply(comment)) {
            // Invalid length.
            return;
        }

        sending = true;

        StoryReviewApi.createReviewReply(reviewId, comment, new StoryReviewApi.ReviewActionCallback() {
            @Override
            public void onSuccess(Object result) {
                // The input is cleared only on success, so a failed post keeps the typed text for
                // another try.
                sending = false;

                // Clear Reply text.
                replyEditText.setText("");
                replyEditText.clearFocus();

                // Refresh.
                refresh();

                // Set list updated.
                returnResult();
            }

            @Override
            public void onError(int error, String errorMessage) {
                sending = false;
                handleError(error, errorMessage);
            }
        });
    }

    /**
     * Entry point from the send button; a second tap while a request is pending shows a toast
     * instead of posting again.
     */
    private void submitReply() {
        if (sending) {
            ToastUtils.showToast(R.string.sending);
            return;
        }

        postReply(review.getId(), getReplyText());
    }

    private String getReplyText() {
        // Trimmed, so a reply of only spaces has length 0 and fails validation.
        return replyEditText.getText().toString().trim();
    }

    /**
     * Returns true when the reply is invalid. Example: 1001 characters exceeds maxLength 1000, so
     * a toast built from the format string with 1 and 1000 is shown and true is returned.
     */
    private boolean validateReply(String reply) {
        if ((reply.length() < minLength) || (reply.length() > maxLength)) {
            // Show message.
            String message = String.format(getString(R.string.reply_invalid_message_format), minLength, maxLength);
            ToastUtils.showToast(message);
            return true;
        }
        return false;
    }

    private void refreshReview() {
        // A review passed in with only an id still has the default "", 0 and "" values, so it is
        // fetched; a review that already has its author, rating and comment is used as is.
        if (review.getUserId().length() != 0 && review.getRating() != 0 && review.getComment().length() != 0) {
            // Review already loaded.
            return;
        }

        StoryReviewApi.getReview(review.getId(), new StoryReviewApi.ReviewCallback() {
            @Override
            public void onSuccess(Object result) {
                // copyFrom updates the same instance the list holds as its header, so updateItem
                // can redraw that row; the header keeps its id, and on error it keeps whatever
                // data it had.
                if (result instanceof Review) {
                    // Copy updated contents of Review.
                    review.copyFrom((Review) result);

                    // Refresh.
                    adapter.updateItem(review);
                }
            }

            @Override
            public void onError(int error, String errorMessage) {
                // Ignore any errors.
            }
        });
    }

    /**
     * Same validation and sending handling as postReply, but for an existing reply's id.
     */
    private void updateReply(ReviewReply reply, String comment) {
        // Check reply length.
        if (validateReply(comment)) {
            // Invalid length.
            return;
        }

        sending = true;

        // Proceed with updating reply.
        StoryReviewApi.updateReviewReply(reply.getId(), comment, new StoryReviewApi.ReviewActionCallback() {
            @Override
            public void onSuccess(Object result) {
                sending = false;

                // Reply edited successfully.
                // Refresh view by showing updated comment.
                reply.setComment(comment);
                // On success the new text is written into the local reply and only its row is
                // redrawn, instead of reloading the list.
                adapter.updateItem(reply);

                // Set list updated.
                returnResult();
            }

            @Override
            public void onError(int error, String errorMessage) {
                sending = false;
                handleError(error, errorMessage);
            }
        });
    }

    /**
     * Callers use it after create, edit and delete; a callback that arrives after the fragment left
     * its activity has no screen to set the result on.
     */
    private void returnResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("review_id", review.getId());
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
        }
    }

    /**
     * Asks for confirmation; only the positive button deletes, and the negative button just closes
     * the dialog.
     */
    private void showDeleteDialog(final ReviewReply reply) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.review_reply_delete_alert_title);
        builder.setMessage(R.string.review_reply_delete_alert_message);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                deleteReply(reply);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Only replies written by the current user open the menu; the header review, the empty-message
     * string and other users' replies are ignored.
     */
    private void showReplyOptions(final Object item) {
        if (item instanceof ReviewReply) {
            ReviewReply reply = (ReviewReply) item;

            // Check for reply owner.
            if (reply.isCurrentUser()) {
                // Open menu options.
                showReplyMenu(reply);
            }
        }
    }

    private void showReplyMenu(final ReviewReply reply) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.review_reply_selection_title);
        builder.setItems(R.array.review_reply_selection, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item position 0 maps to edit and position 1 to delete; any other index does
                // nothing.
                switch (which) {
                    case 0:
                        // Edit.
                        editReply(reply);
                        break;

                    case 1:
                        // Delete.
                        showDeleteDialog(reply);
                        break;
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Unlike postReply and updateReply, this has no validation step; the row is removed and offset
     * adjusted only after the server confirms.
     */
    private void deleteReply(final ReviewReply reply) {
        sending = true;

        StoryReviewApi.deleteReviewReply(reply.getId(), new StoryReviewApi.ReviewReplyVoidCallback() {
            @Override
            public void onSuccess() {
                sending = false;
                adapter.removeItem(reply);
                // The server's list is one reply shorter now, so the next page starts one earlier.
                offset--;

                // Show message.
                ToastUtils.showToast(R.string.deleted);

                // Set list updated.
                returnResult();
            }

            @Override
            public void onError(int error, String errorMessage) {
                sending = false;
                handleError(error, errorMessage);
            }
        });
    }

    /**
     * Opens a text dialog prefilled with the current comment; the entered text then goes through
     * updateReply's validation.
     */
    void editReply(final ReviewReply reply) {
        String title = getString(R.string.reply_edit_dialog_title);
        String hint = getString(R.string.edittext_reply_hint);
        InputTextDialogBuilder dialog = new InputTextDialogBuilder(getContext(), new InputTextDialogBuilder.OnTextInputListener() {
            @Override
            public void onInput(String comment) {
                // Update comment.
                try {
                    // Any exception from updateReply is swallowed, so the dialog closes without a
                    // message.
                    updateReply(reply, comment);
                } catch (Exception e) {
                }
            }
        });
        dialog.withHint(hint);
        dialog.withText(reply.getComment());
        dialog.setTitle(title);
        dialog.show();
    }

    @Override
    protected void loadItems(final StoryListCallback callback) {
        // sortOrder, limit and offset are inherited paging state; offset 0 marks the first page.
        StoryReviewApi.getReviewReplies(review.getId(), sortOrder, limit, offset, new StoryReviewApi.ReviewRepliesCallback() {
            @Override
            public void onSuccess(List replies) {
                // Example: an empty first page becomes [review, empty message], and a first page
                // of three replies becomes [review, r1, r2, r3]. Later pages pass through
                // unchanged. The list from the API is modified in place.
                if (offset == 0) {
                    // At start add items to list.
                    if (replies.size() == 0) {
                        /* Add empty message. */
                        replies.add(getString(R.string.review_reply_empty_message));
                    }

                    // Add header.
                    replies.add(0, review);
                }

                callback.onSuccess(replies);
            }

            @Override
            public void onError(int error, String errorMessage) {
                callback.onFailure(error, errorMessage);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Reads back the Review that newInstance parceled, rebuilt through Review.CREATOR.
            review = getArguments().getParcelable("KEY_REVIEW");
        }
        this.sortOrder = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Root view.
        View view = inflater.inflate(R.layout.fragment_review_reply, container, false);

        // Top navigation.
        topNavigation = (TopNavigation) view.findViewById(R.id.top_navigation_review_reply);
        // title is inherited; when it is null, the default reply title string is shown.
        if (title != null) {
            topNavigation.setTitle(title);
        } else {
            topNavigation.setTitle(getString(R.string.review_reply_title));
        }
        topNavigation.setBackOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (activityCallback != null) {
                    activityCallback.onNavigateBack();
                }
            }
        });

        // Swipe refresh.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_review_reply);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Recycler view.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_review_reply);
        // A one-column grid, so items stack vertically like a plain list.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));

        // Add adapter.
        adapter = new ReviewAdapter(items, recyclerView);
        // Sets the adapter's empty message, separate from the string that loadItems inserts into
        // the list when the first page has no replies.
        adapter.setEmptyMessage(getString(R.string.review_reply_empty_message));

        recyclerView.setAdapter(adapter);

        // Set adapter listeners.
        adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onItemClick(Object item) {
                // Every click is first reported to the activity and then offered to the reply
                // menu, whatever the item type.
                super.onItemClick(item);

                // Notify listener of the selected item.
                if (activityCallback != null) {
                    activityCallback.onNavigate(item);
                }

                // Show menu options.
                showReplyOptions(item);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // Scrolling to the end and tapping the footer both load the next page in the same
                // way.
                loadNextPage();
            }

            @Override
            public void onFooterClick() {
                super.onFooterClick();
                loadNextPage();
            }
        });

        // User and comment clicks are only wired when the adapter is a ReviewAdapter.
        if (adapter instanceof ReviewAdapter) {
            ((ReviewAdapter) adapter).setListener(new ReviewAdapter.Listener() {
                @Override
                public void onUserClick(Object item) {
                    if (item instanceof Review) {
                        Review clickedReview = (Review) item;
                        // getUserId() defaults to "" rather than null, so an empty id opens no
                        // profile either.
                        if (clickedReview.getUserId() != null && clickedReview.getUserId().length() != 0) {
                            UserProfileActivity.start(getContext(), clickedReview.getUserId());
                        }
                    } else if (item instanceof ReviewReply) {
                        ReviewReply reply = (ReviewReply) item;
                        if (reply.getUserId() != null && reply.getUserId().length() != 0) {
                            UserProfileActivity.start(getContext(), reply.getUserId());
                        }
                    }
                }

                @Override
                public void onCommentClick(Object item) {
                    showReplyOptions(item);
                }
            });
        }

        // Edit Reply.
        replyEditText = (EditText) view.findViewById(R.id.edittext_reply);

        // Add Reply button.
        sendButton = (ImageButton) view.findViewById(R.id.button_reply_send);
        // Posts the trimmed text of the input field as a new reply to this review.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReply();
            }
        });

        // Refresh review.
        refreshReview();

        // The request started by refreshReview may finish after this view is returned; its result
        // then updates the header row through the adapter.
        return view;
    }
}
