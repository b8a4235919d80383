/*
 * Shows a paged, one-column list of read lists fetched from StoryReadListApi, with
 * pull-to-refresh, a footer that loads more or retries, and a button that creates a new list. Each
 * request sends the current offset and page size. Each successful reply appends to the items list
 * that the adapter was built with, moves the offset forward and decides whether another page may
 * exist. A generation counter, bumped by refresh, lets replies to requests sent earlier be
 * dropped. Item clicks and back presses go to the Callback set by the host.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvolor.R;
import com.norvolor.layout.TopNavigation;

import app.adapter.PagedAdapter;
import app.dialog.InputTextDialogBuilder;
import app.readlist.MyReadListsAdapter;
import app.readlist.ReadList;
import app.util.ApiErrorUtils;
import app.util.ToastUtils;

import api.StoryReadListApi;

import java.util.ArrayList;
import java.util.List;

public class MyReadListsFragment extends Fragment {
    public static final String TAG = "d";
    private static final String KEY_TITLE = "KEY_TITLE";
    private String title;
    /**
     * Lets the host react to a tapped read list and to the toolbar's back button; both calls are
     * skipped while no listener is set.
     */
    public interface Callback {
        void onReadListClicked(ReadList readList);
        void onBackClicked();
    }

    // UI
    private Callback listener;
    private RecyclerView recyclerView;
    private MyReadListsAdapter adapter;
    /**
     * Handed to the adapter in onCreateView, so every change here is followed by an adapter
     * notification or loading-state call; fetchPage only ever adds ReadList objects.
     */
    private List<Object> items = new ArrayList<Object>();
    private SwipeRefreshLayout refreshLayout;
    private TopNavigation toolbar;

    // Data
    private int offset = 0;
    /**
     * A reply with at least this many entries sets hasMore. For example, 36 entries give hasMore
     * true and offset 36; a following reply of 10 gives hasMore false and offset 46.
     */
    private int pageSize = 36;
    /**
     * True from showLoading until showItems or showError, so at most one page request runs at a
     * time through the load-more paths.
     */
    private Boolean loading = false;
    private Boolean hasMore = false;
    /**
     * Captured by each request and compared when its reply arrives.
     */
    private int generation = 0;
    /**
     * Sent unchanged with every page request.
     */
    private String sortOrder = "updated";

    private boolean isIdle() {
        return !loading;
    }

    /**
     * Used by the footer click, so it ignores hasMore; this lets the user retry after showError
     * has cleared hasMore, starting from the offset that failed.
     */
    private void loadMoreIfIdle() {
        if (!isIdle()) {
            return;
        }

        fetchPage();
    }

    /**
     * Used by scroll-driven load-more, which stops once a short page or an error has cleared
     * hasMore.
     */
    private void loadMoreIfHasMore() {
        if (!isIdle() || !hasMore) {
            return;
        }

        fetchPage();
    }

    public static MyReadListsFragment newInstance(String title) {
        MyReadListsFragment fragment = new MyReadListsFragment();
        Bundle bundle = new Bundle();
        // With no title the key is left out, so onCreate reads null and the toolbar falls back to
        // the default title string.
        if (title != null) {
            bundle.putString(KEY_TITLE, title);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resets paging and empties the shared list before fetching page one. If a fetch is already
     * running, its result is ignored when it arrives.
     */
    private void refresh() {
        // The swipe spinner is stopped at once; progress is then shown through the adapter's
        // loading state set by fetchPage.
        refreshLayout.setRefreshing(false);
        generation++;
        offset = 0;
        hasMore = false;
        items.clear();
        adapter.notifyDataSetChanged();
        fetchPage();
    }

    private void fetchPage() {
        showLoading();
        // Copies the generation at send time; a later refresh makes this copy stale.
        final int sent = generation;

        StoryReadListApi.getUserReadLists(null, sortOrder, pageSize, offset, new StoryReadListApi.ReadListsCallback() {
            @Override
            public void onSuccess(List<ReadList> readList) {
                if (sent != generation) {
                    return;
                }
                int size = readList.size();
                // A full page means more may follow; a short or empty page ends scroll paging.
                hasMore = size >= pageSize;
                offset += size;
                items.addAll(readList);
                showItems();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (sent != generation) {
                    return;
                }
                // A missing or empty server message is replaced by text looked up from the error
                // code.
                if (errorMessage == null || errorMessage.isEmpty()) {
                    showError(ApiErrorUtils.getErrorString(errorCode));
                    return;
                }
                showError(errorMessage);
            }
        });
    }

    private void showItems() {
        loading = false;
        adapter.hideLoading();
    }

    private void showError(String errorMessage) {
        // Clearing hasMore stops scroll-driven retries; only a footer click requests the same page
        // again.
        hasMore = false;
        loading = false;
        adapter.showError(errorMessage);
    }

    private void showLoading() {
        loading = true;
        adapter.showLoading();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Fetches only on the first start, or after a start with nothing loaded and no request
        // pending; items loaded earlier are kept on later starts.
        if (items.size() == 0 && isIdle()) {
            fetchPage();
        }
    }

    /**
     * Opens a text-input dialog whose entered text is passed to createReadList.
     */
    void showCreateDialog() {
        String title = getString(R.string.my_readlists_create_dialog_title);
        String hint = getString(R.string.my_readlists_create_dialog_hint);
        new InputTextDialogBuilder(getContext(), new InputTextDialogBuilder.OnTextInputListener() {
            @Override
            public void onInput(String inputText) {
                try {
                    createReadList(inputText);
                } catch (Exception e) { }
            }
        }).withHint(hint).setTitle(title).show();
    }

    void createReadList(String name) {
        // An empty name is rejected locally with a toast, and no request is sent.
        if (name.isEmpty()) {
            ToastUtils.showToast(R.string.my_readlists_create_title_empty_message);
            return;
        }

        StoryReadListApi.createReadList(name, new StoryReadListApi.ReadListLikeCallback() {
            @Override
            public void onSuccess(Object response) {
                ToastUtils.showToast(R.string.my_readlists_create_success_message);
                // After a successful create the whole list is reloaded from page one, so the new
                // list appears where the server sorts it.
                MyReadListsFragment.this.refresh();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The server's message is shown when present, otherwise the text for the error
                // code.
                if (errorMessage != null && !errorMessage.isEmpty()) {
                    ToastUtils.showToast(errorMessage);
                } else {
                    ToastUtils.showToast(ApiErrorUtils.getErrorString(errorCode));
                }
            }
        });
    }

    /**
     * Removes the item only locally; no request is made. The server's list is one shorter now, so
     * the next page starts one position earlier.
     */
    public void removeReadList(ReadList readList) {
        items.remove(readList);
        offset--;
        adapter.notifyDataSetChanged();
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the title that newInstance stored; it stays null when none was given.
        if (getArguments() != null) {
            title = getArguments().getString(KEY_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_read_lists, container, false);

        toolbar = view.findViewById(R.id.top_navigation_my_readlists);
        if (title != null) {
            toolbar.setTitle(title);
        } else {
            toolbar.setTitle(this.getString(R.string.person_my_readlists_title));
        }

        toolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyReadListsFragment.this.listener != null) {
                    MyReadListsFragment.this.listener.onBackClicked();
                }
            }
        });

        refreshLayout = view.findViewById(R.id.swipe_my_readlists);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MyReadListsFragment.this.refresh();
            }
        });

        recyclerView = view.findViewById(R.id.recyclerview_my_readlists);
        // A grid with a span count of 1 lays the items out in a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        adapter = new MyReadListsAdapter(items, recyclerView);
        adapter.setEmptyMessage(getString(R.string.my_readlists_empty_message));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                MyReadListsFragment.this.loadMoreIfHasMore();
            }
            @Override
            public void onFooterClick() {
                super.onFooterClick();
                MyReadListsFragment.this.loadMoreIfIdle();
            }
            @Override
            public void onItemClick(Object item) {
                // The item is cast to ReadList before being passed on to the host.
                readListClicked((ReadList) item);
            }

            public void readListClicked(ReadList readList) {
                super.onItemClick(readList);
                if (listener != null) {
                    listener.onReadListClicked(readList);
                }
            }
        });

        // The floating button is the only entry point to the create dialog.
        FloatingActionButton fab = view.findViewById(R.id.fab_my_readlists);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateDialog();
            }
        });

        return view;
    }
}
