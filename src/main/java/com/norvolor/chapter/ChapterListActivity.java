/*
 * Lists a story's chapters through a single loader, loadNextRange, which the first layout, the
 * scroll listener and the error row's retry all call. The loading and hasMore flags turn away
 * calls while a request is running or after the last range. nextStart moves forward one range per
 * success. The adapter's row after the last chapter shows a spinner or the error message. The
 * first results keep loading ranges until the read chapter is in the list, then scroll to it once.
 */
package com.norvolor.chapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;
import com.norvolor.layout.TopNavigation;

import java.util.ArrayList;
import java.util.List;

import api.ChapterApi;
import app.model.Chapter;
import app.model.NovelInfo;
import app.util.ApiErrorUtils;
import base.BaseActivity;

/**
 * The chapters of the story in KEY_STORY, loaded from the server a range at a time as the list
 * scrolls, and at once up to the story's read chapter, which is marked and scrolled to. A tap
 * opens the chapter in the reader.
 */
public class ChapterListActivity extends BaseActivity {
    /**
     * Each request asks for this many chapter numbers, from nextStart up to nextStart + 99, such
     * as 1..100 and then 101..200.
     */
    private static final int RANGE_SIZE = 100;
    private static final int VIEW_MODE_IDLE = 0;
    private static final int VIEW_MODE_LOADING = 1;

    private NovelInfo story;
    private final List<Chapter> chapters = new ArrayList<>();
    private ChapterListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The 1-based number of the first chapter in the next range.
     */
    private long nextStart = 1;
    private boolean hasMore = true;
    private boolean loading = false;
    /**
     * Becomes true once the first run of loads has stopped, so later ranges never scroll the list
     * again.
     */
    private boolean currentShown = false;

    public static void startChapterList(Context context, NovelInfo story) {
        Intent intent = new Intent(context, ChapterListActivity.class);
        intent.putExtra("KEY_STORY", story);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_list);
        story = getIntent().getParcelableExtra("KEY_STORY");

        TopNavigation navigation = findViewById(R.id.top_navigation_chapter_list);
        navigation.setTitle(story.getTitle());
        navigation.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerview_chapter_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChapterListAdapter(this, chapters, story.getReadChapterNumber());
        adapter.setClickListener(new ChapterListAdapter.ChapterClickListener() {
            @Override
            public void onChapterClick(Chapter chapter) {
                openChapter(chapter);
            }

            @Override
            public void onRetryClick() {
                // A failure clears hasMore, so a retry has to set it again, or loadNextRange would
                // return at once.
                hasMore = true;
                loadNextRange();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Position chapters.size() is the adapter's status row after the last chapter.
                // When that row is reached, the next range is loaded, and repeated scroll events
                // are dropped by the loading guard.
                if (layoutManager.findLastVisibleItemPosition() >= chapters.size()) {
                    loadNextRange();
                }
            }
        });
        loadNextRange();
    }

    /**
     * Reuses the reader the list was opened from, if any.
     */
    private void openChapter(Chapter chapter) {
        Intent intent = ChapterDetailActivity.newIntent(this, story, chapter.getNumber());
        // With these flags, a reader already below this list in the task gets the intent in
        // onNewIntent instead of a second reader being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void loadNextRange() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        adapter.setViewMode(VIEW_MODE_LOADING);
        // Redraws the status row so it shows the spinner.
        adapter.notifyItemChanged(chapters.size());

        final long end = nextStart + RANGE_SIZE - 1;
        ChapterApi.fetchChapterList(story.getNovelId(), nextStart, end, new ChapterApi.ChapterListCallback() {
            @Override
            public void onSuccess(List result) {
                loading = false;
                chapters.addAll(result);
                nextStart = end + 1;
                // With 250 chapters, the ranges are 1..100, 101..200 and 201..300. After the third
                // range, end is 300, which is not below 250, so hasMore is false.
                hasMore = end < story.getChapterCount();
                adapter.setViewMode(hasMore ? VIEW_MODE_LOADING : VIEW_MODE_IDLE);
                adapter.notifyDataSetChanged();
                // If the read chapter is 250, this loads the next range again, and keeps doing so
                // until a range ends at or after 250 or no ranges remain.
                if (!currentShown && story.getReadChapterNumber() > end && hasMore) {
                    loadNextRange();
                } else if (!currentShown) {
                    currentShown = true;
                    // Looks through the whole list. If several chapters match, the last one is
                    // scrolled to, and if none match, the list does not scroll.
                    for (int i = 0; i < chapters.size(); i++) {
                        if (chapters.get(i).getNumber() == story.getReadChapterNumber()) {
                            recyclerView.scrollToPosition(i);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                loading = false;
                // Only the error row's retry loads again, not the next scroll or layout.
                hasMore = false;
                adapter.setErrorMessage(message != null ? message : ApiErrorUtils.getErrorString(statusCode));
                adapter.notifyItemChanged(chapters.size());
            }
        });
    }
}
