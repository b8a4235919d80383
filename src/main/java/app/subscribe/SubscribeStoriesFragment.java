/*
 * Screen listing the stories the session is subscribed to, built on the paging fields and items
 * list of BaseListFragment. onCreateView wires the top bar's back button, pull-to-refresh, a
 * one-column grid and a SubscribeAdapter whose load-more and footer taps call loadNextPage.
 * loadItems fetches one page from SessionApi with the current sort order, limit and offset and
 * hands it to the callback. An empty first page is replaced by a message string that the adapter
 * shows as text.
 */
package app.subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ListCallback;
import api.SessionApi;

import app.adapter.PagedAdapter;
import base.BaseListFragment;

import com.norvolor.R;
import com.norvolor.layout.TopNavigation;
import com.norvolor.story.StoryDetailActivity;

import java.util.List;

public class SubscribeStoriesFragment extends BaseListFragment {

    /**
     * Always attaches an empty Bundle, so getArguments() is non-null in onCreate.
     */
    public static SubscribeStoriesFragment newInstance() {
        SubscribeStoriesFragment subscribeStoriesFragment = new SubscribeStoriesFragment();
        subscribeStoriesFragment.setArguments(new Bundle());
        return subscribeStoriesFragment;
    }

    @Override
    protected void loadItems(BaseListFragment.StoryListCallback callback) {
        SessionApi.getSubscribedStories(this.sortOrder, this.limit, this.offset, new ListCallback() {
            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }

            @Override
            public void onSuccess(List list) {
                // Only an empty first page (offset 0) gets the message string appended, which
                // requires the returned list to accept add; an empty later page passes through
                // unchanged.
                if (SubscribeStoriesFragment.this.offset == 0 && list.size() == 0) {
                    list.add(SubscribeStoriesFragment.this.getString(com.norvolor.R.string.subcribe_stories_empty_message));
                }
                callback.onSuccess(list);
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_subcribe_stories, viewGroup, false);
        this.topNavigation = (TopNavigation) inflate.findViewById(R.id.top_navigation_subcribe_stories);
        this.topNavigation.setTitle(getString(R.string.subcribe_stories_title));
        this.topNavigation.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // activityCallback may be null, in which case the back tap does nothing.
                if (SubscribeStoriesFragment.this.activityCallback != null) {
                    SubscribeStoriesFragment.this.activityCallback.onNavigateBack();
                }
            }
        });
        this.swipeRefreshLayout = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_subcribe_stories);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SubscribeStoriesFragment.this.refresh();
            }
        });
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerview_subcribe_stories);
        // A GridLayoutManager with a span count of 1 lays the items out as a single column.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // The adapter is given the same items list the base class uses.
        this.adapter = new SubscribeAdapter(this.items, this.recyclerView);
        this.adapter.setEmptyMessage(getString(R.string.subcribe_stories_empty_message));
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onItemClick(Object obj) {
                // Every clicked item, the empty-message string included, goes to onNavigate; only
                // SubscribeStory items also open the story detail screen by story id.
                super.onItemClick(obj);
                if (SubscribeStoriesFragment.this.activityCallback != null) {
                    SubscribeStoriesFragment.this.activityCallback.onNavigate(obj);
                }
                if (obj instanceof SubscribeStory) {
                    SubscribeStory subscribeStory = (SubscribeStory) obj;
                    StoryDetailActivity.start(SubscribeStoriesFragment.this.getContext(), subscribeStory.getStoryId());
                }
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // Reaching the end of the list and tapping the footer both request the next page
                // the same way.
                SubscribeStoriesFragment.this.loadNextPage();
            }

            @Override
            public void onFooterClick() {
                super.onFooterClick();
                SubscribeStoriesFragment.this.loadNextPage();
            }
        });
        return inflate;
    }
}
