package base;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvolor.layout.TopNavigation;

import java.util.ArrayList;
import java.util.List;

import app.adapter.PagedAdapter;

/**
 * Paged list screen. Subclasses bind the views and the adapter and request one page in loadItems,
 * using offset and limit; this class appends the pages to items and drives the adapter footer
 * (loading, error, empty). The first page loads on resume, the next one when the list asks for
 * more or the error footer is tapped, and a page shorter than limit ends the list.
 */
public abstract class BaseListFragment extends BaseFragment {

    /**
     * The answer to one loadItems call: exactly one of the two methods is called, once, and it may
     * be called before loadItems returns.
     */
    public interface StoryListCallback {
        void onSuccess(List items);
        void onFailure(int code, String message);
    }

    /**
     * The host screen's side of the list: leave it, or go on with the item chosen in it.
     */
    public interface ActivityCallback {
        void onNavigateBack();
        void onNavigate(Object item);
    }

    protected TopNavigation topNavigation;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;
    protected PagedAdapter adapter;
    /**
     * The adapter reads this same list, so after changing it the adapter must be told.
     */
    protected List items = new ArrayList();
    protected ActivityCallback activityCallback;

    /**
     * From argument KEY_TITLE; null when the argument is absent.
     */
    protected String title;
    protected String sortOrder = "";
    protected int offset = 0;
    /**
     * Page size. A page with fewer than 36 rows ends the list.
     */
    protected int limit = 36;
    /**
     * This is unboxed in loadNextPage, so it must never be set to null.
     */
    protected Boolean isLoading = false;
    private boolean hasMore = true;

    /**
     * Callback of the latest request; an answer to an older one, replaced by a refresh, is dropped.
     */
    private StoryListCallback pendingCallback;

    /**
     * Must answer through the callback for the page at offset, with at most limit rows.
     */
    protected abstract void loadItems(StoryListCallback callback);

    public void setActivityCallback(ActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("KEY_TITLE");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The views and request state are set by now; a first page that failed is tried again.
        if (offset == 0) {
            loadNextPage();
        }
    }

    /**
     * Drops the loaded items and loads again from the first page.
     */
    public void refresh() {
        if (swipeRefreshLayout != null) {
            // The adapter footer shows the progress instead.
            swipeRefreshLayout.setRefreshing(false);
        }
        offset = 0;
        hasMore = true;
        // Clears the flag left by a request still running. That request's answer is dropped
        // because pendingCallback is replaced below.
        isLoading = false;
        items.clear();
        // Tells the adapter before the new load shows its footer, so no row refers to a cleared
        // item.
        adapter.notifyDataSetChanged();
        loadNextPage();
    }

    /**
     * Loads the page at offset, unless one is loading or the list has ended. A failed page keeps
     * its offset, so calling this again retries it.
     */
    public void loadNextPage() {
        if (isLoading || !hasMore) {
            return;
        }
        isLoading = true;
        adapter.showLoading();
        // This is assigned before loadItems runs, so an answer given synchronously still passes
        // the pendingCallback check.
        pendingCallback = new StoryListCallback() {
            @Override
            public void onSuccess(List list) {
                if (pendingCallback != this) {
                    return;
                }
                items.addAll(list);
                // The first page may hold extra rows (a header, a message), so the offset moves by
                // the page size rather than by the rows received.
                hasMore = list.size() >= limit;
                offset += limit;
                isLoading = false;
                adapter.hideLoading();
            }

            @Override
            public void onFailure(int code, String message) {
                if (pendingCallback != this) {
                    return;
                }
                isLoading = false;
                // Offset and hasMore stay as they were, so the error footer's tap asks for the
                // same page again.
                adapter.showError(message);
            }
        };
        loadItems(pendingCallback);
    }
}
