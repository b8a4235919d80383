/*
 * Shows one of the signed-in user's server-side history lists, chosen by historyType: 1 for likes,
 * 2 for downloads and any other value for views. The same value picks the endpoint, title and
 * empty message. Paging runs on shared state: fetchHistory sets loading, appends each page to the
 * items list the adapter also holds, and advances offset by the rows received. canLoad blocks a
 * new request while one is running or when no user is signed in. Entries are deleted one at a time
 * after a confirm dialog, or all within a recent span chosen from the menu, which then reloads the
 * list. historyType is saved in onSaveInstanceState and read back in onCreate.
 */
package com.norvolor.history;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvolor.R;
import com.norvolor.layout.TopNavigation;
import com.norvolor.story.StoryDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BaseActivity;

import app.adapter.PagedAdapter;

import app.util.ApiErrorUtils;
import app.util.ToastUtils;

import api.ApiClient;
import api.HistoryApi;
import api.JsonCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import session.UserSession;

import app.history.UserHistoryAdapter;
import app.history.UserHistoryItem;

public class UserHistoryActivity extends BaseActivity {
    /**
     * Stays 0 when neither saved state nor intent supplies it, which falls to view history
     * everywhere it is checked.
     */
    public int historyType;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private UserHistoryAdapter adapter;

    /**
     * The same list object is handed to the adapter in onCreate, so pages appended here become the
     * adapter's rows.
     */
    private List<UserHistoryItem> items = new ArrayList<>();

    /**
     * Rows already received, sent as the next request's offset; deleting one entry lowers it by
     * one.
     */
    private int offset = 0;
    private int pageSize = 36;
    /**
     * Boxed, yet only ever given true or false here, so unboxing them in conditions never meets
     * null.
     */
    private Boolean hasMore = false;
    private Boolean loading = false;

    private boolean canLoad() {
        if (loading) {
            return false;
        }

        return UserSession.getInstance().getUser() != null;
    }

    /**
     * Asks the server to remove this history's entries within the given number of minutes, using
     * the same endpoint choice as fetchHistory. On success it reloads the list through refresh.
     */
    private void deleteRecentHistory(int minutes) {
        String endpoint;

        if (historyType == 1) {
            endpoint = "history/like";
        } else if (historyType == 2) {
            endpoint = "history/download";
        } else {
            endpoint = "history/view";
        }

        HistoryApi.deleteRecentEntries(endpoint, minutes, new HistoryApi.ResultCallback() {
            @Override
            public void onFailure(int code, String message) {
                // The server's message wins when non-empty; otherwise the generic text for the
                // code is shown.
                if (message != null && !message.isEmpty()) {
                    ToastUtils.showToast(message);
                } else {
                    ToastUtils.showToast(ApiErrorUtils.getErrorString(code));
                }
            }

            @Override
            public void onSuccess() {
                ToastUtils.showToast(R.string.delete_success_message);
                refresh();
            }
        });
    }

    /**
     * Deletes one entry by id and drops it from the adapter without reloading; the next page then
     * starts one row earlier.
     */
    private void deleteItem(final UserHistoryItem item) {
        String endpoint;

        if (historyType == 1) {
            endpoint = "history/like";
        } else if (historyType == 2) {
            endpoint = "history/download";
        } else {
            endpoint = "history/view";
        }

        HistoryApi.deleteEntry(endpoint, item.getId(), new HistoryApi.ResultCallback() {
            @Override
            public void onFailure(int code, String message) {
                if (message != null && !message.isEmpty()) {
                    ToastUtils.showToast(message);
                } else {
                    ToastUtils.showToast(ApiErrorUtils.getErrorString(code));
                }
            }

            @Override
            public void onSuccess() {
                // The row is dropped through the adapter. Lowering offset keeps the next page from
                // skipping the row that shifts up on the server.
                adapter.removeItem(item);
                offset--;
            }
        });
    }

    private void loadMoreIfNeeded() {
        // Driven by the adapter's load-more callback and needs hasMore. A footer tap goes through
        // loadNextPage, which ignores hasMore, so a failed page can be retried.
        if (canLoad() && hasMore) {
            fetchHistory();
        }
    }

    private void openStory(UserHistoryItem item) {
        StoryDetailActivity.start(this, item.getStoryId());
    }

    private void refresh() {
        // The swipe spinner is hidden at once. A running load or a missing user makes refresh do
        // nothing else.
        refreshLayout.setRefreshing(false);

        if (!canLoad()) {
            return;
        }

        offset = 0;
        hasMore = false;

        if (items.size() > 0) {
            items.clear();
            adapter.notifyDataSetChanged();
        }

        fetchHistory();
    }

    private void loadNextPage() {
        if (!canLoad()) {
            return;
        }

        fetchHistory();
    }

