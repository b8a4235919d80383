/*
 * Shows a single-column, paged list of stories from StoryApi.listStories, requested with the
 * "updated" argument, with pull-to-refresh and a back button in the top bar. Paging state (limit,
 * offset, items) and the refresh and next-page logic come from BaseListFragment; this class
 * supplies the request and wires the views to it. Tapping a row hands the row's object to the host
 * activity through ActivityCallback, which is held only between onAttach and onDetach.
 */
package app.mystory;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvolor.R;

import api.ListCallback;
import api.StoryApi;
import app.adapter.PagedAdapter;
import base.BaseListFragment;

import java.util.List;

public class MyStoriesFragment extends BaseListFragment {

    public static MyStoriesFragment create() {
        return new MyStoriesFragment();
    }

    @Override
    public void onDetach() {
        // Cleared before the base detach so a later click cannot reach an activity that is going
        // away; the item click handler checks for null.
        setActivityCallback(null);
        super.onDetach();
    }

    @Override
    protected void loadItems(final StoryListCallback callback) {
        // Page size and position come from the base class fields, so each call fetches the page
        // after the rows already loaded; results and failures are forwarded unchanged.
        StoryApi.listStories("updated", limit, offset, new ListCallback() {
            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }

            @Override
            public void onSuccess(List list) {
                callback.onSuccess(list);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement ActivityCallback are accepted, but row taps then do nothing.
        if (context instanceof ActivityCallback) {
            this.setActivityCallback((ActivityCallback) context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_stories, container, false);

        this.topNavigation = rootView.findViewById(R.id.top_navigation_my_stories);
        topNavigation.setTitle(getString(R.string.my_stories_fragment_title));
        topNavigation.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        this.swipeRefreshLayout = rootView.findViewById(R.id.swipe_my_stories);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        this.recyclerView = rootView.findViewById(R.id.recyclerview_my_stories);
        // Span count 1 makes the grid a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);

        this.adapter = new MyStoriesAdapter(this.items, this.recyclerView);
        this.adapter.setEmptyMessage(getString(R.string.my_stories_empty_message));
        recyclerView.setAdapter(adapter);
        this.adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onItemClick(Object item) {
                super.onItemClick(item);
                if (MyStoriesFragment.this.activityCallback != null) {
                    MyStoriesFragment.this.activityCallback.onNavigate(item);
                }
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // Scrolling to the end and tapping the footer both request the next page.
                loadNextPage();
            }

            @Override
            public void onFooterClick() {
                super.onFooterClick();
                loadNextPage();
            }
        });

        return rootView;
    }

}
