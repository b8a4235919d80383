/*
 * Shows one read list: a header built from the ReadList passed in the arguments, followed by its
 * stories, which are fetched page by page. The first start runs the first story page and a detail
 * request together. The detail reply updates the title and like state on the same ReadList object
 * that the first page puts at the head of items. Paging uses an offset, page size, loading flag
 * and generation counter. The header's action button likes or unlikes the list after a login
 * check, and scroll positions set the toolbar title.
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

import com.norvolor.R;
import com.norvolor.layout.TopNavigation;
import com.norvolor.login.LoginActivity;

import app.adapter.PagedAdapter;
import app.readlist.ReadList;
import app.readlist.ReadListAdapter;
import app.readlist.ReadListStory;
import session.UserSession;
import app.util.ApiErrorUtils;
import app.util.ToastUtils;

import api.StoryReadListApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReadListFragment extends Fragment {
    /**
     * Lets the host open a tapped story and handle the toolbar's back button; both are skipped
     * while no listener is set.
     */
    public interface Callback {
        void onStoryClicked(ReadListStory selectedItem);
        void onBackClicked();
    }

    // UI
    private Callback listener;
    private RecyclerView recyclerView;
    private ReadListAdapter adapter;
    /**
     * Once the first page arrives this holds the ReadList header first, then either an
     * empty-message String or nothing, then the ReadListStory items in page order.
     */
    private List<Object> items = new ArrayList<Object>();
    private SwipeRefreshLayout refreshLayout;

    private TopNavigation toolbar;

    // Data
    private int offset = 0;
    private int pageSize = 36;
    private Boolean loading = false;
    private Boolean hasMore = false;
    private int generation = 0;
    /**
     * Set from the arguments in onCreate and put into items as the header, so setters called on it
     * show up after notifyDataSetChanged.
     */
    private ReadList readList;
    private String sortOrder = "updated";

    private boolean isIdle() {
        return !loading;
    }

    /**
     * Sends the like request and then copies "liked" and "like_count" from
     * the response onto the read list.
     */
    private void likeReadList() {
        StoryReadListApi.likeReadList(readList.getId(), new StoryReadListApi.ReadListLikeCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject res = (JSONObject) response;
                    // If the response is not a JSONObject or a key is missing, the exception is
                    // caught and the read list keeps its values, but the adapter is still
                    // notified.
                    readList.setLiked(res.getBoolean("liked"));
                    readList.setLikeCount(res.getLong("like_count"));
                } catch (Exception e) { }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (errorMessage != null && !errorMessage.isEmpty()) {
                    ToastUtils.showToast(errorMessage);
                } else {
                    ToastUtils.showToast(ApiErrorUtils.getErrorString(errorCode));
                }
            }
        });
    }

    /**
     * Called by the footer click and ignores hasMore, so a failed page can be requested again from
     * the same offset.
     */
    private void loadMoreIfIdle() {
        if (!isIdle()) {
            return;
        }

        fetchStories();
    }

    /**
     * Called by scroll-driven load-more and stops once hasMore is false.
     */
    private void loadMoreIfHasMore() {
        if (!isIdle() || !hasMore) {
            return;
        }

        fetchStories();
    }

    public static ReadListFragment newInstance(ReadList model) {
        ReadListFragment fragment = new ReadListFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read back in onCreate.
        bundle.putParcelable("ARG_PARAM_READ_LIST", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadDetail() {
        // Copies only title, liked state and like count into the existing object rather than
        // replacing it, so the header reference held in items stays the same. On error the header
        // keeps the values from the arguments.
        StoryReadListApi.getReadList(readList.getId(), new StoryReadListApi.ReadListCallback() {
            @Override
            public void onSuccess(ReadList readListData) {
                ReadListFragment.this.readList.setTitle(readListData.getTitle());
                ReadListFragment.this.readList.setLiked(readListData.isLiked());
                ReadListFragment.this.readList.setLikeCount(readListData.getLikeCount());
                adapter.notifyDataSetChanged(); // to inform details have changed
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Only the stories are reloaded here; loadDetail is not called, so the header keeps its
     * current fields.
     */
    private void refresh() {
        refreshLayout.setRefreshing(false);
        generation++;
        offset = 0;
        hasMore = false;
        items.clear();
        adapter.notifyDataSetChanged();
        fetchStories();
    }

    /**
     * The header item is added only when the list is empty, so refresh, which clears items,
     * rebuilds it on the next page. A reply to a request sent before the last refresh is ignored.
     */
    private void fetchStories() {
        showLoading();
        // Copies the generation at send time so that a reply arriving after a refresh can be
        // recognised and dropped.
        final int sent = generation;

        StoryReadListApi.getReadListStories(readList.getId(), sortOrder, pageSize, offset, new StoryReadListApi.ReadListStoriesCallback() {
            @Override
            public void onSuccess(List<ReadListStory> readListStories) {
                if (sent != generation) {
                    return;
                }
                int size = readListStories.size();
                // For example, 36 stories give hasMore true and offset 36; a following reply of 0
                // gives hasMore false and leaves the offset at 36.
                hasMore = size >= pageSize;
                offset += size;

                // With an empty first reply, items becomes the header plus the empty-message
                // string; with 5 stories it becomes the header plus those 5.
                if (items.size() == 0) { // first time load
                    items.add(readList);
                    if (size == 0) {
                        items.add(ReadListFragment.this.getString(R.string.readlist_story_empty_message));
                    }
                }

                items.addAll(readListStories);
                showItems();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (sent != generation) {
                    return;
                }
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
        // Clearing hasMore stops scroll-driven loading until a footer click or a refresh.
        hasMore = false;
        loading = false;
        adapter.showError(errorMessage);
    }

    /**
     * Return true if user was not logged in and navigated to login activity
     * @return bool
     */
    private boolean ensureLoggedIn() {
        if (!UserSession.getInstance().isLoggedIn()) {
            ToastUtils.showToast(R.string.login_required_title);
            LoginActivity.start(getContext());
            return true;
        }
        return false;
    }

    private void showLoading() {
        loading = true;
        adapter.showLoading();
    }

    private void unlikeReadList() {
        StoryReadListApi.unlikeReadList(readList.getId(), new StoryReadListApi.ReadListLikeCallback() {
            @Override
            public void onSuccess(Object response) {
                // The like state and count are updated locally rather than read from the response;
                // for example, a count of 5 becomes 4.
                ReadListFragment.this.readList.setLiked(false);
                ReadListFragment.this.readList.setLikeCount(readList.getLikeCount() - 1);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (errorMessage != null && !errorMessage.isEmpty()) {
                    ToastUtils.showToast(errorMessage);
                } else {
                    ToastUtils.showToast(ApiErrorUtils.getErrorString(errorCode));
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Starts the first story page and the detail request only while nothing is loaded and no
        // page request is pending.
        if (items.size() == 0 && isIdle()) {
            fetchStories();
            loadDetail();
        }
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            readList = getArguments().getParcelable("ARG_PARAM_READ_LIST");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_read_list, container, false);

        toolbar = view.findViewById(R.id.top_navigation_readlist);
        toolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ReadListFragment.this.listener != null) {
                    ReadListFragment.this.listener.onBackClicked();
                }
            }
        });

        refreshLayout = view.findViewById(R.id.swipe_readlist);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ReadListFragment.this.refresh();
            }
        });

        recyclerView = view.findViewById(R.id.recyclerview_readlist);
        // A grid with a span count of 1 lays the items out in a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        adapter = new ReadListAdapter(items, recyclerView);
        adapter.setEmptyMessage(getString(R.string.readlist_story_empty_message));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                ReadListFragment.this.loadMoreIfHasMore();
            }
            @Override
            public void onItemClick(Object item) {
                // Only ReadListStory items reach the host; the header and the empty-message string
                // are ignored.
                super.onItemClick(item);
                if (listener == null) {
                    return;
                }
                if (item instanceof ReadListStory) {
                    listener.onStoryClicked((ReadListStory) item);
                }
            }
            @Override
            public void onItemActionClick(Object item) {
                super.onItemActionClick(item);
                // Only the header's action toggles the like, and only for a logged-in user;
                // ensureLoggedIn has already opened the login screen otherwise.
                if (!(item instanceof ReadList)) {
                    return;
                }
                if (ReadListFragment.this.ensureLoggedIn()) {
                    return;
                }

                // Which request is sent depends on the liked state held locally, which like,
                // unlike and loadDetail all update.
                if (ReadListFragment.this.readList.isLiked()) {
                    unlikeReadList();
                } else {
                    likeReadList();
                }
            }
            @Override
            public void onFooterClick() {
                super.onFooterClick();
                ReadListFragment.this.loadMoreIfIdle();
            }
            @Override
            public void onScrolled(int position) {
                super.onScrolled(position);
                if (listener == null) {
                    return;
                }
                // Position 1 puts the read list's title in the toolbar, position 0 clears it, and
                // other positions leave it unchanged; nothing changes while no listener is set.
                if (position == 1) {
                    toolbar.setTitle(readList.getTitle());
                } else if (position == 0) {
                    toolbar.setTitle("");
                }
            }
        });

        return view;
    }
}
