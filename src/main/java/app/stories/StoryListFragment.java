/*
 * Shows a paged, pull-to-refresh list of stories from the "stories/list" endpoint, filtered by
 * sort, genre, full flag and excluded genre taken from the arguments or from saved state.
 * loadStories builds the query from offset and pageSize. Its callback appends the page, advances
 * offset, sets hasMore when a full page arrived, and clears the loading flag. Refresh, footer
 * retry, scrolling to the end and jumping to a page all start requests through loadStories. The
 * loading flag stops refresh, retry and load-more from starting a second request, and the request
 * counter lets callbacks drop replies that a page jump has made stale. A floating button opens a
 * dialog for typing a page number to jump to.
 */
package app.stories;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvolor.R;
import com.norvolor.story.StoryDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClient;
import api.JsonCallback;
import app.adapter.PagedAdapter;
import app.dialog.InputTextDialogBuilder;
import app.model.NovelInfo;
import app.util.ApiErrorUtils;
import app.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoryListFragment extends Fragment {

    private static final String LOG_TAG = "StoryListFragment";

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private FloatingActionButton fab;
    /**
     * The adapter gets this same list instance, so it is changed in place with clear and addAll
     * and never replaced.
     */
    private List stories = new ArrayList();
    private StoryGridAdapter adapter;

    /**
     * Becomes true only after a reply held a full page; loadMore does nothing while it is false.
     */
    private Boolean hasMore = false;
    /**
     * Set when a request starts and cleared by its callback; refresh, retry and load-more return
     * early while it is set.
     */
    private Boolean loading = false;
    /**
     * Start of the next page, sent as the "offset" parameter: zero on refresh, set by a page jump,
     * and advanced by each page received.
     */
    private int offset = 0;
    /**
     * Sent as the "limit" parameter and used as the divisor when converting between offsets and
     * page numbers.
     */
    private int pageSize = 36;
    /**
     * Counts the list requests; a reply to any but the latest is ignored.
     */
    private int request = 0;

    // Parameters
    private String sort = "";
    private String genre = "";
    private Boolean full = false;
    private String genreExclude = "";

    /**
     * The same keys serve the newInstance arguments and the saved instance state.
     */
    private static final String KEY_SORT        = "KEY_SORT";
    private static final String KEY_CATEGORY    = "KEY_CATEGORY";
    private static final String KEY_FULL        = "KEY_FULL";
    private static final String KEY_CATEGORY_NIN= "KEY_CATEGORY_NIN";

    public StoryListFragment() {
        super();
    }

    public static StoryListFragment newInstance(String sort, String genre, Boolean full, String genre_nin) {
        StoryListFragment f = new StoryListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SORT, sort);
        args.putString(KEY_CATEGORY, genre);
        args.putBoolean(KEY_FULL, full);
        args.putString(KEY_CATEGORY_NIN, genre_nin);
        f.setArguments(args);
        return f;
    }

    /**
     * Integer division counts only whole pages: with pageSize 36, offset 72 gives 2 and offset 71
     * gives 1.
     */
    private int toPageNumber(int offset) {
        return offset / pageSize;
    }

    /**
     * Turns a 1-based page into its first offset: page 3 gives 72, and page 0 or a negative page
     * gives 0.
     */
    private int toOffset(int page) {
        return (page - 1 < 0 ? 0 : page - 1) * pageSize;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreateView:" + (savedInstanceState != null? "ok":"null"));
        // Saved state takes priority over the arguments, and a field is overwritten only when its
        // key is present, so its default stays otherwise.
        Bundle data = savedInstanceState != null ? savedInstanceState : getArguments();
        if(data != null) {
            if (data.containsKey(KEY_SORT)) this.sort = data.getString(KEY_SORT);
            if (data.containsKey(KEY_CATEGORY)) this.genre = data.getString(KEY_CATEGORY);
            if (data.containsKey(KEY_FULL)) this.full = data.getBoolean(KEY_FULL);
            if (data.containsKey(KEY_CATEGORY_NIN)) this.genreExclude = data.getString(KEY_CATEGORY_NIN);
        }
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_stories, container, false);
        swipeRefresh = view.findViewById(R.id.swipe_story_tab);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                StoryListFragment.this.onRefresh();
            }
        });

        recyclerView = view.findViewById(R.id.recyclerview_story);
        // A grid with a span count of 1 shows one story per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new StoryGridAdapter(stories, recyclerView);
        adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onItemClick(Object item) {
                openStory((NovelInfo) item);
            }

            @Override
            public void onLoadMore() {
                // Fired by the adapter when paging needs the next page; loadMore ignores it while
                // loading or when no more pages are expected.
                super.onLoadMore();
                loadMore();
            }

            @Override
            public void onFooterClick() {
                super.onFooterClick();
                // The footer retries the current offset, for example after showError has replaced
                // the loading footer.
                tryLoadStories();
            }

            public void openStory(NovelInfo item) {
                super.onItemClick(item);

                StoryDetailActivity.start(getContext(), item);
            }
        });
        recyclerView.setAdapter(adapter);

        fab = view.findViewById(R.id.fab_page_story);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPageDialog();
            }
        });
        // Hidden until updateFabState shows it after a successful load.
        fab.hide();

        return view;
    }

    @Override
    public void onResume() {
        Log.d(LOG_TAG, "onResume:" + sort);
        super.onResume();

        // Loads only when nothing is loaded yet, so resuming keeps stories already fetched.
        if(stories.size() == 0) tryLoadStories();
    }

    @Override
    public void onPause() {
        Log.d(LOG_TAG, "onPause:" + sort);
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.d(LOG_TAG, "onStop");
        super.onStop();
    }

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
    public void onDestroy() {
        Log.d(LOG_TAG, "onDestroy");
        super.onDestroy();
    }

    private boolean isNotLoading() {
        return !loading;
    }

    // The page button is only shown once more than one page has been loaded.
    private void updateFabState() {
        updatePageCount();

        // After a first full page the offset is 36, which is not below 36, so the button shows. A
        // first reply of 20 items leaves offset and list size at 20, so the button stays hidden.
        if (offset < pageSize && stories.size() < pageSize) {
            fab.hide();
            return;
        }

        fab.show();
    }

    private void onRefresh() {
        // The swipe spinner is dismissed at once, because progress is shown by the adapter's
        // loading footer instead.
        swipeRefresh.setRefreshing(false);

        // A refresh during a running request is dropped, not queued.
        if(!isNotLoading()) return;

        offset = 0;
        hasMore = false;

        // Old items are removed and the adapter is notified before the request is sent.
        if(stories.size() > 0) {
            stories.clear();
            adapter.notifyDataSetChanged();
        }

        loadStories();
    }

    private void tryLoadStories() {
        if(!isNotLoading()) return;

        loadStories();
    }

    private void loadMore() {
        if (isNotLoading() && hasMore) {
            loadStories();
        }
    }

    private void loadStories() {

        Log.d(LOG_TAG, "requestStoryList");

        loading = true;
        adapter.showLoading();
        // The value is captured for the callbacks; any later call bumps request, so this reply
        // then returns early.
        final int sent = ++request;

        Map<String, String> queryMap = new HashMap<>();

        queryMap.put("limit", String.valueOf(pageSize));
        queryMap.put("offset", String.valueOf(offset));

        if (sort.length() > 0) queryMap.put("sort", sort);

        if (genre.length() > 0) queryMap.put("genre", genre);

        // The full flag is sent as "1" only when it is true; when false the parameter is left out.
        if (full) queryMap.put("full", "1");

        if (genreExclude.length() > 0) queryMap.put("genre_nin", genreExclude);

        ApiClient.getInstance().get("stories/list", queryMap, new JsonCallback() {
            @Override
            public void onFailure(int responseCode, JSONObject response) {
                // A stale reply leaves loading alone, because the newer request still owns it.
                if (sent != request) return;
                loading = false;
                hasMore = false;
                adapter.showError(ApiErrorUtils.getErrorMessage(responseCode, response));
            }

            @Override
            public void onSuccess(JSONObject response) {
                if (sent != request) return;
                try {
                    // A missing data array or a bad item lands in the catch below with error 780;
                    // the page joins the list only once every item is parsed.
                    JSONArray array = response.getJSONArray("data");
                    int size = array.length();
                    List page = new ArrayList();
                    for (int i = 0; i < size; i++) {
                        JSONObject obj = array.getJSONObject(i);
                        NovelInfo item = new NovelInfo().fromJson(obj);
                        page.add(item);
                    }
                    stories.addAll(page);

                    // With pageSize 36, a reply of 36 items sets hasMore and a reply of 20 clears
                    // it. A last page of exactly 36 therefore causes one more request, which
                    // returns empty and ends paging.
                    hasMore = size < pageSize ? false : true;
                    // Advanced by the number of items received, so a short final page still leaves
                    // offset equal to the count loaded from the starting offset.
                    offset += size;
                    updateFabState();
                    // Cleared only after the list, offset and FAB are updated, so a load triggered
                    // by hideLoading sees the new state.
                    loading = false;
                    adapter.hideLoading();
                } catch (Exception ex) {
                    // Offset stays unchanged here, so a footer retry asks for the same page again.
                    hasMore = false;
                    adapter.showError(ApiErrorUtils.getErrorString(780));
                    loading = false;
                }
            }
        });
    }

    private void updatePageCount() {
        // For example, after three full pages offset is 108, which gives page 3, and a toast shows
        // it.
        int pageNumber = toPageNumber(offset);
        // Shown only past the second page; getActivity() must be non-null before getString()
        // reads a string resource.
        if(pageNumber > 1 && getActivity() != null) {
            ToastUtils.showToast(String.format(getString(R.string.page_count_text), pageNumber));
        }
    }

    private void showPageDialog() {
        // The hint shows the current page count derived from offset, the same number used for the
        // toast.
        String hint = String.format(getString(R.string.page_input_hint), toPageNumber(offset));
        new InputTextDialogBuilder(getContext(), new InputTextDialogBuilder.OnTextInputListener() {
            @Override
            public void onInput(String value) {
                // A value that is not an integer makes parseInt throw; the exception is caught, so
                // no jump happens.
                try {
                    jumpToPage(Integer.parseInt(value));
                } catch (Exception ex) {}
            }
        }).withHint(hint).setTitle(R.string.page_input_title).show();
    }

    /**
     * Unlike refresh, a jump does not wait for a running request; the older reply is then ignored.
     */
    private void jumpToPage(int page) {
        // Page 2 sets offset to 36. After its reply arrives, offset becomes 72 and the list holds
        // only that page.
        offset = toOffset(page);
        hasMore = false;
        stories.clear();
        adapter.notifyDataSetChanged();
        loadStories();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);

        // Fills the fields only while sort is still empty, which is the case when onCreateView
        // found no non-empty sort in its bundle.
        if(savedInstanceState != null && sort.length() == 0) {
            if (savedInstanceState.containsKey(KEY_SORT)) this.sort = savedInstanceState.getString(KEY_SORT);
            if (savedInstanceState.containsKey(KEY_CATEGORY)) this.genre = savedInstanceState.getString(KEY_CATEGORY);
            if (savedInstanceState.containsKey(KEY_FULL)) this.full = savedInstanceState.getBoolean(KEY_FULL);
            if (savedInstanceState.containsKey(KEY_CATEGORY_NIN)) this.genreExclude = savedInstanceState.getString(KEY_CATEGORY_NIN);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(LOG_TAG, "onSaveInstanceState:" + sort);
        super.onSaveInstanceState(outState);
        // These keys match the ones read back in onCreateView and onViewStateRestored.
        outState.putString(KEY_SORT, sort);
        outState.putString(KEY_CATEGORY, genre);
        outState.putBoolean(KEY_FULL, full);
        outState.putString(KEY_CATEGORY_NIN, genreExclude);
    }

}
