/*
 * Shows a paged list of locally stored stories, filtered by sortKey ("read", "liked" or
 * "downloaded") or by a name search, and lets the user take a story off that list. LoadStoriesTask
 * reads one page of pageSize rows at the current offset on a background thread and posts the rows
 * to the main thread; finishLoading then updates the page button and hides the loading footer.
 * refresh, search and goToPage reset the paging state and bump generation, so a page still being
 * read for an earlier list is dropped. Each delete dialog stores the chosen story in
 * selectedStory; confirming runs a task that clears one value in the database and then removes the
 * row from the shown list.
 */
package app.stories;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvolor.R;
import com.norvolor.data.AppDatabase;
import com.norvolor.story.StoryDetailActivity;

import app.adapter.PagedAdapter;
import app.dialog.InputTextDialogBuilder;
import app.model.NovelInfo;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalStoriesFragment extends Fragment {
    private static final String TAG = "LocalStoriesFragment";
    private static final String KEY_SORT = "KEY_SORT";
    private static final String KEY_SEARCH = "KEY_SEARCH";

    private RecyclerView recyclerView;
    private FloatingActionButton fab;
    private StoryListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * This same list object is handed to StoryListAdapter, so adding, clearing or removing here
     * changes what the adapter draws. Each such change must therefore happen on the main thread
     * and be paired with a notify call or a finishLoading pass.
     */
    private List stories = new ArrayList<NovelInfo>();
    /**
     * Counts the rows read so far and is where the next query starts. It also feeds the page count
     * and the page hint; for example, after three full pages it is 108.
     */
    private int offset = 0;
    /**
     * Rows asked for per query and the unit of all page math; a query that returns fewer than 36
     * rows ends paging.
     */
    private int pageSize = 36;
    /**
     * True only when the last page came back full. loadMoreIfPossible needs it, but a footer click
     * through loadMore ignores it.
     */
    private Boolean hasMore = false;
    /**
     * Set true inside loadStoriesFromDb and false again in finishLoading. onResume, swipe refresh
     * and canLoadMore check it so that a second load is not started while one is in progress.
     */
    private Boolean loading = false;
    /**
     * Counts the resets of the list (refresh, search, page jump); a page read before the latest
     * reset is dropped.
     */
    private volatile int generation = 0;
    private AppDatabase database;
    /**
     * Comes from the arguments or the saved state. loadStoriesFromDb calls isEmpty on it, so it
     * must not be null by the time a load runs.
     */
    private String searchQuery;
    /**
     * Chooses the query, the empty message and the delete dialog. Any value other than the three
     * known keys loads nothing and shows no dialog.
     */
    private String sortKey = "";
    /**
     * The story the open delete dialog acts on. showDeleteDialog sets it and the cancel button
     * clears it.
     */
    private NovelInfo selectedStory = null;

    /**
     * The arguments set here are read back in onCreate through restoreState, so the sort key and
     * search are already in place before the view is built.
     */
    public static LocalStoriesFragment newInstance(String sortKey, String search) {
        LocalStoriesFragment fragment = new LocalStoriesFragment();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_SORT, sortKey);
        bundle.putString(KEY_SEARCH, search);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts a load only when the list is still empty and no load is running, so returning to
        // the fragment keeps the pages already shown.
        if (stories.size() == 0 && !loading)
            new LoadStoriesTask().execute(new Void[0]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Saved values are applied over the arguments that onCreate read, so a search the user
        // changed outlives recreation of the fragment.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        // Inflate the layout for this fragment
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_local_stories, container, false);

        // Setup Swipe to refresh layout
        refreshLayout = view.findViewById(R.id.swipe_local_story_tab);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe during a load is ignored. refresh turns the spinner off straight away,
                // and the adapter's loading footer shows progress instead.
                if (!loading)
                    refresh();
            }
        });

        // Setup RecyclerView
        recyclerView = view.findViewById(R.id.recyclerview_local_story);
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);

        // Setup list view adapter
        adapter = new StoryListAdapter(stories, recyclerView);
        // An unrecognised sortKey sets no message here, so the adapter keeps whatever empty
        // message it already has.
        if (sortKey.contentEquals("read")) {
            adapter.setEmptyMessage(getString(R.string.read_story_empty_message));
        } else if (sortKey.contentEquals("liked")) {
            adapter.setEmptyMessage(getString(R.string.like_story_empty_message));
        } else if (sortKey.contentEquals("downloaded")) {
            adapter.setEmptyMessage(getString(R.string.download_story_empty_message));
        }
        adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onItemClick(Object item) {
                onStoryClick((NovelInfo) item);
            }

            @Override
            public void onItemSecondaryClick(Object item) {
                onStorySecondaryClick((NovelInfo) item);
            }

            // Scrolling near the end loads only when hasMore is true, while a footer tap at 341
            // loads whenever no load is running, even after a short page.
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                loadMoreIfPossible();
            }

            @Override
            public void onFooterClick() {
                super.onFooterClick();
                loadMore();
            }

            public void onStoryClick(NovelInfo item) {
                super.onItemClick(item);

                StoryDetailActivity.start(getContext(), item);
            }

            public void onStorySecondaryClick(NovelInfo item) {
                super.onItemSecondaryClick(item);

                showDeleteDialog(item);
            }
        });

        recyclerView.setAdapter(adapter);

        // Setup database
        database = AppDatabase.get();

        // setup fab
        fab = view.findViewById(R.id.fab_page_story);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPageInput();
            }
        });
        // The page button starts hidden; updateFab decides whether to show it once the first load
        // finishes.
        fab.hide();

        return view;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            restoreState(args);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        // Save the user's sort and search option
        outState.putString(KEY_SORT, sortKey);
        // searchQuery is saved next to sortKey so that the active search is restored when the
        // fragment is recreated.
        outState.putString(KEY_SEARCH, searchQuery);

        super.onSaveInstanceState(outState);
    }

    private void restoreState(Bundle bundle) {
        // A key missing from the bundle keeps the current value, but a key stored with a null
        // value does set the field to null.
        if (bundle.containsKey(KEY_SORT))
            this.sortKey = bundle.getString(KEY_SORT);

        if (bundle.containsKey(KEY_SEARCH))
            this.searchQuery = bundle.getString(KEY_SEARCH);
    }

    /**
     * Replaces the query and reloads from the first page; passing an empty string returns to the
     * listing chosen by sortKey.
     */
    public void search(String query) {
        searchQuery = query;
        refresh();
    }

    private void updateFab() {
        showPageCount();

        // Hides the page button only when fewer than one page of rows lies before the current
        // offset and fewer than one page is shown. For example, offset 20 with 20 rows hides it,
        // while offset 36 with 36 rows shows it.
        if (offset < pageSize && stories.size() < pageSize)
            fab.hide();
        else
            fab.show();
    }

    /**
     * Only a running load blocks another one; hasMore is checked separately by the scroll path.
     */
    private boolean canLoadMore() {
        return !loading;
    }

    private void loadMoreIfPossible() {
        if (this.canLoadMore() && hasMore)
            new LoadStoriesTask().execute(new Void[0]);
    }

    private void loadMore() {
        if (!canLoadMore())
            return;

        new LoadStoriesTask().execute(new Void[0]);
    }

    /**
     * Bumps generation before clearing, so a page still being read for the old query or search is
     * dropped when it arrives. notifyDataSetChanged runs only when rows were actually removed.
     */
    private void refresh() {
        refreshLayout.setRefreshing(false);

        generation++;
        offset = 0;
        if (stories.size() > 0) {
            stories.clear();
            adapter.notifyDataSetChanged();
        }
        hasMore = false;

        new LoadStoriesTask().execute(new Void[0]);
    }

    private void removeStory(NovelInfo story) {
        if (story == null)
            return;

        int index = stories.indexOf(story);
        // indexOf returns -1 for a story no longer in the list (reloaded meanwhile), which is left
        // as it is.
        if (index >= 0) {
            stories.remove(story);
            adapter.notifyItemRemoved(index);
            // The rows after the removed one move up by one position, so they are rebound to show
            // their new positions.
            adapter.notifyItemRangeChanged(index, stories.size());
        }
    }

    /**
     * Chooses the dialog by sortKey. With any other key no dialog appears, and selectedStory keeps
     * the story it was just given.
     */
    private void showDeleteDialog(NovelInfo story) {
        selectedStory = story;

        if (this.sortKey.contentEquals("read")) {
            showDeleteReadDialog();
        } else if (this.sortKey.contentEquals("liked")) {
            showDeleteLikedDialog();
        } else if (this.sortKey.contentEquals("downloaded")) {
            showDeleteDownloadedDialog();
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through Delete or Cancel. Delete passes
     * selectedStory to resetReadPosition, and Cancel clears it.
     */
    private void showDeleteReadDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle(selectedStory.getTitle());
        alert.setMessage(getString(R.string.delete_read_story_confirm_message));

        alert.setPositiveButton(getString(R.string.delete), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        resetReadPosition(selectedStory);
                    }
                });

        alert.setNegativeButton(getString(R.string.cancel), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        selectedStory = null;
                    }
                });
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Same flow as the read dialog, but Delete clears the liked flag through removeLike.
     */
    private void showDeleteLikedDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle(selectedStory.getTitle());
        alert.setMessage(getString(R.string.delete_liked_story_confirm_message));

        alert.setPositiveButton(getString(R.string.delete), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        removeLike(selectedStory);
                    }
                });

        alert.setNegativeButton(getString(R.string.cancel), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        selectedStory = null;
                    }
                });
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Same flow again; Delete removes the downloaded chapters through removeDownload.
     */
    private void showDeleteDownloadedDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle(selectedStory.getTitle());
        alert.setMessage(getString(R.string.delete_downloaded_story_confirm_message));

        alert.setPositiveButton(getString(R.string.delete), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        removeDownload(selectedStory);
                    }
                });

        alert.setNegativeButton(getString(R.string.cancel), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        selectedStory = null;
                    }
                });
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * The null check stops a task from starting when no story is selected.
     */
    private void removeDownload(NovelInfo story) {
        if (story == null)
            return;

        new RemoveDownloadTask().execute(new NovelInfo[]{story});
    }

    private void removeLike(NovelInfo story) {
        if (story == null)
            return;

        new UnlikeStoryTask().execute(new NovelInfo[]{story});
    }

    private void resetReadPosition(NovelInfo story) {
        if (story == null)
            return;

        new ResetReadPositionTask().execute(new NovelInfo[]{story});
    }

    /**
     * Runs on the LoadStoriesTask background thread. It takes a copy of generation first, so that
     * a reset made while the query runs can be detected when the rows come back.
     */
    private void loadStoriesFromDb() {
        final int run = generation;
        this.loading = true;
        this.hasMore = false;

        adapter.showLoading();

        List<NovelInfo> stories = null;

        // A non-empty search takes precedence over sortKey. The text is wrapped in % on each side,
        // so "sea" is passed to searchByName as "%sea%".
        if (!this.searchQuery.isEmpty()) {
            // Searching
            final String query = "%" + this.searchQuery + "%";
            stories = database.storyDao().searchByName(query, pageSize, offset);
        } else {
            if (this.sortKey.contentEquals("read")) {
                stories = database.storyDao().getRead(pageSize, offset);
            } else if (this.sortKey.contentEquals("liked")) {
                stories = database.storyDao().getLiked(pageSize, offset);
            } else if (this.sortKey.contentEquals("downloaded")) {
                stories = database.storyDao().getDownloaded(pageSize, offset);
            }
        }

        // An unknown sortKey leaves stories null, so nothing is added and hasMore stays false; a
        // page read before a reset is dropped.
        if (stories != null && run == generation) {
            // offset grows by the rows actually returned, not by pageSize. For example, 10 rows
            // read at offset 72 move it to 82 and set hasMore to false.
            offset += stories.size();
            hasMore = (stories.size() >= pageSize);
            // The shown list changes on the main thread only, before finishLoading redraws it.
            final List<NovelInfo> page = stories;
            // The runnable checks generation again because a reset can happen between this post
            // and the moment the runnable runs.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (run == generation) this.stories.addAll(page);
            });
        }
    }

    /**
     * Works like refresh but starts at the offset of the requested page. The generation bump drops
     * any page still in flight, and the list is cleared without first checking whether it is
     * empty.
     */
    private void goToPage(int page) {
        generation++;
        offset = pageToOffset(page);

        hasMore = false;

        stories.clear();
        adapter.notifyDataSetChanged();

        new LoadStoriesTask().execute(new Void[0]);
    }

    private void showPageInput() {
        // The hint shows pageCount(offset), the number of whole pages before the current offset.
        final String hint = String.format(getString(R.string.page_input_hint), pageCount(offset));

        InputTextDialogBuilder inputDialog = new InputTextDialogBuilder(getContext(), new InputTextDialogBuilder.OnTextInputListener() {
            @Override
            public void onInput(String text) {
                try {
                    // Text that does not parse as a number throws NumberFormatException and is
                    // ignored by the catch below. Zero and negative numbers go on to goToPage,
                    // where pageToOffset clamps them to the first page.
                    int page = Integer.parseInt(text);
                    goToPage(page);
                } catch (Exception ex) {
                    // Input that is not a number is ignored
                }
            }
        });
        inputDialog.withHint(hint)
                .setTitle(R.string.page_input_title)
                .show();
    }

    /**
     * Turns a 1-based page number into a row offset: page 3 gives 2 × 36 = 72, and page 0 or any
     * negative page gives 0.
     */
    private int pageToOffset(int page) {
        page -= 1; // page to index

        if (page < 0)
            page = 0;

        return page * pageSize;
    }

    /**
     * Uses integer division, so offset 100 gives 2 pages and offset 35 gives 0.
     */
    private int pageCount(int offset) {
        return offset / pageSize;
    }

    private void showPageCount() {
        final int pages = pageCount(offset);
        // No toast is shown for zero or one page.
        if (pages <= 1)
            return;

        // getString needs the fragment to be attached, so a load that finishes after the fragment
        // is detached shows nothing.
        if (getActivity() == null)
            return;

        final String message = String.format(getString(R.string.page_count_text), pages);
        ToastUtils.showToast(message);
    }

    /**
     * A raw AsyncTask: doInBackground hands off to loadInBackground, and onPostExecute runs
     * finishLoading on the main thread.
     */
    private class LoadStoriesTask extends AsyncTask {
        protected Void loadInBackground(Void... voids) {
            loadStoriesFromDb();

            return null;
        }

        protected void finishLoading(Void aVoid) {
            updateFab();

            // loading is cleared even when the page was dropped because of a newer generation, so
            // the load that replaced it can still start and finish normally.
            loading = false;
            adapter.hideLoading();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            finishLoading((Void) result);
        }
    }

    /**
     * Clears the liked flag and likedAt both on the in-memory story and in its database row, then
     * removes the row from the list on the main thread.
     */
    private class UnlikeStoryTask extends AsyncTask {
        protected NovelInfo unlikeInBackground(NovelInfo... stories) {
            NovelInfo story = stories[0];
            if (story != null) {
                story.setLiked(false);
                story.setLikedAt(0);

                database.storyDao().updateLiked(story.getNovelId(), false, 0);
            }

            return story;
        }

        protected void onStoryUnliked(NovelInfo story) {
            if (story != null) {
                removeStory(story);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return unlikeInBackground((NovelInfo[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onStoryUnliked((NovelInfo) result);
        }
    }

    /**
     * Deletes the story's stored chapters and resets its download time, both in memory and in the
     * database, then removes the row from the list.
     */
    private class RemoveDownloadTask extends AsyncTask {
        protected NovelInfo removeDownloadInBackground(NovelInfo... stories) {
            NovelInfo story = stories[0];
            if (story != null) {
                story.setDownloadedAt(0);

                // Chapters are deleted before the story's download time is reset to 0.
                database.chapterDao().deleteByStory(story.getNovelId());
                database.storyDao().updateDownloadedAt(story.getNovelId(), 0);
            }

            return story;
        }

        protected void onDownloadRemoved(NovelInfo story) {
            if (story != null) {
                removeStory(story);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return removeDownloadInBackground((NovelInfo[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onDownloadRemoved((NovelInfo) result);
        }
    }

    /**
     * Resets the story's read time to 0 in memory and in the database, then removes the row from
     * the list.
     */
    private class ResetReadPositionTask extends AsyncTask {
        protected NovelInfo resetReadPositionInBackground(NovelInfo... stories) {
            NovelInfo story = stories[0];
            if (story != null) {
                story.setReadAt(0);

                database.storyDao().updateReadAt(story.getNovelId(), 0);
            }

            return story;
        }

        protected void onReadPositionReset(NovelInfo story) {
            if (story != null) {
                removeStory(story);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return resetReadPositionInBackground((NovelInfo[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onReadPositionReset((NovelInfo) result);
        }
    }
}
