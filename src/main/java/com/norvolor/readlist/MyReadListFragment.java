/*
 * Shows the stories of one read list passed in through newInstance, under a header row holding the
 * list itself, and lets that list be renamed, published or made private, deleted, or have single
 * stories removed. The items list mixes types: the ReadList at index 0, then the stories, or a
 * message string when the first page is empty, so the click handlers check for ReadListStory
 * before acting. Paging works by offset and pageSize and counts only stories. A generation
 * counter, captured by each request, drops replies from before the last refresh. Title and publish
 * edits update the local ReadList and call refresh so the header is rebuilt, while a story removal
 * patches the list and offset in place.
 */
package com.norvolor.readlist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.PagedAdapter;

import api.StoryReadListApi;

import com.norvolor.R;
import com.norvolor.layout.TopNavigation;

import app.dialog.InputTextDialogBuilder;

import app.readlist.MyReadListAdapter;
import app.readlist.ReadList;
import app.readlist.ReadListStory;

import app.util.ApiErrorUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyReadListFragment extends Fragment {

    public interface Listener {
        public void onReadListDeleted(ReadList deleted);
        public void onBackClick();
        public void onStoryClick(ReadListStory story);
    }

    private static final String ARG_PARAM_READ_LIST = "ARG_PARAM_READ_LIST";
    private static final int DEFAULT_OFFSET = 0;
    private static final int DEFAULT_PAGE_SIZE = 36;

    public static final String FRAGMENT_KEY = "c";

    private TopNavigation topNavigation;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private MyReadListAdapter adapter;

    private Listener listener;
    /**
     * Read from the arguments in onCreate. The menu, header, paging and edit calls all use it
     * without a null check, so the fragment needs a non-null list given to newInstance.
     */
    private ReadList readList;
    /**
     * Never reassigned here, so every page request uses this sort.
     */
    private String sortOrder = "updated";

    // Paging
    private List items = new ArrayList();
    /**
     * Counts stories received, not rows: the header and the empty message are left out, and
     * deleteStory lowers it by one.
     */
    private int offset = DEFAULT_OFFSET;
    private int pageSize = DEFAULT_PAGE_SIZE;
    private Boolean hasMore = false;
    private Boolean loading = false;
    /**
     * Bumped by each refresh; loadPage captures it so replies from before the bump are ignored.
     */
    private int generation = 0;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        if (getArguments() != null) {
            readList = getArguments().getParcelable(ARG_PARAM_READ_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_read_list, container, false);

        topNavigation = v.findViewById(R.id.top_navigation_my_readlist);
        topNavigation.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyBack();
            }
        });
        topNavigation.setMyReadListMenuListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.delete_my_readlist_menu) {
                    confirmDeleteReadList();
                } else if (itemId == R.id.edit_my_readlist_menu) {
                    showEditDialog();
                } else if (itemId == R.id.publish_my_readlist_menu) {
                    // Passes the opposite of the current state, so a public list is offered the
                    // change to private and a private one the change to public.
                    confirmPublish(!readList.isPublish());
                }
                return false;
            }
        });
        
        swipeRefresh = v.findViewById(R.id.swipe_my_readlist);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        recyclerView = v.findViewById(R.id.recyclerview_my_readlist);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MyReadListAdapter(items, recyclerView);
        adapter.setEmptyMessage(getString(R.string.readlist_story_empty_message));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onItemClick(Object item) {
                // The header row and the empty-message string are items too, so only ReadListStory
                // clicks reach the listener.
                super.onItemClick(item);
                if (listener != null && item instanceof ReadListStory) {
                    listener.onStoryClick((ReadListStory) item);
                }
            }
            @Override
            public void onItemSecondaryClick(Object item) {
                super.onItemSecondaryClick(item);
                // Only stories can be removed; a secondary click on the header or the message goes
                // no further than the base listener call.
                if (item instanceof ReadListStory) {
                    confirmDeleteStory((ReadListStory) item);
                }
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
            @Override
            public void onScrolled(int position) {
                super.onScrolled(position);
                // The title is only swapped when a listener is attached. Once the header at
                // position 0 scrolls away it shows the list title, and back at the top it is
                // cleared because the header shows the title then.
                if (listener == null) {
                    return;
                }
                if (position == 1) {
                    topNavigation.setTitle(readList.getTitle());
                } else if (position == 0) {
                    topNavigation.setTitle("");
                }
            }
        });

        return v;
    }

    /**
     * Clearing items also drops the header, which the next reply adds back from readList, so a
     * changed title or publish flag shows up there.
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

    private void loadPage() {
        showLoading();
        // A reply to a request sent before the last refresh is ignored.
        final int sent = generation;
        // The request covers stories only; the header row is added locally and is not part of the
        // server's list.
        StoryReadListApi.getReadListStories(readList.getId(), sortOrder,
                pageSize, offset,
                new StoryReadListApi.ReadListStoriesCallback() {
                    @Override
                    public void onError(int statusCode, String errorMessage) {
                        if (sent != generation) {
                            return;
                        }
                        // A missing or empty server message falls back to the string ApiErrorUtils
                        // gives for the status code; the action handlers below use the same
                        // fallback for their toasts.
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
                        hasMore = newItemCount >= pageSize;
                        offset += newItemCount;
                        // The first reply after a clear inserts the header. Example: 0 stories
                        // gives the rows [readList, message], offset 0 and hasMore false; 36
                        // stories give 37 rows, offset 36 and hasMore true.
                        if (items.size() == 0) {
                            items.add(readList);
                            if (newItemCount == 0) {
                                // Display empty message
                                items.add(getString(R.string.readlist_story_empty_message));
                            }
                        }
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
     * After a failed first load items stays empty with no header, and onResume will request the
     * page again.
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

    /**
     * Shared by the back button and a successful delete of the whole list.
     */
    private void notifyBack() {
        if (listener != null) {
            listener.onBackClick();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (items.size() == 0 && isNotLoading()) {
            loadPage();
        }
    }

    private boolean isNotLoading() {
        return loading == false;
    }

    public static MyReadListFragment newInstance(ReadList readList) {
        MyReadListFragment fragment = new MyReadListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_READ_LIST, readList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Deletion only starts from the dialog's delete button; cancel does nothing.
     */
    private void confirmDeleteReadList() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(getString(R.string.my_readlist_delete_alert_title));
        dialog.setMessage(getString(R.string.my_readlist_delete_alert_message));
        dialog.setPositiveButton(
                getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteReadList();
                    }
                });
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.show();
    }

    /**
     * On success the listener gets onReadListDeleted and then onBackClick; on failure only a toast
     * appears and the screen stays.
     */
    void deleteReadList() {
        StoryReadListApi.deleteReadList(
            readList.getId(),
            new StoryReadListApi.ReadListVoidCallback() {
                @Override
                public void onError(int statusCode, String errorMessage) {
                    if (errorMessage == null || errorMessage.isEmpty()) {
                        ToastUtils.showToast(ApiErrorUtils.getErrorString(statusCode));
                    } else {
                        ToastUtils.showToast(errorMessage);
                    }
                }
                @Override
                public void onSuccess() {
                    ToastUtils.showToast(R.string.my_readlist_delete_success_message);
                    if (listener != null) {
                        listener.onReadListDeleted(readList);
                    }
                    notifyBack();
                }
            });
    }

    /**
     * isPublish is the target state. It picks the alert text, the publish message for true and the
     * private message for false, and the request goes out only on OK.
     */
    private void confirmPublish(final boolean isPublish) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(getString(R.string.my_readlist_publish_alert_title));
        if (isPublish) {
            dialog.setMessage(getString(R.string.my_readlist_publish_alert_message));
        } else {
            dialog.setMessage(getString(R.string.my_readlist_private_alert_message));
        }
        dialog.setPositiveButton(
                getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changePublishState(isPublish);
                    }
                });
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.show();
    }

    /**
     * The local flag changes only after the server confirms, and refresh then rebuilds the header
     * so it matches.
     */
    void changePublishState(final boolean isPublish) {
        StoryReadListApi.setReadListPublished(
            readList.getId(), isPublish,
            new StoryReadListApi.ReadListUpdateCallback() {
                @Override
                public void onError(int statusCode, String errorMessage) {
                    if (errorMessage == null || errorMessage.isEmpty()) {
                        ToastUtils.showToast(ApiErrorUtils.getErrorString(statusCode));
                    } else {
                        ToastUtils.showToast(errorMessage);
                    }
                }
                @Override
                public void onSuccess(Object result) {
                    readList.setPublish(isPublish);
                    ToastUtils.showToast(R.string.my_readlist_edit_success_message);
                    refresh();
                }
            });
    }

    /**
     * The dialog is prefilled with the current title, and the entered text goes to editTitle.
     */
    void showEditDialog() {
        String title = getString(R.string.my_readlist_edit_dialog_title);
        String hint = getString(R.string.my_readlists_create_dialog_hint);
        InputTextDialogBuilder dialog = new InputTextDialogBuilder(
            getContext(), new InputTextDialogBuilder.OnTextInputListener() {
                @Override
                public void onInput(String text) {
                    try {
                        editTitle(text);
                    } catch (Exception error) {}
                }
            });
        dialog.withHint(hint).withText(readList.getTitle())
            .setTitle(title).show();
    }

    void editTitle(final String title) {
        // Only a zero-length title is rejected before any request; whitespace still passes, since
        // only isEmpty is checked.
        if (title.isEmpty()) {
            ToastUtils.showToast(R.string.my_readlist_edit_title_empty_message);
            return;
        }
        StoryReadListApi.updateReadListTitle(
            readList.getId(), title,
            new StoryReadListApi.ReadListUpdateCallback() {
                @Override
                public void onError(int statusCode, String errorMessage) {
                    if (errorMessage == null || errorMessage.isEmpty()) {
                        ToastUtils.showToast(ApiErrorUtils.getErrorString(statusCode));
                    } else {
                        ToastUtils.showToast(errorMessage);
                    }
                }
                @Override
                public void onSuccess(Object result) {
                    // The local title is set before refresh, so both the rebuilt header and the
                    // title onScrolled puts in the navigation bar use the new text.
                    readList.setTitle(title);
                    refresh();
                    ToastUtils.showToast(R.string.my_readlist_edit_success_message);
                }
            });
    }

    private void confirmDeleteStory(final ReadListStory story) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(getString(R.string.my_readlist_story_delete_alert_title));
        dialog.setMessage(getString(R.string.my_readlist_story_delete_alert_message));
        dialog.setPositiveButton(
                getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteStory(story);
                    }
                });
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.show();
    }
    
    /**
     * The request uses the story's own id. On success the list and offset are patched in place
     * with no refresh, so the pages already loaded stay.
     */
    void deleteStory(final ReadListStory story) {
        StoryReadListApi.removeStoryFromReadList(
            story.getId(),
            new StoryReadListApi.ReadListVoidCallback() {
                @Override
                public void onError(int statusCode, String errorMessage) {
                    if (errorMessage == null || errorMessage.isEmpty()) {
                        ToastUtils.showToast(ApiErrorUtils.getErrorString(statusCode));
                    } else {
                        ToastUtils.showToast(errorMessage);
                    }
                }
                @Override
                public void onSuccess() {
                    ToastUtils.showToast(R.string.my_readlist_delete_success_message);
                    // The server's list is one story shorter now, so the next page starts one
                    // position earlier.
                    items.remove(story);
                    // Example: after one full page offset is 36; removing one story makes it 35,
                    // and the next request starts at the story that moved from server position 36
                    // to 35.
                    offset--;
                    adapter.notifyDataSetChanged();
                }
            });
    }
}
