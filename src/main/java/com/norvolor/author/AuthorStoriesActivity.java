/*
 * Shows one author's stories as a single-column list, loaded in pages of 36 from "stories/author"
 * and sorted by update time. onCreate reads the author name, wires the navigation bar,
 * pull-to-refresh and the adapter listener, then requests the first page. Every request goes
 * through loadStories. It marks the screen busy, appends the parsed items to the list the adapter
 * was built on, advances offset and hasMore, and clears the busy flag on success or failure. While
 * a request is running, the loading flag turns refresh, scroll paging and footer taps into no-ops.
 */
package com.norvolor.author;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvolor.R;
import com.norvolor.layout.TopNavigation;
import com.norvolor.story.StoryDetailActivity;

import api.ApiClient;
import api.JsonCallback;

import app.adapter.PagedAdapter;
import app.model.NovelInfo;
import app.stories.StoryGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthorStoriesActivity extends base.BaseActivity {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private StoryGridAdapter adapter;

    /**
     * The same list instance is handed to the adapter in onCreate, so items added or cleared here
     * are what the grid displays.
     */
    private List stories = new ArrayList<NovelInfo>();
    /**
     * Counts the items received so far and is sent as the offset of the next request.
     */
    private int offset = 0;
    private int limit = 36;
    /**
     * Starts false, so scroll paging does nothing until a page comes back full.
     */
    private boolean hasMore = false;
    /**
     * True only between onLoadStarted and either completion callback.
     */
    private boolean loading = false;
    private String author = "";

    private boolean isIdle() {
        return !loading;
    }

    /**
     * Used for scroll-triggered paging, which needs both an idle screen and a last page that came
     * back full.
     */
    private void loadMoreIfNeeded() {
        if (!isIdle()) {
            return;
        }
        if (!hasMore) {
            return;
        }
        loadStories();
    }

    private void refresh() {
        // Stops the swipe spinner first, so it is hidden even when the refresh is ignored because
        // a request is running.
        swipeRefresh.setRefreshing(false);

        if (!isIdle()) {
            return;
        }
        // Resetting offset to 0 and emptying the list makes the next page start over instead of
        // appending after old items.
        this.offset = 0;
        this.hasMore = false;

        if (this.stories.size() > 0) {
            stories.clear();
            adapter.notifyDataSetChanged();
        }
        this.loadStories();
    }

    /**
     * Footer taps skip the hasMore check, so a tap can retry after a failed request.
     */
    private void loadMore() {
        if (!isIdle()) {
            return;
        }
        this.loadStories();
    }

    private void loadStories() {
        this.onLoadStarted();

        Map<String, String> params = new HashMap();
        params.put("limit", String.valueOf(this.limit));
        params.put("offset", String.valueOf(this.offset));
        params.put("sort", "updated");
        params.put("name", this.author);

        ApiClient.getInstance().get("stories/author", params, new JsonCallback() {

            @Override
            public void onFailure(int errorCode, JSONObject errorBody) {
                onLoadFailed();
            }

            @Override
            public void onSuccess(JSONObject contentJson) {
                try {
                    JSONArray jsonArray = contentJson.getJSONArray("data");
                    int count = jsonArray.length();

                    for(int i = 0; i < count; i ++) {
                        JSONObject story = jsonArray.getJSONObject(i);
                        stories.add(new NovelInfo().fillFromJson(story));
                    }
                    // A page shorter than limit ends paging. With limit 36, a first page of 36
                    // gives hasMore true and offset 36, and a second page of 10 gives hasMore
                    // false and offset 46.
                    hasMore = count < limit ? false : true;
                    offset += count;

                    onLoadSucceeded();
                }
                catch (Exception ex) {
                    // A missing "data" array or a bad element is reported the same way as a failed
                    // request.
                    onLoadFailed();
                }

            }
        });
    }

    private void onLoadSucceeded() {
        this.loading = false;
        this.adapter.hideLoading();
    }

    private void onLoadFailed() {
        this.loading = false;
        this.adapter.showError();
    }

    private void onLoadStarted() {
        this.loading = true;
        this.adapter.showLoading();
    }

    public static void start(Context context, String author) {
        Intent intent = new Intent(context, AuthorStoriesActivity.class);
        intent.putExtra(KEY_AUTHOR, author);
        context.startActivity(intent);
    }

    /**
     * One key serves both the launch extra and the saved state, so onCreate reads either with the
     * same lookup.
     */
    private static final String KEY_AUTHOR = "KEY_AUTHOR";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_AUTHOR, this.author);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_stories);

        // Saved state takes precedence, and on a first launch the intent extras are read in its
        // place.
        if (savedInstanceState == null) {
            savedInstanceState = this.getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            this.author = savedInstanceState.getString(KEY_AUTHOR);
        }

        TopNavigation topNavigation = (TopNavigation) findViewById(R.id.top_navigation_author_stories);
        topNavigation.setTitle(this.author);
        topNavigation.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        this.swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_author_stories);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerview_author_stories);
        // One span gives a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(AuthorStoriesActivity.this, 1);
        this.recyclerView.setLayoutManager(layoutManager);

        this.adapter = new StoryGridAdapter(this.stories, this.recyclerView);
        this.adapter.setEmptyMessage(this.getString(R.string.author_stories_empty_message));
        adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                loadMoreIfNeeded();
            }

            @Override
            public void onFooterClick() {
                super.onFooterClick();
                loadMore();
            }

            @Override
            public void onItemClick(Object item) {
                // The cast matches what loadStories puts in the list.
                openDetail((NovelInfo) item);
            }

            public void openDetail(NovelInfo info) {
                super.onItemClick(info);
                StoryDetailActivity.start(AuthorStoriesActivity.this, info.getNovelId());
            }
        });

        this.recyclerView.setAdapter(adapter);

        // A new instance starts with loading false, so this always requests the first page.
        if (this.isIdle()) {
            this.loadStories();
        }
    }
}
