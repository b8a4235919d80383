/*
 * Screen that pages through story reviews from the API and shows them in a single-column list,
 * with a banner ad underneath when ads are enabled. The reviews list is shared with ReviewAdapter:
 * fetchReviews appends to it, and the adapter's loading, error and done states follow each
 * request. The loading flag is set by showLoading and cleared by showReviews or showError, and
 * every caller checks it, so one request runs at a time. offset and hasMore carry paging state
 * between requests. Row taps open the story, and avatar taps open the reviewer's profile.
 */
package com.norvolor.review;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.norvolor.R;
import com.norvolor.layout.TopNavigation;
import com.norvolor.profile.UserProfileActivity;
import com.norvolor.story.StoryDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.PagedAdapter;
import api.ApiClient;
import api.JsonCallback;
import base.BaseActivity;
import app.links.ExternalLinks;
import review.Review;
import app.util.ApiErrorUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the community's story reviews, sorted by last update and paged by offset, with an
 * optional banner ad below the list.
 */
public class UserReviewsActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private FrameLayout adContainer;
    private AdView adView;

    private ReviewAdapter reviewAdapter;
    private List reviews = new ArrayList<>();

    /**
     * Number of reviews received so far; it is sent as the next request's offset and reset to 0 on
     * refresh.
     */
    private int offset = 0;
    /**
     * Page size; a page shorter than this ends paging.
     */
    private int limit = 36;
    /**
     * True when the last page came back full, so another page may exist.
     */
    private boolean hasMore = false;
    private boolean loading = false;

    private boolean isIdle() {
        return !loading;
    }

    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float density = metrics.density;
        // getWidth is in pixels and reads 0 before the container has been laid out, in which case
        // the full screen width is used.
        float width = adContainer.getWidth();
        if (width == 0) {
            width = metrics.widthPixels;
        }
        // The adaptive banner call takes a width in dp, so pixels are divided by density: 1080 px
        // at density 2.75 gives 392 dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (width / density));
    }

    private void loadAd() {
        // When this returns early no AdView is created, so adView stays null and the lifecycle
        // methods skip it.
        if (!ExternalLinks.getInstance().isEnabled()) {
            return;
        }
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Clearing first keeps a single banner in the container if this runs again.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        // The ad size must be set before loadAd is called.
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void loadNextPageIfAvailable() {
        // Scroll-triggered loading stops once a short page has set hasMore to false.
        if (!isIdle() || !hasMore) {
            return;
        }
        fetchReviews();
    }

    private void refreshReviews() {
        // The swipe spinner is dismissed at once, because progress is shown by the adapter's own
        // loading row.
        swipeRefreshLayout.setRefreshing(false);
        if (!isIdle()) {
            return;
        }
        offset = 0;
        // Old rows are removed and the adapter is told before fetching, so the new first page is
        // not appended after them.
        if (reviews.size() > 0) {
            reviews.clear();
            reviewAdapter.notifyDataSetChanged();
        }
        hasMore = false;
        fetchReviews();
    }

    private void loadNextPage() {
        // Unlike loadNextPageIfAvailable, this ignores hasMore, so a footer tap requests the
        // current offset whenever no request is running.
        if (!isIdle()) {
            return;
        }
        fetchReviews();
    }

    private void fetchReviews() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        // Asks for up to limit reviews starting at offset, sorted by update time.
        params.put("sort", "updated");
        ApiClient
                .getInstance()
                .get("storyreviews", params, new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            JSONArray array = response.getJSONArray("data");
                            int size = array.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                Review review = Review.fromJson(jsonObject);
                                reviews.add(review);
                            }
                            // With limit 36, a full page of 36 keeps hasMore true and moves offset
                            // to 36. A later page of 10 moves offset to 46 and ends paging.
                            hasMore = size >= limit;
                            offset += size;
                            showReviews();
                        } catch (Exception e) {
                            // A parsing failure, such as a missing data array, is reported with a
                            // fixed error string instead of the server's message.
                            showError(ApiErrorUtils.getErrorString(780));
                        }

                    }

                    @Override
                    public void onFailure(int errorCode, JSONObject response) {
                        // Failed requests are turned into a message built from the error code and
                        // the response body.
                        String errorString = ApiErrorUtils.getErrorMessage(errorCode, response);
                        showError(errorString);
                    }
                });
    }

    private void showReviews() {
        // Every completion path clears loading, so a later scroll, footer tap or refresh can start
        // the next request.
        loading = false;
        reviewAdapter.hideLoading();
    }

    private void showError(String message) {
        loading = false;
        reviewAdapter.showError(message);
    }

    private void showLoading() {
        loading = true;
        reviewAdapter.showLoading();
    }

    public static void start(final Context context) {
        Intent intent = new Intent(context, UserReviewsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_reviews);
        TopNavigation topNavigation = (TopNavigation) findViewById(R.id.top_navigation_user_reviews);
        topNavigation.setTitle(getString(R.string.user_reviews_navigation_title));
        topNavigation.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_user_reviews);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshReviews();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_user_reviews);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // The adapter gets the same list object that fetchReviews appends to and refresh clears.
        reviewAdapter = new ReviewAdapter(reviews, recyclerView);
        reviewAdapter.setEmptyMessage(getString(R.string.user_reviews_empty_message));
        // Row taps, scrolling near the end and footer taps arrive here, each calling the
        // listener's base method before acting.
        reviewAdapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onItemClick(Object item) {
                openReview((Review) item);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                loadNextPageIfAvailable();
            }

            @Override
            public void onFooterClick() {
                super.onFooterClick();
                loadNextPage();
            }

            // Opens the story screen for the review's story id.
            public void openReview(Review review) {
                super.onItemClick(review);
                StoryDetailActivity.start(UserReviewsActivity.this, review.getStoryId());
            }
        });
        // Avatar taps open the reviewer's profile, but only for Review items with a non-null user
        // id.
        reviewAdapter.setItemClickListener(new ReviewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                if (item instanceof Review) {
                    Review review = (Review) item;
                    if (review.getUserId() != null) {
                        UserProfileActivity.start(UserReviewsActivity.this, review.getUserId());
                    }
                }
            }
        });
        recyclerView.setAdapter(reviewAdapter);
        // loading is still false here, so the first page is always requested.
        if (isIdle()) {
            fetchReviews();
        }
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container_user_review);
        // Posting runs loadAd from the container's message queue after onCreate, so createAdSize
        // can usually read a laid-out width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // adView is null when ads are disabled or loadAd has not run yet, so each lifecycle hook
        // checks it first.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
