/*
 * Lists the chapters of the story held in the activity-scoped MyStoryViewModel, page by page, with
 * a choice of sort. onViewCreated sets the default sort and wires the navigation bar, the swipe
 * refresh and the paged adapter. loadItems fetches one page with the inherited sortOrder, limit
 * and offset. Choosing a sort in the dialog sets sortOrder, cancels this fragment's pending
 * requests and refreshes. Tapping a chapter passes it to the host through ActivityCallback, which
 * is set in onAttach and cleared in onDetach.
 */
package app.mystory;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvolor.R;

import java.util.List;

import api.ApiClient;
import api.ListCallback;
import api.StoryApi;
import app.adapter.PagedAdapter;
import base.BaseListFragment;
import api.ApiRequest;

public class MyChaptersFragment extends BaseListFragment {

    private MyStoryViewModel viewModel;

    @Override
    public void onDetach() {
        // Cleared before detaching, so a tap arriving later fails the null check in onItemClick
        // and navigates nowhere.
        setActivityCallback(null);
        super.onDetach();
    }

    @Override
    protected void loadItems(final StoryListCallback storyListCallback) {
        ListCallback callback = new ListCallback() {
            @Override
            public void onFailure(final int errorCode, final String errorMessage) {
                storyListCallback.onFailure(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(final List items) {
                storyListCallback.onSuccess(items);
            }
        };

        // The request is tagged with this fragment, so ApiClient.cancelRequests(this) in
        // loadChapters can find and drop it.
        ApiRequest call = StoryApi.listChapters(viewModel.getStoryId(), sortOrder, limit, offset,
                callback);

        // listChapters can return null; no tag is set then, and that request cannot be cancelled
        // by tag.
        if (call != null) {
            call.setTag(this);
        }
    }

    public static MyChaptersFragment newInstance() {
        return new MyChaptersFragment();
    }

    /**
     * cancelRequests(this) runs before refresh so the list reloads from the first page under the
     * new sort.
     */
    private void loadChapters() {
        ApiClient.getInstance().cancelRequests(this);
        refresh();
    }

    /**
     * Maps the dialog row position to a sort key: 0 gives "number", 1 an empty string and 2
     * "updated". Any other position keeps the current sort but still reloads.
     */
    private void setSortOrder(final int sort) {
        switch (sort) {
            case 0:
                sortOrder = "number";
                break;

            case 1:
                sortOrder = "";
                break;

            case 2:
                sortOrder = "updated";
                break;
        }

        loadChapters();
    }

    private void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.my_chapters_sort_selection_title);
        // The order of this array must match the cases in setSortOrder, because the tapped
        // position is passed on unchanged.
        builder.setItems(getResources().getStringArray(R.array.my_chapters_sort_selection),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setSortOrder(which);
            }
        });

        // Cancel only closes the dialog, without changing the sort or reloading.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // A host that does not implement ActivityCallback leaves the callback null, and chapter
        // taps then do nothing.
        if (context instanceof ActivityCallback) {
            setActivityCallback((ActivityCallback) context);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(MyStoryViewModel.class);

        // Reset each time the view is created, before any page loads, so the first page comes back
        // sorted by "number".
        sortOrder = "number";

        topNavigation.setTitle(getString(R.string.my_chapters_fragment_title));
        topNavigation.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                goBack();
            }
        });

        topNavigation.showSortMenu().setOnMenuItemClickListener(
                new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {
                        showSortDialog();
                        // Returning false leaves the click unconsumed; the dialog has already been
                        // shown either way.
                        return false;
                    }
                });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh calls refresh directly, without first cancelling tagged requests
                // as a sort change does.
                refresh();
            }
        });

        // A one-column grid, which lays the rows out like a vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));

        // Built on the inherited items list that the loaded pages fill.
        adapter = new MyChaptersAdapter(items, recyclerView);
        adapter.setEmptyMessage(getString(R.string.my_chapters_empty_message));
        recyclerView.setAdapter(adapter);

        adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onItemClick(final Object item) {
                super.onItemClick(item);

                if (activityCallback != null) {
                    activityCallback.onNavigate(item);
                }
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // Both reaching the end of the list and tapping the footer fetch the next page.
                loadNextPage();
            }

            @Override
            public void onFooterClick() {
                super.onFooterClick();
                loadNextPage();
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent,
                             final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_chapters, parent, false);

        topNavigation = rootView.findViewById(R.id.top_navigation_my_chapters);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_my_chapters);
        recyclerView = rootView.findViewById(R.id.recyclerview_my_chapters);

        return rootView;
    }

}
