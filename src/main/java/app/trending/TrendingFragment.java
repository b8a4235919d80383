/*
 * Screen listing trending stories of one type in a single-column paged list with pull-to-refresh.
 * The type comes from fragment arguments. loadItems fetches stories for it from StoryApi and hands
 * the outcome to the base fragment's callback, and tapping a row opens the story detail screen.
 * The views, list, adapter and limit used here are inherited fields that onCreateView fills in.
 */
package app.trending;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvolor.R;
import com.norvolor.story.StoryDetailActivity;

import java.util.List;

import app.adapter.PagedAdapter;
import base.BaseListFragment;

import api.ListCallback;
import api.StoryApi;

import app.model.NovelInfo;

public class TrendingFragment extends BaseListFragment {

    private String trendingType;

    /**
     * The type is kept in the arguments Bundle, which Android restores when it recreates the
     * fragment, so onCreate can read it again.
     */
    public static TrendingFragment newInstance(String type) {
        TrendingFragment fragment = new TrendingFragment();
        Bundle data = new Bundle();
        data.putString("KEY_TRENDING_TYPE", type);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments trendingType stays null and is passed to the request as is.
            trendingType = getArguments().getString("KEY_TRENDING_TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trending_stories, container, false);
        bindViews(view);
        // The limit starts at 101, and the request uses limit - 1, so the first call
        // sends 100.
        limit = 101;
        return view;
    }

    private void bindViews(View view) {

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_trending_stories);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_trending_stories);
        // The layout manager must be set before the adapter is built, because PagedAdapter reads
        // and casts it in its constructor.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // The adapter keeps the same items list reference rather than a copy.
        adapter = new TrendingAdapter(items, recyclerView);
        adapter.setEmptyMessage(getString(R.string.trending_empty_title));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new PagedAdapter.PagingListener() {

            @Override
            public void onItemClick(Object item) {
                // Only ordinary rows get click listeners, so the item is a list element and is
                // expected to be a NovelInfo.
                openStory((NovelInfo) item);
            }

            @Override
            public void onFooterClick() {
                super.onFooterClick();
                // The error footer's reload tap arrives here.
                loadNextPage();
            }

            public void openStory(NovelInfo story) {
                super.onItemClick(story);
                StoryDetailActivity.start(getContext(), story.getNovelId());
            }
        });
    }

    @Override
    protected void loadItems(final StoryListCallback callback) {
        // Passes limit - 1 and a fixed 0L; failures and results go to the callback unchanged.
        StoryApi.getTrendingStories(trendingType, limit - 1, 0L, new ListCallback() {

            @Override
            public void onFailure(int statusCode, String message) {
                callback.onFailure(statusCode, message);
            }

            @Override
            public void onSuccess(List stories) {
                callback.onSuccess(stories);
            }
        });
    }
}
