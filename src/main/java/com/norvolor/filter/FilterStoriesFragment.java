/*
 * Shows stories matching a filter (sort, genre, completion status, chapter range and excluded
 * genres) as a paged single-column list fetched from the stories/filter endpoint, with an optional
 * native ad placed in the list. onCreateView reads the filter values from the saved state or the
 * newInstance arguments. fetchStories then sends them with limit and offset and appends results to
 * the stories list that the adapter renders. offset, hasMore and loading gate fetches started by
 * scrolling, footer clicks, swipe refresh and the page dialog. The host's menu callback is bound
 * on resume and unbound on pause.
 */
package com.norvolor.filter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvolor.R;
import com.norvolor.story.StoryDetailActivity;

import api.ApiClient;
import api.JsonCallback;

import app.adapter.PagedAdapter;
import app.dialog.InputTextDialogBuilder;
import app.model.NovelInfo;
import app.stories.StoryGridAdapter;
import app.util.ApiErrorUtils;

import app.links.ExternalLinks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterStoriesFragment extends Fragment {
    /**
     * Log tag
     */
    private static final String LOG_TAG = "FilterStoriesFragment";

    /**
     * Adapter for recycler view
     */
    private StoryGridAdapter adapter;

    /**
     * layout for swipe refresh
     */
    private SwipeRefreshLayout swipeRefresh;

    private RecyclerView recyclerView;

    /**
     * Page-jump button. It stays hidden until one full page is loaded and opens the page input
     * dialog.
     */
    private FloatingActionButton fabPage;

    /**
     * Callback listener for menu
     */
    private FilterMenuCallback listener;

    /**
     * List of stories
     */
    private List stories = new ArrayList();

    /**
     * Current offset of data
     */
    private int offset = 0;

    /**
     * Current limit of data
     */
    private int limit = 36;

    /**
     * Determine more data is available
     */
    private Boolean hasMore = false;

    /**
     * Determine is on loading data
     */
    private Boolean loading = false;

    /**
     * Sort order
     */
    private String sort = "";

    /**
     * Category filter
     */
    private String category = "";

    /**
     * Status
     */
    private int status = 0;
    /**
     * Chapter bounds are sent on every request. 1 and 7776 are also the defaults used when a
     * bundle lacks these keys.
     */
    private int minChapter = 1;
    private int maxChapter = 7776;

    /**
     * Excluded Category filter
     */
    private String excludedCategories = "";

    /**
     * Native ad
     */
    private NativeAd nativeAd;
    /**
     * Time in ms when the latest ad request started. It is stamped at request time, not load time,
     * so a failed request also waits out the interval.
     */
    private long lastAdTime;
    /**
     * 300000 ms, which is five minutes between ad requests.
     */
    private long adRefreshInterval = 300000;

    /**
     * Determine load new native ad or not
     */
    private boolean shouldLoadNativeAd() {
        // Ad not enable
        if (!ExternalLinks.getInstance().isAdsEnabled())
            return false;

        // Check last ad time
        return (System.currentTimeMillis() - lastAdTime) > adRefreshInterval;
    }

    /**
     * Go to page
     */
    private void goToPage(int page) {
        // Page 3 with a limit of 36 gives offset 72. Clearing the list and hasMore makes the
        // adapter show only that page's rows.
        offset = pageToOffset(page);
        hasMore = false;
        stories.clear();
        adapter.notifyDataSetChanged();
        fetchStories();
    }

    /**
     * Insert native ad into the story list
     */
    private void insertNativeAd() {
        // Require stories size
        if (stories.size() == 0)
            return;

        // No ad
        if (nativeAd == null)
            return;

        // Already added
        if (stories.contains(nativeAd))
            return;

        // Find insert position
        int pos = 4;
        // The ad goes at index 4, or at the end of a shorter list. For example, three stories put
        // it at index 3.
        if (stories.size() < pos)
            pos = stories.size();

        // insert nativeAd
        stories.add(pos, nativeAd);
        // The adapter shares the stories list, so each insert must be reported with its exact
        // position.
        adapter.notifyItemInserted(pos);

        Log.d(LOG_TAG, "loadNativeAd inserted: " + pos);
    }

    /**
     * Load native ad
     */
    private void loadNativeAd() {
        Log.d(LOG_TAG, "loadNativeAd");

        // request ad
        lastAdTime = System.currentTimeMillis();
        // Requests one native ad; the listener below swaps it into the list when it arrives.
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), "ca-app-pub-0000000000000000/0000000000");
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            // An ad that arrives after the host activity is destroyed is destroyed at once and
            // never stored.
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                // Destroy if the activity is destroyed.
                if (getActivity() != null && getActivity().isDestroyed()) {
                    unifiedNativeAd.destroy();
                    return;
                }

                // Remove old
                if (nativeAd != null) {
                    // The old ad is located and removed before it is destroyed, so the adapter is
                    // told the exact row that vanished.
                    int adIndex = stories.indexOf(nativeAd);
                    if (adIndex >= 0) {
                        stories.remove(nativeAd);
                        adapter.notifyItemRemoved(adIndex);
                    }

                    // Destroy ad
                    nativeAd.destroy();
                }

                // Assign new ad
                nativeAd = unifiedNativeAd;
                // This does nothing while the list is empty. A later successful fetch calls
                // insertNativeAd again to place the stored ad.
                insertNativeAd();

                Log.d(LOG_TAG, "loadNativeAd loaded");
            }
        });

        // Ad options
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        // Video ads start muted.
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());

        // Build loader and request ad
        builder.withAdListener(new AdListener() {
        }).build().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /**
     * Create instance of fragment with parameters
     */
    public static FilterStoriesFragment newInstance(String sort, String category, int status, int min, int max, String excluded) {
        // The keys match those in onSaveInstanceState, so onCreateView reads either bundle the
        // same way.
        FilterStoriesFragment myFragment = new FilterStoriesFragment();

        Bundle args = new Bundle();
        args.putString("KEY_SORT", sort);
        args.putString("KEY_CATEGORY", category);
        args.putInt("KEY_STATUS", status);
        args.putInt("KEY_MIN_CHAPTER", min);
        args.putInt("KEY_MAX_CHAPTER", max);
        args.putString("KEY_CATEGORY_NIN", excluded);
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * convert page to offset
     */
    private int pageToOffset(int page) {
        // Pages are 1-based. Page 1, 0 or a negative page maps to offset 0, and page 2 maps to 36.
        int index = page - 1;
        if (index < 0) index = 0;
        return index * limit;
    }

    /**
     * Convert offset to page
     */
    private int offsetToPage(int offset) {
        // Counts the full pages already loaded rather than giving a 1-based index. After the first
        // page, offset 36 yields 1; after the second, offset 72 yields 2.
        return offset / limit;
    }

    /**
     * Refresh story list
     */
    private void refreshStories() {
        // The swipe spinner stops at once because the adapter's loading row shows progress. The
        // state then resets to the first page before refetching.
        swipeRefresh.setRefreshing(false);
        offset = 0;
        hasMore = false;
        stories.clear();
        adapter.notifyDataSetChanged();
        fetchStories();
    }

    /**
     * Show loading and request list story
     */
    private void fetchStories() {
        Log.d(LOG_TAG, "requestStoryList");
        // loading is set before the request so that onResume, scrolling, the footer and swipe
        // refresh do not start a second one.
        loading = true;
        adapter.showLoading();

        // Call api
        HashMap<String, String> params = new HashMap<>();
        // Optional filters are added only when set. Status 1 sends full=1, any other positive
        // status sends full=0, and 0 omits the parameter. The chapter bounds are always sent.
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));

        // Add sort
        if (sort.length() > 0)
            params.put("sort", sort);

        // Add category
        if (category.length() > 0)
            params.put("genre", category);

        // Add status
        if (status > 0)
            params.put("full", String.valueOf(status == 1 ? 1 : 0));

        // Add filter chapter count
        params.put("min_chapter_count", String.valueOf(minChapter));
        params.put("max_chapter_count", String.valueOf(maxChapter));

        // Add excluded Category
        if (excludedCategories.length() > 0)
            params.put("genre_nin", excludedCategories);

        // Request api
        ApiClient.getInstance().get("stories/filter", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Rows are appended to the shared list as they are parsed.
                try {
                    // Stories
                    JSONArray data = response.getJSONArray("data");
                    int n = data.length();
                    for (int i = 0; i < n; i++) {
                        JSONObject item = data.getJSONObject(i);
                        stories.add(new NovelInfo().fillFromJson(item));
                    }

                    // Check whether more data is available
                    hasMore = n >= limit;
                    // A full page means more rows may exist: 36 rows keeps paging on, while 20
                    // stops it. offset advances by the rows actually received, so the next request
                    // starts right after them.
                    offset += n;

                    // Update load state
                    updateLoadState();
                    adapter.hideLoading();

                    // Insert native ad
                    insertNativeAd();
                } catch (Exception ex) {
                    // A malformed response ends paging and shows a fixed error. Stories parsed
                    // before the exception stay in the list.
                    hasMore = false;
                    adapter.showError(ApiErrorUtils.getErrorString(780));
                }

                // Cleared on both the parsed and the malformed path, so the footer and scroll can
                // trigger a new request.
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, JSONObject response) {
                // offset is left unchanged, so a footer retry requests the same page again.
                loading = false;
                hasMore = false;
                adapter.showError(ApiErrorUtils.getErrorMessage(statusCode, response));
            }
        });
    }

    /**
     * Show page count toast
     */
    private void showPageCount() {
        // The toast appears only once at least two pages are loaded. Offset 72 gives 2 and shows
        // it, while offset 36 gives 1 and shows nothing. It also needs an attached activity.
        int currentPage = offsetToPage(offset);
        if (currentPage > 1 && getActivity() != null) {
            String pageInfo = String.format(getString(R.string.page_count_text), currentPage);
            Toast.makeText(getActivity().getApplicationContext(), pageInfo, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Show page input dialog
     */
    private void showPageInputDialog() {
        // The hint shows the number of full pages loaded so far.
        String hint = String.format(getString(R.string.page_input_hint), offsetToPage(offset));
        InputTextDialogBuilder builder = new InputTextDialogBuilder(getContext(), new InputTextDialogBuilder.OnTextInputListener() {
            @Override
            public void onInput(String text) {
                try {
                    // Non-numeric input is ignored; a page of 0 or less reloads from offset 0.
                    int page = Integer.parseInt(text);
                    goToPage(page);
                } catch (Exception e) {
                    // Ignore invalid page number
                }
            }
        });

        builder.withHint(hint).setTitle(R.string.page_input_title).show();
    }

    /**
     * Update fab button state
     */
    private void updateLoadState() {
        // Show current page if need
        showPageCount();

        // Show page button once at least one full page is loaded
        if (offset >= limit || stories.size() >= limit) {
            // offset reaches limit only after a full page arrives, which for example keeps the
            // button hidden after a single 20-row result.
            fabPage.show();
        } else {
            fabPage.hide();
        }
    }

    /**
     * life cycle
     */
    @Override
    public void onDestroyView() {
        Log.d(LOG_TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Log.d(LOG_TAG, "onDetach");
        super.onDetach();
    }

    @Override
    public void onPause() {
        Log.d(LOG_TAG, "onPause:" + sort);
        super.onPause();

        // Unbinding on pause keeps the host's menu from acting while this fragment is not in
        // front.
        if (listener != null)
            listener.unbindMenu();
    }

    @Override
    public void onResume() {
        Log.d(LOG_TAG, "onResume:" + sort);
        // onResume runs on each return to the fragment. The empty-list check keeps loaded pages
        // from being refetched, and the loading check avoids a duplicate request.
        super.onResume();

        // Add callback
        if (listener != null)
            listener.bindMenu();

        // Fetch stories once first time
        if (stories.size() == 0 && !loading)
            fetchStories();

        // Load ad
        if (shouldLoadNativeAd())
            loadNativeAd();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(LOG_TAG, "onSaveInstanceState:" + sort);
        // Only the filter is saved, not offset or stories, so a recreated fragment starts again
        // from the first page.
        super.onSaveInstanceState(outState);

        // Save current instance value
        outState.putString("KEY_SORT", sort);
        outState.putString("KEY_CATEGORY", category);
        outState.putInt("KEY_STATUS", status);
        outState.putInt("KEY_MIN_CHAPTER", minChapter);
        outState.putInt("KEY_MAX_CHAPTER", maxChapter);
        outState.putString("KEY_CATEGORY_NIN", excludedCategories);
    }

    @Override
    public void onStop() {
        Log.d(LOG_TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);

        // Restore
        if (savedInstanceState != null && sort.length() == 0) {
            // This runs after onCreateView has already read the same bundle. The empty-sort check
            // skips the re-read whenever a sort was set there.
            sort = savedInstanceState.getString("KEY_SORT", "");
            category = savedInstanceState.getString("KEY_CATEGORY", "");
            status = savedInstanceState.getInt("KEY_STATUS", 0);
            minChapter = savedInstanceState.getInt("KEY_MIN_CHAPTER", 1);
            maxChapter = savedInstanceState.getInt("KEY_MAX_CHAPTER", 7776);
            excludedCategories = savedInstanceState.getString("KEY_CATEGORY_NIN", "");
        }
    }

    @Override
    public void onAttach(Context context) {
        // Without a FilterMenuCallback host, listener stays null and the menu calls in onPause and
        // onResume are skipped.
        super.onAttach(context);

        // Use the container activity as menu callback if it implements the interface
        if (context instanceof FilterMenuCallback)
            listener = (FilterMenuCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreateView:" + (savedInstanceState != null ? "ok" : "null"));

        // Get extra data
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        // Saved state takes precedence over the newInstance arguments. With neither bundle, the
        // field defaults stay.
        if (bundle != null) {
            // Read filter arguments
            sort = bundle.getString("KEY_SORT", "");
            category = bundle.getString("KEY_CATEGORY", "");
            status = bundle.getInt("KEY_STATUS", 0);
            minChapter = bundle.getInt("KEY_MIN_CHAPTER", 1);
            maxChapter = bundle.getInt("KEY_MAX_CHAPTER", 7776);
            excludedCategories = bundle.getString("KEY_CATEGORY_NIN");
        }

        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_filter_stories, container, false);

        // Setup swipe refresh
        swipeRefresh = rootView.findViewById(R.id.swipe_filter_story);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a request is running is ignored, so pages cannot interleave in the
                // list.
                if (!loading)
                    refreshStories();
            }
        });

        recyclerView = rootView.findViewById(R.id.recyclerview_filter_story);

        // use a single column grid layout manager
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        // One column, so each story row spans the full width.
        recyclerView.setLayoutManager(layoutManager);

        // Create new adapter
        adapter = new StoryGridAdapter(stories, recyclerView);
        // The adapter holds the same stories list, so every change made in this fragment needs the
        // matching notify call.
        adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onItemClick(Object item) {
                super.onItemClick(item);
                if (item instanceof NovelInfo)
                    StoryDetailActivity.start(getContext(), (NovelInfo) item);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // Loads the next page only when the last page was full and no request is pending.
                if (!loading && hasMore)
                    fetchStories();
            }

            @Override
            public void onFooterClick() {
                super.onFooterClick();
                // Fetches again regardless of hasMore, which lets a retry after an error request
                // the same offset.
                if (!loading)
                    fetchStories();
            }
        });

        // Set adapter to recycler view
        recyclerView.setAdapter(adapter);

        // Setup page button
        fabPage = rootView.findViewById(R.id.fab_page_filter_story);
        fabPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPageInputDialog();
            }
        });

        // Hide fab button
        fabPage.hide();

        // onResume checks this again soon after. Because lastAdTime is stamped when a request
        // starts, that second check fails within the interval and no duplicate request is made.
        if (shouldLoadNativeAd())
            loadNativeAd();

        // return root view
        return rootView;
    }

    @Override
    public void onDestroy() {
        Log.d(LOG_TAG, "onDestroy");
        // Releases the held ad, since onNativeAdLoaded only destroys ads that it replaces.
        if (nativeAd != null)
            nativeAd.destroy();

        super.onDestroy();
    }

    /**
     * Handle callback menu item
     */
    public interface FilterMenuCallback {
        /**
         * Called from onResume to install the host's menu handling.
         */
        void bindMenu();

        /**
         * Called from onPause to remove it.
         */
        void unbindMenu();
    }
}
