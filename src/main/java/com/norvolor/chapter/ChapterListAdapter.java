/*
 * Backs a RecyclerView with a chapter list followed by one footer row, which is a progress row or
 * an error row depending on viewMode. Chapter rows show the title and relative update time,
 * highlight the row whose number equals currentChapterNumber, and report taps to
 * ChapterClickListener. The error footer sends its reload action to onRetryClick and shows the
 * message set through setErrorMessage, which also switches the footer to the error row.
 */
package com.norvolor.chapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ErrorViewHolder;

import com.norvolor.R;

import java.util.List;

import app.model.Chapter;
import app.dialog.ProgressViewHolder;
import app.util.ThemeUtils;

public class ChapterListAdapter extends RecyclerView.Adapter {

    public static interface ChapterClickListener {
        void onChapterClick(Chapter chapter);
        void onRetryClick();
    }

    private static final int VIEW_CHAPTER = 0;
    private static final int VIEW_PROGRESS = 1;
    private static final int VIEW_ERROR = 2;
    private final Context context;
    private List chapters;
    private long currentChapterNumber;
    private ChapterClickListener clickListener;
    /**
     * Holds one of the VIEW_ constants and decides only what the footer row shows.
     */
    private int viewMode;
    private String errorMessage = "";

    public ChapterListAdapter(Context context, List chapters, long currentChapterNumber) {
        this.context = context;
        this.chapters = chapters;
        this.currentChapterNumber = currentChapterNumber;
    }

    public void setClickListener(ChapterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        viewMode = VIEW_ERROR;
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer: 20 chapters give 21 items, and position 20 is the
        // footer.
        return chapters.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the list are chapters; the single position after them is the error or
        // progress footer.
        if (chapters != null && position < chapters.size()) {
            return VIEW_CHAPTER;
        }
        if (viewMode == VIEW_ERROR) {
            return VIEW_ERROR;
        }
        return VIEW_PROGRESS;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChapterViewHolder) {
            final Chapter chapter = (Chapter) chapters.get(position);
            if (chapter != null) {
                ChapterViewHolder chapterViewHolder = (ChapterViewHolder) holder;
                chapterViewHolder.titleView.setText(chapter.getTitle());
                chapterViewHolder.subtitleView.setText(chapter.getRelativeUpdated());
                chapterViewHolder.setCurrent(chapter.getNumber() == currentChapterNumber);
                chapterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onChapterClick(chapter);
                        }
                    }
                });
            }
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).setLoading(viewMode != 0);
        } else if (holder instanceof ErrorViewHolder) {
            ErrorViewHolder errorViewHolder = (ErrorViewHolder) holder;
            if (clickListener != null) {
                errorViewHolder.setReloadListener(new ErrorViewHolder.OnReloadListener() {
                    @Override
                    public void onReload() {
                        clickListener.onRetryClick();
                    }
                });
            }
            // The message starts empty, so the error row keeps its own default text until
            // setErrorMessage supplies one.
            if (!errorMessage.isEmpty()) {
                errorViewHolder.showError(errorMessage);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_CHAPTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_item_chapter, parent, false);
            return new ChapterViewHolder(view);
        }
        if (viewType == VIEW_PROGRESS) {
            return ProgressViewHolder.create(context, parent);
        }
        if (viewType == VIEW_ERROR) {
            return ErrorViewHolder.create(parent);
        }
        return null;
    }

    /**
     * Takes a VIEW_ constant; VIEW_ERROR shows the error footer and any other value shows the
     * progress footer.
     */
    public void setViewMode(int viewType) {
        viewMode = viewType;
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textview_chapter_title);
            subtitleView = itemView.findViewById(R.id.textview_chapter_subtitle);
        }

        /**
         * Both branches set color and typeface because holders are recycled, so a row that was
         * highlighted must be reset when reused for another chapter.
         */
        public void setCurrent(boolean current) {
            if (current) {
                titleView.setTextColor(ThemeUtils.getColor(titleView, R.attr.colorPrimary));
                titleView.setTypeface(null, Typeface.BOLD_ITALIC);
            } else {
                titleView.setTextColor(ThemeUtils.getColor(titleView, R.attr.colorOnBackground));
                titleView.setTypeface(null, Typeface.NORMAL);
            }
        }
    }
}
