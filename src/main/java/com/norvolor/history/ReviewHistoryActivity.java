/*
 * Lists the signed-in user's story reviews from "storyreviews/user", sorted by "updated", a page
 * at a time, and lets the user open a review's story, edit it or delete it. All loaders share the
 * paging state. fetchReviews sets loading, appends each returned page to the reviews list that the
 * adapter also holds, and advances offset by the number of rows received. canLoad refuses to start
 * while a request runs or no user is signed in. refresh resets that state and loads from the
 * start; it also runs when the review editor comes back with RESULT_OK.
 */
package com.norvolor.history;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvolor.R;
import com.norvolor.layout.TopNavigation;
import com.norvolor.review.ReviewActivity;
import com.norvolor.story.StoryDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import review.Review;

import base.BaseActivity;

import app.adapter.PagedAdapter;

import app.util.ApiErrorUtils;
import app.util.ToastUtils;

import api.ApiClient;
import api.JsonCallback;
import api.StoryReviewApi;

import org.json.JSONArray;
import org.json.JSONObject;

import session.UserSession;

import app.history.ReviewHistoryAdapter;

public class ReviewHistoryActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ReviewHistoryAdapter adapter;

    /**
     * The adapter receives this same list object in onCreate, so adding to or removing from it
     * changes the rows the adapter holds.
     */
    private List<Review> reviews = new ArrayList<>();

    /**
     * Count of rows already received from the server, sent as the next request's offset. It grows
     * by each page's size and drops by one for each deleted review.
     */
    private int offset = 0;
    private int pageSize = 36;
    /**
     * True only when the last page came back full, which lets the adapter's load-more callback
     * fetch another.
     */
    private boolean hasMore = false;
    /**
     * Set from the moment a request is sent until it succeeds or fails. canLoad uses it to keep
     * two requests from running at once.
     */
    private boolean loading = false;

    private boolean canLoad() {
        if (loading) {
            return false;
        }

        return UserSession.getInstance().getUser() != null;
    }

    private void deleteReview(Review review) {
        StoryReviewApi.deleteReview(review.getId(), new StoryReviewApi.ReviewVoidCallback() {
            @Override
            public void onError(int code, String message) {
                // Shows the server's message when it has one and otherwise the generic text for
                // the error code.
                if (message != null && !message.isEmpty()) {
                    ToastUtils.showToast(message);
                } else {
                    ToastUtils.showToast(ApiErrorUtils.getErrorString(code));
                }
            }

            @Override
            public void onSuccess() {
                ToastUtils.showToast(R.string.delete_success_message);
                // The server's list is one row shorter now, so the next page starts one row earlier.
                removeReview(review);
                offset--;
            }
        });
    }

    private void openReview(Review review) {
        Intent intent = ReviewActivity.createIntent(review.getStoryId(), review);
        // Request code 2 is the one onActivityResult checks before refreshing.
        startActivityForResult(intent, 2);
    }

    private void loadMoreIfNeeded() {
        // Reached from the adapter's load-more callback, so it also needs hasMore. loadNextPage,
        // reached by a footer tap, fetches whatever hasMore says, which lets the user retry after
        // an error.
        if (canLoad() && hasMore) {
            fetchReviews();
        }
    }

    private void refresh() {
        // The swipe spinner is hidden right away, and the adapter's own loading state shows the
        // request. While a load is running or no user is signed in, nothing is reset or fetched.
        refreshLayout.setRefreshing(false);

        if (!canLoad()) {
            return;
        }

        offset = 0;
        hasMore = false;

        if (reviews.size() > 0) {
            reviews.clear();
            adapter.notifyDataSetChanged();
        }

        fetchReviews();
    }

    private void loadNextPage() {
        if (!canLoad()) {
            return;
        }

        fetchReviews();
    }

    private void fetchReviews() {
        onReviewsStarted();

        Map<String, String> args = new HashMap<>();
        args.put("limit", String.valueOf(pageSize));
        args.put("offset", String.valueOf(offset));
        args.put("sort", "updated");

        ApiClient.getInstance().get("storyreviews/user", args, new JsonCallback() {
            @Override
            public void onFailure(int code, JSONObject response) {
                onReviewsFailed(ApiErrorUtils.getErrorMessage(code, response));
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("data");
                    int numberOfReviews = array.length();

                    for (int i = 0; i < numberOfReviews; ++i) {
                        Review review = Review.fromJson(array.getJSONObject(i));
                        reviews.add(review);
                    }

                    // For example, a first page of 36 rows sets hasMore and moves offset from 0 to
                    // 36. A second page of 10 clears hasMore and leaves offset at 46.
                    hasMore = (numberOfReviews >= pageSize);
                    offset += numberOfReviews;

                    onReviewsLoaded();
                } catch (Exception e) {
                    // Any failure while reading the response, such as a missing "data" array, is
                    // shown as the error text for code 780.
                    onReviewsFailed(ApiErrorUtils.getErrorString(780));
                }
            }
        });
    }

    private void onReviewsLoaded() {
        loading = false;
        adapter.hideLoading();
    }

    private void onReviewsFailed(String message) {
        loading = false;
        adapter.showError(message);
    }

    private void onReviewsStarted() {
        loading = true;
        adapter.showLoading();
    }

    private void confirmDelete(final Review review) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.review_history_delete_alert_title);
        builder.setMessage(R.string.review_history_delete_alert_message);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteReview(review);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void showReviewOptions(final Review review) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.review_history_selection_title);
        builder.setItems(R.array.review_history_selection, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The index follows the order of the review_history_selection array: 0 opens the
                // review editor, 1 asks before deleting, and any other index does nothing.
                switch (which) {
                    case 0:
                        openReview(review);
                        break;

                    case 1:
                        confirmDelete(review);
                        break;

                    default:
                        break;
                }
            }
        });

        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ReviewHistoryActivity.class);
        context.startActivity(intent);
    }

    public void removeReview(Review review) {
        // Removes the first element that equals the given review and redraws the whole list.
        reviews.remove(review);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2 && resultCode == RESULT_OK) {
            refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_history);

        TopNavigation navigation = findViewById(R.id.top_navigation_review_history);
        navigation.setTitle(getString(R.string.review_history_navigation_title));
        navigation.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        refreshLayout = findViewById(R.id.swipe_review_history);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        recyclerView = findViewById(R.id.recyclerview_review_history);
        // A grid with one span, so reviews appear in a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ReviewHistoryAdapter(reviews, recyclerView);
        adapter.setEmptyMessage(getString(R.string.review_history_empty_message));
        adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onLoadMore() {
                // Each override first runs the PagingListener's own handling, then the activity's
                // action.
                super.onLoadMore();
                loadMoreIfNeeded();
            }

            @Override
            public void onFooterClick() {
                super.onFooterClick();
                loadNextPage();
            }

            @Override
            public void onItemClick(Object item) {
                onReviewClick((Review) item);
            }

            @Override
            public void onItemLongClick(Object item) {
                onReviewLongClick((Review) item);
            }

            @Override
            public void onItemSecondaryClick(Object item) {
                onReviewSecondaryClick((Review) item);
            }

            // Helpers taking a Review, reached through the casting overrides above. A plain click
            // opens the story's detail screen.
            public void onReviewClick(Review review) {
                super.onItemClick(review);

                StoryDetailActivity.start(ReviewHistoryActivity.this, review.getStoryId());
            }

            public void onReviewLongClick(Review review) {
                super.onItemLongClick(review);

                showReviewOptions(review);
            }

            // A secondary click leads to the same option dialog as a long press.
            public void onReviewSecondaryClick(Review review) {
                super.onItemSecondaryClick(review);

                showReviewOptions(review);
            }
        });
        recyclerView.setAdapter(adapter);

        // Without a signed-in user no first page is requested, and the list stays empty.
        if (canLoad()) {
            fetchReviews();
        }
    }
}
