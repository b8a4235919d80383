/*
 * Shows one story's reviews as a paged list with a rating header, a star filter and a sort order.
 * From this list the user can add, edit, delete, like, unlike and reply to reviews.
 * fetchReviewPage requests pages by offset and appends them to the reviews list, which the adapter
 * reads directly. The loading flag keeps at most one page request in flight, and a reload resets
 * the offset and clears the list first. Filter and sort choices cancel pending calls and reload
 * from the first page. The add, edit and reply screens report back through onActivityResult, which
 * either reloads everything or swaps in one refreshed review.
 */
package com.norvolor.review;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvolor.R;
import com.norvolor.layout.TopNavigation;
import com.norvolor.profile.UserProfileActivity;

import api.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BaseActivity;

import app.adapter.PagedAdapter;

import app.util.ApiErrorUtils;
import app.util.PermissionUtils;
import app.util.ToastUtils;

import api.ApiClient;
import api.JsonCallback;
import api.StoryReviewApi;

import org.json.JSONArray;
import org.json.JSONObject;

import review.Review;
import review.ReviewRating;
import review.ReviewReply;

import app.dialog.ReviewViewHolder;

import app.model.NovelInfo;

public class StoryReviewActivity extends BaseActivity
{
    // Khai báo biến private
    private NovelInfo story;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ReviewWithAdsAdapter adapter;
    /**
     * Holds mixed items: a ReviewRating, Review objects, and on an empty first page a plain String
     * message. Code that reads from it must check types.
     */
    private List reviews = new ArrayList();

    /**
     * Number of reviews already received from the server, used as the next page's offset; it grows
     * by each page's count and drops by one after a delete.
     */
    private int offset = 0;
    private int pageSize = 36;
    /**
     * True when the last page came back full. With pageSize 36, a page of 36 leaves it true and a
     * page of 20 sets it false, which stops automatic loading.
     */
    private boolean hasMore = false;
    /**
     * Guards fetchReviewPage: set by showLoading and cleared only by onPageLoaded, onPageFailed or
     * reloadAfterFilterChange.
     */
    private boolean loading = false;

    private TextView filterText;
    private String[] filterLabels;
    private TextView sortText;
    private String[] sortLabels;
    /**
     * Empty values are left out of the request; onCreate sets sortOrder to the first sort option
     * before the first fetch.
     */
    private String sortOrder = "";
    private String starFilter = "";

    public static void start(Context context, NovelInfo story) {
        Intent intent = new Intent(context, StoryReviewActivity.class);
        intent.putExtra("story", story);
        context.startActivity(intent);
    }