    private void fetchHistory() {
        onHistoryStarted();

        String fetchEndpoint;

        if (historyType == 1) {
            fetchEndpoint = "history/like";
        } else if (historyType == 2) {
            fetchEndpoint = "history/download";
        } else {
            fetchEndpoint = "history/view";
        }

        Map<String, String> args = new HashMap<>();
        args.put("limit", String.valueOf(pageSize));
        args.put("offset", String.valueOf(offset));
        args.put("sort", "updated");

        ApiClient.getInstance().get(fetchEndpoint, args, new JsonCallback() {
            @Override
            public void onFailure(int code, JSONObject response) {
                // A code 778 failure on the download history gets its own message from string
                // resources. Every other failure goes through the generic mapping of code and
                // response.
                if (historyType == 2 && code == 778) {
                    String errorMessage = getString(R.string.person_history_download_error_offline_description);
                    onHistoryFailed(errorMessage);
                } else {
                    onHistoryFailed(ApiErrorUtils.getErrorMessage(code, response));
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("data");
                    int numberOfItems = array.length();

                    for (int i = 0; i < numberOfItems; ++i) {
                        UserHistoryItem item = UserHistoryItem.fromJson(array.getJSONObject(i));
                        items.add(item);
                    }

                    // For example, offset 36 and a page of 36 rows gives hasMore true and offset
                    // 72. A page of 5 gives hasMore false and offset 41.
                    hasMore = (numberOfItems >= pageSize);
                    offset += numberOfItems;

                    onHistoryLoaded();
                } catch (Exception e) {
                    // Any error reading the reply, such as a missing "data" array, is shown with
                    // the error text for code 780.
                    onHistoryFailed(ApiErrorUtils.getErrorString(780));
                }
            }
        });
    }

    private void onHistoryLoaded() {
        loading = false;
        adapter.hideLoading();
    }

    private void onHistoryFailed(String message) {
        loading = false;
        adapter.showError(message);
    }

    private void onHistoryStarted() {
        // loading is set before the request goes out, so taps or scrolls during it are turned away
        // by canLoad.
        loading = true;
        adapter.showLoading();
    }

    private void confirmDeleteDuration(final int minutes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.user_history_delete_alert_title);
        builder.setMessage(R.string.user_history_delete_alert_message);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteRecentHistory(minutes);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void confirmDeleteItem(final UserHistoryItem item) {
        String title = getString(R.string.delete_history_confirm_title);
        // The dialog body is the entry's title, so the user sees which story is affected.
        // Cancelling or dismissing deletes nothing.
        String message = item.getTitle();
        CharSequence ok = getString(R.string.delete);
        CharSequence cancel = getString(R.string.cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteItem(item);
            }
        });
        builder.setNegativeButton(cancel, null);
        builder.setCancelable(true);
        builder.show();
    }

    private void showDeleteOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.user_history_delete_selection_title);
        builder.setItems(R.array.user_history_delete_selection, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Durations in minutes
                switch (which) {
                    // Worked values: one hour is 60, one day 1440, three days 4320, a week 10080,
                    // thirty days 43200, and the last choice 5256000, well inside int range. The
                    // index follows the order of the user_history_delete_selection array.
                    case 0: confirmDeleteDuration(60); break;
                    case 1: confirmDeleteDuration(24 * 60); break;
                    case 2: confirmDeleteDuration(3 * 24 * 60); break;
                    case 3: confirmDeleteDuration(7 * 24 * 60); break;
                    case 4: confirmDeleteDuration(30 * 24 * 60); break;
                    case 5: confirmDeleteDuration(10 * 365 * 24 * 60); break;
                    default: break;
                }
            }
        });

        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, UserHistoryActivity.class);
        intent.putExtra("KEY_TYPE", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_history);

        // A saved state is read first; onSaveInstanceState writes "KEY_TYPE" into it.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (bundle != null) {
            // getInt yields 0 when the key is absent, which selects view history.
            historyType = bundle.getInt("KEY_TYPE");
        }

        TopNavigation navigation = findViewById(R.id.top_navigation_user_history);

        switch (historyType) {
            case 1: navigation.setTitle(getString(R.string.like_history_navigation_title)); break;
            case 2: navigation.setTitle(getString(R.string.download_history_navigation_title)); break;
            default: navigation.setTitle(getString(R.string.view_history_navigation_title));
        }

        navigation.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only the delete menu item acts here, opening the span choices. The listener returns
        // false for every item.
        navigation.setUserHistoryMenuListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int itemId = menuItem.getItemId();

                if (itemId == R.id.delete_user_history_menu) {
                    showDeleteOptions();
                }

                return false;
            }
        });

        refreshLayout = findViewById(R.id.swipe_user_history);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        recyclerView = findViewById(R.id.recyclerview_user_history);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new UserHistoryAdapter(items, recyclerView);

        // Same type mapping as the title: 1 and 2 get their own empty message, and other values
        // get the view-history one.
        switch (historyType) {
            case 1: adapter.setEmptyMessage(getString(R.string.like_history_empty_message)); break;
            case 2: adapter.setEmptyMessage(getString(R.string.download_history_empty_message)); break;
            default: adapter.setEmptyMessage(getString(R.string.view_history_empty_message));
        }

        adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                loadMoreIfNeeded();
            }

            @Override
            public void onFooterClick() {
                super.onFooterClick();
                loadNextPage();
            }

            @Override
            public void onItemClick(Object item) {
                onStoryClick((UserHistoryItem) item);
            }

            // No long-click handler is overridden, so a long press gets only the PagingListener's
            // default. The secondary click leads to the single-entry delete dialog.
            @Override
            public void onItemSecondaryClick(Object item) {
                onStorySecondaryClick((UserHistoryItem) item);
            }

            // Each helper first runs the listener's default for the item, then opens the story's
            // detail screen or asks to delete.
            public void onStoryClick(UserHistoryItem item) {
                super.onItemClick(item);

                openStory(item);
            }

            public void onStorySecondaryClick(UserHistoryItem item) {
                super.onItemSecondaryClick(item);

                confirmDeleteItem(item);
            }
        });
        recyclerView.setAdapter(adapter);

        // The first page is requested only for a signed-in user.
        if (canLoad()) {
            fetchHistory();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the type under the same key the intent uses, so onCreate reads either source the
        // same way.
        outState.putInt("KEY_TYPE", historyType);
    }
}
