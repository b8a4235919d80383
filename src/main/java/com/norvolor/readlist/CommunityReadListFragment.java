/*
 * Shows a paged, pull-to-refresh list of community read lists, optionally filtered by a search
 * keyword and ordered by a chosen sort key. The sort key and keyword come from the arguments built
 * by newInstance and, when the view is recreated, from saved state. refresh resets the paging
 * fields and clears the list; loadPage then requests pageSize items starting at offset and appends
 * the reply. One loading flag keeps the swipe, footer, load-more, search and resume paths to one
 * page request at a time. A sort change or onPause cancels the requests tagged with this fragment
 * and clears that flag.
 */
package com.norvolor.readlist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.PagedAdapter;

import api.ApiClient;
import api.StoryReadListApi;

import com.norvolor.R;
import com.norvolor.layout.TopNavigation;

import api.ApiRequest;

import app.readlist.CommunityReadListAdapter;
import app.readlist.ReadList;

import java.util.ArrayList;
import java.util.List;

public class CommunityReadListFragment extends Fragment {

    private static final int DEFAULT_OFFSET = 0;
    /**
     * Page size sent with each request; a reply shorter than this ends paging.
     */
    private static final int DEFAULT_PAGE_SIZE = 36;
    private static final String KEY_SORT = "KEY_SORT";
    private static final String KEY_SEARCH = "KEY_SEARCH";

    /**
     * Sort key used until an argument or saved state replaces it; onSortChosen maps dialog
     * position 0 to this same value.
     */
    private static final String SORT_DEFAULT = "updated";

    /**
     * Callbacks to the hosting screen. onSearchSubmit only receives keywords while this fragment
     * has no search query of its own, so an unfiltered list hands searching to its host instead of
     * filtering itself.
     */
    public interface Listener {
        void onBackClick();
        void onItemClick(ReadList readList);
        void onSearchSubmit(String keyword);
    }

    private TopNavigation topNavigation;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private CommunityReadListAdapter adapter;
    private SearchView searchView;
    private MenuItem sortMenuItem;

    private Listener listener;
    private String sortOrder = SORT_DEFAULT;
    /**
     * Null means the unfiltered list; once set, later submits refilter this same fragment and the
     * title shows the keyword.
     */
    private String searchQuery;

    // Paging
    private List items = new ArrayList();
    private int offset = DEFAULT_OFFSET;
    private int pageSize = DEFAULT_PAGE_SIZE;
    /**
     * Starts false, so load-more does nothing until a page comes back full.
     */
    private Boolean hasMore = false;
    /**
     * Set by showLoading and cleared by a reply, an error, applySort or onPause.
     */
    private Boolean loading = false;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // newInstance always puts both keys, so a null sort or query passed there still replaces
        // the field, even the default sort.
        Bundle arguments = getArguments();
        if (arguments != null) {
            restoreState(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Saved state is applied after the arguments read in onCreate, so its values win.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        View v = inflater.inflate(R.layout.fragment_community_read_lists, container, false);

        topNavigation = v.findViewById(R.id.top_navigation_commnunity_readlists);
        topNavigation.setTitle(getString(
            R.string.person_community_readlists_title));
        topNavigation.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });

