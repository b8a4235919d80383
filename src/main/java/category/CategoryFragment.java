/*
 * Shows the server's tags as a two-column grid inside BaseListFragment's paged list. onCreateView
 * binds the title, the swipe-to-refresh, the grid and the adapter, and the adapter shares the
 * items list that the base class fills. loadItems fetches every tag for the first page. A tapped
 * tag starts CategoryStoriesActivity with that tag, and tapping the error footer retries the
 * failed page.
 */
package category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvolor.R;
import com.norvolor.category.CategoryStoriesActivity;

import java.util.ArrayList;
import java.util.List;

import api.ListCallback;
import api.TagApi;
import app.adapter.PagedAdapter;
import app.dialog.TextViewHolder;
import base.BaseListFragment;

/**
 * The categories tab: the tags the server lists (GET tags/), two to a row; a tap opens the
 * category's stories.
 */
public class CategoryFragment extends BaseListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        topNavigation = view.findViewById(R.id.top_navigation_category);
        topNavigation.setTitle(getString(R.string.title_navigation_category));

        swipeRefreshLayout = view.findViewById(R.id.swipe_category);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refresh clears the items, stops the swipe spinner and reloads from offset zero,
                // with the adapter footer showing progress.
                refresh();
            }
        });

        recyclerView = view.findViewById(R.id.recyclerview_category);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // The footer row (loading, error, empty) takes the whole width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions past the items belong to the footer; example: with 5 tags, positions 0
                // to 4 take one span each and position 5 takes both.
                return position < items.size() ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PagedAdapter(items, recyclerView) {
            @Override
            public int getItemType(Object item) {
                return 0;
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return TextViewHolder.create(parent);
            }
        };
        adapter.setEmptyMessage(getString(R.string.no_data_message));
        adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onItemClick(Object item) {
                // The cast assumes each item is a String tag name.
                CategoryStoriesActivity.start(getContext(), (String) item);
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
        // The tags come in one answer, so a further page is empty.
        if (offset > 0) {
            // BaseListFragment sets hasMore from list.size() >= limit, so this empty page (0 < 36)
            // ends the list. A first page with fewer than 36 tags has already ended the list, so
            // this call is not reached.
            callback.onSuccess(new ArrayList());
            return;
        }
        TagApi.getTags(new ListCallback() {
            @Override
            public void onSuccess(List tags) {
                callback.onSuccess(tags);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                callback.onFailure(statusCode, message);
            }
        });
    }
}
