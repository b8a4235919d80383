/*
 * Runs the story search tab. A submitted query becomes the keyword, and the list, paging and
 * pull-to-refresh logic inherited from BaseListFragment calls loadItems for each page. loadItems
 * sends GET stories/list with the current limit, offset and keyword, and turns the response's data
 * array into NovelInfo items. The keyword field is the only state the query box shares with
 * loading, so it has to be set before refresh() is called. Tapping a result opens its detail
 * screen, and reaching the end of the list or tapping the footer asks for the next page.
 */
package search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvolor.R;
import com.norvolor.filter.FilterActivity;
import com.norvolor.story.StoryDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClient;
import api.JsonCallback;
import app.adapter.PagedAdapter;
import app.model.NovelInfo;
import app.stories.StoryGridAdapter;
import app.util.ApiErrorUtils;
import base.BaseListFragment;

/**
 * The search tab: the stories whose name holds the typed text (GET stories/list with keyword),
 * page by page; the menu opens the filter screen for a search by genre, status and length.
 */
public class SearchFragment extends BaseListFragment {

    /**
     * Starts empty, so the first load before any query takes the empty branch of loadItems and
     * shows the hint without calling the server.
     */
    private String keyword = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        topNavigation = view.findViewById(R.id.top_navigation_search);
        topNavigation.setTitle(getString(R.string.title_navigation_search));
        topNavigation.setCategoryStoriesActivityMenuListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The method returns false even after opening the filter screen, so the click is
                // not reported as consumed.
                if (item.getItemId() == R.id.filter_menu_category_stories) {
                    FilterActivity.start(getContext());
                }
                return false;
            }
        });

        final SearchView searchView = view.findViewById(R.id.searchview_search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Trimmed so surrounding spaces never reach the server. A query of only spaces
                // leaves the keyword empty, so the reload returns no stories, and the list now
                // shows the no-results message instead of the hint.
                keyword = query.trim();
                searchView.clearFocus();
                // From the first submit on, an empty list means nothing matched, so the hint set
                // at creation is replaced.
                adapter.setEmptyMessage(getString(R.string.search_empty_message));
                refresh();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling, so a search
                // runs only on submit.
                return false;
            }
        });

        swipeRefreshLayout = view.findViewById(R.id.swipe_search);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        recyclerView = view.findViewById(R.id.recyclerview_search);
        // A span count of 1 lays the stories out in a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        adapter = new StoryGridAdapter(items, recyclerView);
        adapter.setEmptyMessage(getString(R.string.search_hint));
        adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onItemClick(Object item) {
                StoryDetailActivity.start(getContext(), (NovelInfo) item);
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }

            @Override
            public void onFooterClick() {
                loadNextPage();
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void loadItems(final StoryListCallback callback) {
        // Nothing typed yet: the list stays empty and shows the hint.
        if (keyword.isEmpty()) {
            callback.onSuccess(new ArrayList());
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The limit and offset from the base list pick the page; for example, limit 20 with offset
        // 40 asks for stories 41 to 60.
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        params.put("keyword", keyword);
        ApiClient.getInstance().get("stories/list", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                List stories = new ArrayList();
                // Any exception while reading the data array or building a NovelInfo drops the
                // partly filled list and reports the fixed code 780 through the failure path. The
                // base list therefore gets either a whole page or a failure.
                try {
                    JSONArray array = response.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        stories.add(NovelInfo.fromJson(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    callback.onFailure(780, ApiErrorUtils.getErrorString(780));
                    return;
                }
                callback.onSuccess(stories);
            }

            @Override
            public void onFailure(int statusCode, JSONObject response) {
                // ApiErrorUtils turns the HTTP status and response body into the message handed
                // on.
                callback.onFailure(statusCode, ApiErrorUtils.getErrorMessage(statusCode, response));
            }
        });
    }
}