        MenuItem searchMenuItem = topNavigation.showSearchMenu();
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint(getString(R.string.community_readlists_search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String query) {
                return false;
            }
            public boolean onQueryTextSubmit(String keyword) {
                // Without a search of its own, the keyword is handed to the listener
                if (searchQuery == null && listener != null) {
                    searchView.onActionViewCollapsed();
                    listener.onSearchSubmit(keyword);
                    return false;
                }
                // A submit while a page is loading is dropped, not queued, and the keyword is not
                // stored.
                if (isNotLoading()) {
                    searchQuery = keyword;
                    refresh();
                }
                return false;
            }
        });
        sortMenuItem = topNavigation.showSortMenu();
        sortMenuItem.setOnMenuItemClickListener(
                new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        showSortDialog();
                        return false;
                    }
                });
        // A fragment created with a query starts in its search look: the keyword as title, the
        // query prefilled and sorting hidden, so sorting is only offered on the unfiltered list.
        if (searchQuery != null && searchView.isIconified()) {
            topNavigation.setTitle(searchQuery);
            sortMenuItem.setVisible(false);
            searchView.setQuery(searchQuery, false);
        }
        
        swipeRefresh = v.findViewById(R.id.swipe_commnunity_readlists);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isNotLoading()) {
                    refresh();
                }
            }
        });

        recyclerView = v.findViewById(R.id.recyclerview_commnunity_readlists);
        // One column, so the rows stack as a plain list.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CommunityReadListAdapter(items, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onItemClick(Object item) {
                handleItemClick((ReadList) item);
            }
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                loadMoreIfNeeded();
            }
            @Override
            public void onFooterClick() {
                super.onFooterClick();
                loadIfIdle();
            }
            public void handleItemClick(ReadList readList) {
                super.onItemClick(readList);
                if (listener != null) {
                    listener.onItemClick(readList);
                }
            }
        });

        return v;
    }

    /**
     * The old rows are cleared and the adapter notified before the request for offset 0 goes out.
     * No loading check happens here; callers that need one make it first.
     */
    private void refresh() {
        if (searchQuery != null) {
            topNavigation.setTitle(searchQuery);
        }
        swipeRefresh.setRefreshing(false);
        offset = DEFAULT_OFFSET;
        hasMore = false;
        items.clear();
        adapter.notifyDataSetChanged();
        loadPage();
    }

    /**
     * Unlike loadMoreIfNeeded it ignores hasMore, so a footer tap can still request a page after
     * onLoadError has set hasMore to false.
     */
    private void loadIfIdle() {
        if (!isNotLoading()) {
            return;
        }
        loadPage();
    }

    /**
     * Driven by the adapter's load-more callback; it runs only when idle and the last page was
     * full.
     */
    private void loadMoreIfNeeded() {
        if (isNotLoading() && hasMore) {
            loadPage();
        }
    }

    /**
     * A null searchQuery is passed on unchanged for the unfiltered list.
     */
    private void loadPage() {
        showLoading();
        ApiRequest call = StoryReadListApi.searchReadLists(
            searchQuery, sortOrder, pageSize, offset,
            new StoryReadListApi.ReadListsCallback() {
                @Override
                public void onError(int statusCode, String errorMessage) {
                    onLoadError(errorMessage);
                }
                @Override
                public void onSuccess(List list) {
                    int newItemCount = list.size();
                    // Example: with pageSize 36, a reply of 36 gives offset 36 and hasMore true,
                    // so the next request starts at 36; a reply of 20 gives hasMore false and
                    // paging stops.
                    hasMore = newItemCount >= pageSize;
                    offset += newItemCount;
                    items.addAll(list);
                    onPageLoaded();
                }
            });
        // The tag pairs with cancelRequests(this) in applySort and onPause.
        if (call != null) {
            call.setTag(this);
        }
    }

    private void onPageLoaded() {
        loading = false;
        adapter.hideLoading();
    }

    /**
     * Clearing hasMore stops load-more after a failure; a footer tap, swipe, search or sort change
     * starts the next request.
     */
    private void onLoadError(String errorMessage) {
        loading = false;
        hasMore = false;
        adapter.showError(errorMessage);
    }

    private void showLoading() {
        loading = true;
        adapter.showLoading();
    }

    private void showSortDialog() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(R.string.community_readlists_sort_selection_title);
        dialog.setItems(getResources().getStringArray(R.array.community_readlists_sort_selection),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        onSortChosen(item);
                    }
                });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * Position 0 gives updated and 1 gives like_count; any other position keeps the current sort
     * but still reloads.
     */
    private void onSortChosen(int position) {
        switch (position) {
        case 0:
            sortOrder = "updated";
            break;
        case 1:
            sortOrder = "like_count";
            break;
        }
        applySort();
    }

    /**
     * The cancel keeps a page loaded under the old sort from being appended to the rebuilt list,
     * since onSuccess appends without checking which request it answers.
     */
    private void applySort() {
        ApiClient.getInstance().cancelRequests(this);
        loading = false;
        refresh();
    }

    private boolean isNotLoading() {
        return loading == false;
    }

    /**
     * Only keys present in the bundle override the fields, so a bundle without them keeps the
     * current values.
     */
    private void restoreState(Bundle savedState) {
        if (savedState.containsKey(KEY_SORT)) {
            sortOrder = savedState.getString(KEY_SORT);
        }
        if (savedState.containsKey(KEY_SEARCH)) {
            searchQuery = savedState.getString(KEY_SEARCH);
        }
    }

    public static CommunityReadListFragment newInstance(String sortOrder, String query) {
        CommunityReadListFragment fragment = new CommunityReadListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SORT, sortOrder);
        args.putString(KEY_SEARCH, query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers both the first showing and a return after onPause cancelled a load that had left
        // the list empty.
        if (items.size() == 0 && isNotLoading()) {
            loadPage();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Null values are skipped, so the restored bundle lacks those keys and restoreState keeps
        // the field values.
        if (searchQuery != null) {
            outState.putString(KEY_SEARCH, searchQuery);
        }
        if (sortOrder != null) {
            outState.putString(KEY_SORT, sortOrder);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        ApiClient.getInstance().cancelRequests(this);
        // A cancelled page never answers, so onResume may load it again.
        loading = false;
    }
}