    //region Truyện và đánh giá
    private void fetchReviewPage() {
        showLoading();

        Map<String, String> params = new HashMap<>();
        // For example, the second automatic load after a full first page sends limit 36, offset 36
        // and story_id, plus sort and star when they are set.
        params.put("limit", String.valueOf(pageSize));
        params.put("offset", String.valueOf(offset));
        params.put("story_id", story.getNovelId());
        if (sortOrder.length() > 0) {
            params.put("sort", sortOrder);
        }
        if (starFilter.length() > 0) {
            params.put("star", starFilter);
        }

        ApiClient api = ApiClient.getInstance();
        ApiRequest call = api.get("storyreviews/story", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jso) {
                 try {
                     JSONArray array = jso.getJSONArray("data");
                     int count = array.length();
                     // Added whole, so a page that fails partway leaves nothing to add twice.
                     List page = new ArrayList();
                     Review review;
                     for (int i = 0; i < count; i++) {
                         review = Review.fromJson(array.getJSONObject(i));
                         page.add(review);
                     }
                     reviews.addAll(page);
                     // Trang đầu tiên cần thêm header
                     if (offset == 0) {
                         // Inserted at index 0 after the page is appended, so on the first page
                         // the header comes before the reviews; its numbers come from the story
                         // passed in, not from this response.
                         reviews.add(0, new ReviewRating(story.getStarCount(), story.getReviewCount()));
                         if (count == 0) {
                             // Added after the header, so an empty first page shows the header
                             // followed by this message.
                             reviews.add(getString(R.string.story_review_empty_message));
                         }
                     }
                     // Uses only this page's review count; the header and message items added
                     // above do not affect the offset.
                     hasMore = count >= pageSize;
                     offset += count;
                     onPageLoaded();
                 } catch (Exception e) {
                     // Any parse error, including a missing data array, ends loading and shows the
                     // adapter's error footer, from which onFooterClick retries.
                     onPageFailed();
                 }

            }

            @Override
            public void onFailure(int code, JSONObject jso) {
                 onPageFailed();
            }
        });

        if (call != null) {
            // The tag lets cancelRequests(this) match this activity's pending calls on filter
            // change and destroy.
            call.setTag(this);
        }
    }

    private void onPageLoaded() {
        // Tải trang thành công
        loading = false;
        adapter.hideLoading();
    }

    private void onPageFailed() {
        // Trang không tải được
        loading = false;
        adapter.showError();
    }

    public void removeReview(Review review) {
        // Matches by equals on the list's objects and redraws the whole list, since the removed
        // position is not tracked.
        reviews.remove(review);
        adapter.notifyDataSetChanged();
    }

    private boolean isIdle() {
        return loading == false;
    }

    private void showLoading() {
        loading = true;
        adapter.showLoading();
    }

    private void loadMoreIfIdle() {
        // Called when the list scrolls near its end; does nothing while a request runs or after a
        // short page.
        if (isIdle() && hasMore) {
            fetchReviewPage();
        }
    }

    /**
     * Used by the footer retry, so it ignores hasMore and fetches at the current offset again.
     */
    private void loadPageIfIdle() {
        if (isIdle() == false) {
            return;
        }
        fetchReviewPage();
    }

    private void reloadReviews()
    {
        // The pull-to-refresh spinner is stopped first, even when the reload is skipped because a
        // fetch is in progress.
        swipeRefreshLayout.setRefreshing(false);
        if (isIdle() == false) {
            return;
        }

        offset = 0;
        hasMore = false;
        // Cleared before the fetch so the first page's header lands at index 0 of an empty list.
        if (reviews.size() > 0) {
            reviews.clear();
            adapter.notifyDataSetChanged();
        }
        fetchReviewPage();
    }
    //endregion

    //region Bộ lọc
    private void showFilterDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.review_filter_selection_title);
        dialog.setItems(R.array.review_filter_selection, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyFilterOption(which);
                reloadAfterFilterChange();
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * Index 0 clears the filter and indexes 1 to 5 map to star values 5 down to 1. The label is
     * taken from filterLabels at the same index, so the filter array resource must keep this
     * order. An index outside 0 to 5 keeps the old filter but still reads that label.
     */
    private void applyFilterOption(int which) {
        switch (which) {
            case 0:
                starFilter = "";
                break;
            case 1:
                starFilter = "5";
                break;
            case 2:
                starFilter = "4";
                break;
            case 3:
                starFilter = "3";
                break;
            case 4:
                starFilter = "2";
                break;
            case 5:
                starFilter = "1";
                break;
        }
        filterText.setText(filterLabels[which]);
    }
    //endregion

    //region Sắp xếp

    private void applySortOption(int which) {
        // Index 0 requests the updated order and 1 the oldest; any other index leaves sortOrder
        // unchanged but still shows that index's label.
        switch (which) {
            case 0:
                sortOrder = "updated";
                break;
            case 1:
                sortOrder = "oldest";
                break;

        }
        sortText.setText(sortLabels[which]);
    }

    private void showSortDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.review_sort_selection_title);
        dialog.setItems(sortLabels,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    applySortOption(which);
                    reloadAfterFilterChange();
                }
            }
        );
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }
    //endregion

    //region Đánh giá
    private void deleteReview(final Review review) {
        StoryReviewApi.deleteReview(review.getId(), new StoryReviewApi.ReviewVoidCallback() {
            @Override
            public void onError(int code, String message) {
                // Prefers the server's message and falls back to a string derived from the code
                // when the message is null or empty.
                if (message != null && message.isEmpty() == false) {
                    ToastUtils.showToast(message);
                } else {
                    ToastUtils.showToast(ApiErrorUtils.getErrorString(code));
                }
            }

            @Override
            public void onSuccess() {
                ToastUtils.showToast(R.string.delete_success_message);
                // Removes the review from the local list only after the server confirms the
                // deletion; the server's list is one shorter, so the next page starts one earlier.
                removeReview(review);
                // Keeps the next offset aligned with the server's list, which is one item shorter
                // after the delete; after loading 36 and deleting one, the next page starts at 35.
                offset--;
            }
        });
    }

    private void confirmDeleteReview(final Review review) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.review_history_delete_alert_title);
        dialog.setMessage(R.string.review_history_delete_alert_message);
        dialog.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteReview(review);
                }
            }
        );
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    private void likeReview(final Review review) {
        StoryReviewApi.likeReview(review.getId(), new StoryReviewApi.ReviewActionCallback() {
            @Override
            public void onError(int code, String message) {
                // The click did not change the review object, so handing it back to the adapter
                // lets the row be redrawn from its stored like state.
                adapter.updateItem(review);
            }

            @Override
            public void onSuccess(Object jso) {
                try {
                    JSONObject res = (JSONObject) jso;
                    // The server's liked flag and count replace the values shown on click; if
                    // parsing fails, the model keeps its old values.
                    review.setLiked(res.getBoolean("liked"));
                    review.setLikeCount(res.getLong("like_count"));
                } catch (Exception e) {
                }
                adapter.updateItem(review);
            }
        });
    }

    private void unlikeReview(final Review review) {
        StoryReviewApi.unlikeReview(review.getId(), new StoryReviewApi.ReviewActionCallback() {
            @Override
            public void onError(int code, String message) {
                adapter.updateItem(review);
            }

            @Override
            public void onSuccess(Object jso) {
                try {
                    JSONObject res = (JSONObject) jso;
                    review.setLiked(res.getBoolean("liked"));
                    review.setLikeCount(res.getLong("like_count"));
                } catch (Exception e) {
                }
                adapter.updateItem(review);
            }
        });
    }
    //endregion

    //region Cửa sổ chức năng
    private void showReviewActions(final Review review) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.review_history_selection_title);
        dialog.setItems(R.array.review_history_selection, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Positions follow the review_history_selection array: 0 edits and 1 deletes, and
                // other entries do nothing.
                switch (which) {
                    case 0:
                        openEditScreen(review);
                        break;
                    case 1:
                        confirmDeleteReview(review);
                        break;
                }
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }
    //endregion

    private void openEditScreen(Review review)
    {
        // Request code 1 is shared with adding a new review, so both cases reload the list on
        // success.
        Intent intent = ReviewActivity.createIntent(review.getStoryId(), review);
        startActivityForResult(intent, 1); // 1 => sửa đánh giá này
    }

    private void openReplyScreen(Review review) {
        Intent intent = ReviewReplyActivity.createIntent(this, review);
        // Results for request code 2 are matched by their review_id extra in onActivityResult.
        startActivityForResult(intent, 2); // 2 => trả lời đánh giá
    }

    /**
     * Calls tagged with this activity are handed to cancelRequests and loading is cleared first, so
     * reloadReviews is not blocked by the old fetch.
     */
    private void reloadAfterFilterChange() {
        // Both dialogs set the filter or sort field before calling this, so the fresh first page
        // uses the new choice.
        ApiClient api = ApiClient.getInstance();
        api.cancelRequests(this);
        loading = false;
        reloadReviews();
    }

    private void promptNotificationPermission() {
        PermissionUtils.promptNotificationPermission(this);
    }

    private void replaceReview(Review newReview) {
        for (int i = 0; i < reviews.size(); i++) {
            // Skips the rating header and the empty-page message string.
            if (!(reviews.get(i) instanceof Review)) {
                continue;
            }
            Review old = (Review) reviews.get(i);
            // Only the first review with a matching id is replaced; if none matches, for example
            // after a reload removed it, nothing changes.
            if (old.getId().contentEquals(newReview.getId())) {
                reviews.set(i, newReview);
                adapter.updateItem(newReview);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: // Thêm hoặc sửa đánh giá
                if (resultCode == RESULT_OK) {
                    reloadReviews();
                    // Runs only after a successful add or edit; a cancelled screen leaves the list
                    // as it was.
                    promptNotificationPermission();
                }
                break;
            case 2: // Trả lời đánh giá
                if (resultCode == RESULT_OK && data != null) {
                    String id = data.getStringExtra("review_id");
                    if (id != null) {
                        // Fetches the single review again so its replies and counts are current,
                        // then swaps it into the list; errors are ignored and the old row stays.
                        StoryReviewApi.getReview(id, new StoryReviewApi.ReviewCallback() {
                            @Override
                            public void onError(int code, String message) { }
                            @Override
                            public void onSuccess(Object review) {
                                replaceReview((Review) review);
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("StoryReviewActivity", "onCreate");
        setContentView(R.layout.activity_story_review);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            story = extras.getParcelable("story");
        }
        // Without a story no request can be built, so the screen closes before any view is wired.
        if (story == null) {
            finish();
            return;
        }

        // Thanh trên cùng
        TopNavigation top = findViewById(R.id.top_navigation_story_review);
        top.setTitle(story.getTitle());
        top.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Kéo để làm mới
        swipeRefreshLayout = findViewById(R.id.swipe_story_review);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadReviews();
            }
        });

        // Danh sách đánh giá
        recyclerView = findViewById(R.id.recyclerview_story_review);
        // A one-column grid lays out its rows like a vertical list.
        int spanCount = 1;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given the same list object that this activity appends to and clears,
        // which is why changes are followed by adapter notifications rather than by passing a new
        // list.
        adapter = new ReviewWithAdsAdapter(reviews, recyclerView);
        adapter.setEmptyMessage(getString(R.string.story_review_empty_message));
        adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onItemClick(Object item) {
                 super.onItemClick(item);
                 if (item instanceof Review) {
                     Review review = (Review) item;
                     // Only the author's own reviews open the edit and delete menu; taps on other
                     // reviews do nothing here.
                     if (review.isOwner()) {
                         showReviewActions(review);
                     }
                 }
            }

            @Override
            public void onLoadMore() {
                // Tự động tải thêm đánh giá
                super.onLoadMore();
                loadMoreIfIdle();
            }

            @Override
            public void onFooterClick() {
                // Tải lại đánh giá
                super.onFooterClick();
                loadPageIfIdle();
            }
        });
        adapter.setActionListener(new ReviewWithAdsAdapter.ReviewActionListener() {
            @Override
            public void onUserClick(Review review) {
                // Mở hồ sơ người đánh giá
                if (review.getUserId() != null) {
                    UserProfileActivity.start(StoryReviewActivity.this, review.getUserId());
                }
            }
            @Override
            public void onReplyClick(Review review) {
                // Trả lời đánh giá
                openReplyScreen(review);
            }
            @Override
            public void onReplyUserClick(ReviewReply reply) {
                // Mở hồ sơ người trả lời
                if (reply != null && reply.getUserId() != null) {
                    UserProfileActivity.start(StoryReviewActivity.this, reply.getUserId());
                }
            }
            @Override
            public void onLikeClick(ReviewViewHolder holder, Review review) {
                // Kích nút yêu thích đánh giá
                if (isActionBlocked()) {
                    return;
                }
                // Đổi giao diện và gửi API
                holder.setLikeState(true, review.getLikeCount() + 1L);
                holder.setLikeClickable(false);
                likeReview(review);
            }
            @Override
            public void onUnlikeClick(ReviewViewHolder holder, Review review) {
                // Kích nút hủy yêu thích đánh giá
                if (isActionBlocked()) {
                    return;
                }
                // Đổi giao diện và gửi API
                holder.setLikeState(false, review.getLikeCount() - 1L);
                holder.setLikeClickable(false);
                unlikeReview(review);
            }
        });
        recyclerView.setAdapter(adapter);

        // Nút thêm đánh giá
        Button button = findViewById(R.id.button_review);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = ReviewActivity.createIntent(story.getNovelId(), null);
                startActivityForResult(intent, 1); // 1 => thêm đánh giá mới
            }
        });

        // Bộ lọc
        filterLabels = getResources().getStringArray(R.array.review_filter_selection);
        filterText = findViewById(R.id.textview_review_filter);
        filterText.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 showFilterDialog();
             }
        });
        // Sets starFilter to empty and shows the first filter label before the first fetch.
        applyFilterOption(0); // Không lọc

        // Sắp xếp
        sortLabels = getResources().getStringArray(R.array.review_sort_selection);
        sortText = findViewById(R.id.textview_review_sort);
        sortText.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 showSortDialog();
             }
        });
        // Sets sortOrder to the first sort value, so even the first request carries a sort
        // parameter.
        applySortOption(0);

        // loading starts false, so this first fetch always runs on creation.
        if (isIdle()) {
           fetchReviewPage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient api = ApiClient.getInstance();
        // Hands pending calls tagged with this activity to cancelRequests so their callbacks do not
        // reach a destroyed screen.
        api.cancelRequests(this);
    }
}
