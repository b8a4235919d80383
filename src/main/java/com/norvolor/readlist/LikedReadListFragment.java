/*
 * Shows a paged, pull-to-refresh list of the read lists that StoryReadListApi.getLikedReadLists
 * returns, always with the sort key updated. loadPage requests pageSize items from offset and
 * appends the reply. refresh clears the list and bumps a generation counter that each request
 * captures, so replies to requests sent before the last refresh are dropped. The loading flag
 * keeps the footer, load-more and resume paths to one request at a time, and onResume loads the
 * first page whenever the list is empty and idle.
 */
package com.norvolor.readlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.PagedAdapter;

import api.StoryReadListApi;

import com.norvolor.R;
import com.norvolor.layout.TopNavigation;

import app.readlist.CommunityReadListAdapter;
import app.readlist.ReadList;

import app.util.ApiErrorUtils;

import java.util.ArrayList;
import java.util.List;

public class LikedReadListFragment extends Fragment {

    public interface Listener {
        void onBackClick();
        void onItemClick(ReadList readList);
    }

    private static final int DEFAULT_OFFSET = 0;
    private static final int DEFAULT_PAGE_SIZE = 36;

    public static final String FRAGMENT_KEY = "b";

    private TopNavigation topNavigation;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private CommunityReadListAdapter adapter;

    private Listener listener;
    /**
     * Never reassigned here, so every request uses this sort.
     */
    private String sortOrder = "updated";

    // Paging
    private List items = new ArrayList();
    private int offset = DEFAULT_OFFSET;
    private int pageSize = DEFAULT_PAGE_SIZE;
    private Boolean hasMore = false;
    private Boolean loading = false;
    /**
     * Counts refreshes. Example: a swipe during the first load moves it from 0 to 1, so the reply
     * to the first request, captured with 0, is ignored and only the new request's reply fills the
     * list.
     */
    private int generation = 0;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_liked_read_lists, container, false);

        topNavigation = v.findViewById(R.id.top_navigation_liked_readlists);
        topNavigation.setTitle(getString(
            R.string.person_liked_readlists_title));
        topNavigation.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
        
        swipeRefresh = v.findViewById(R.id.swipe_liked_readlists);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike the community screen, this does not check the loading flag, so a swipe
                // during a load starts a second request, and the first one's reply is dropped.
                refresh();
            }
        });

        recyclerView = v.findViewById(R.id.recyclerview_liked_readlists);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommunityReadListAdapter(items, recyclerView);
        adapter.setEmptyMessage(getString(R.string.liked_readlists_empty_message));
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
     * Nothing is cancelled here; the generation bump alone keeps the earlier reply out of the
     * cleared list.
     */
    private void refresh() {
        swipeRefresh.setRefreshing(false);
        generation++;
        offset = DEFAULT_OFFSET;
        hasMore = false;
        items.clear();
        adapter.notifyDataSetChanged();
        loadPage();
    }

    private void loadIfIdle() {
        if (!isNotLoading()) {
            return;
        }
        loadPage();
    }

    private void loadMoreIfNeeded() {
        if (isNotLoading() && hasMore) {
            loadPage();
        }
    }

    /**
     * The call is not bound to the fragment, so the callback can still arrive after the view is
     * gone. A reply to a request sent before the last refresh is ignored.
     */
    private void loadPage() {
        showLoading();
        final int sent = generation;
        StoryReadListApi.getLikedReadLists(sortOrder, pageSize, offset,
                new StoryReadListApi.ReadListsCallback() {
                    @Override
                    public void onError(int statusCode, String errorMessage) {
                        if (sent != generation) {
                            return;
                        }
                        // A missing or empty server message falls back to the string ApiErrorUtils
                        // gives for the status code.
                        if (errorMessage == null || errorMessage.isEmpty()) {
                            onLoadError(ApiErrorUtils.getErrorString(statusCode));
                        } else {
                            onLoadError(errorMessage);
                        }
                    }
                    @Override
                    public void onSuccess(List list) {
                        if (sent != generation) {
                            return;
                        }
                        int newItemCount = list.size();
                        // Example: with pageSize 36, a reply of 36 moves offset to 36 and keeps
                        // paging on; a reply of 10 adds 10 and ends it.
                        hasMore = newItemCount >= pageSize;
                        offset += newItemCount;
                        items.addAll(list);
                        onPageLoaded();
                    }
                });
    }

    private void onPageLoaded() {
        loading = false;
        adapter.hideLoading();
    }

    /**
     * Clearing hasMore stops load-more, but loadIfIdle ignores it, so a footer tap still requests
     * the page again.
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

    private boolean isNotLoading() {
        return loading == false;
    }

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static LikedReadListFragment newInstance() {
        LikedReadListFragment fragment = new LikedReadListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the first load, and loads again whenever the view returns with no items and no
        // request pending, for example after a failed first load.
        if (items.size() == 0 && isNotLoading()) {
            loadPage();
        }
    }
}
