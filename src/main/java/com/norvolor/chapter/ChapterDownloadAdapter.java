/*
 * Shows the chapters offered for download in a RecyclerView, one row per ViewState, with the
 * chapter label, a check icon for downloaded chapters and a progress bar for chapters being
 * downloaded. onCreateViewHolder inflates every row as a ChapterViewHolder. onBindViewHolder fills
 * that row from the list item at the same position. If an OnItemClickListener is set, it also
 * wires a click that hands that ViewState to the listener.
 */
package com.norvolor.chapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;

import java.util.List;

import app.model.ViewState;

public class ChapterDownloadAdapter extends RecyclerView.Adapter {

    private final Context context;

    private OnItemClickListener itemClickListener;

    /**
     * The list is held by reference and not copied, so the caller's later changes show once the
     * adapter is notified. Every element must be a ViewState, or binding throws
     * ClassCastException.
     */
    private List chapters;

    public ChapterDownloadAdapter(Context context, List chapters) {
        this.context = context;
        this.chapters = chapters;
    }

    public interface OnItemClickListener {
        void onItemClick(ViewState chapter);
    }

    /**
     * The three row views are looked up once here, so binding only has to set their state.
     */
    public class ChapterViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;

        public ImageView checkIcon;

        public ProgressBar downloadProgress;

        public ChapterViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.textview_chapter_download_title);
            checkIcon = view.findViewById(R.id.imageview_chapter_download_check);
            downloadProgress = view.findViewById(R.id.progressbar_chapter_download_downloading);
        }
    }

    public void setItemClickListener(OnItemClickListener listener){
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The default returns the same type for every position, so all rows share one holder type.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChapterViewHolder) {
            ChapterViewHolder thisHolder = (ChapterViewHolder) holder;
            ViewState thisChapter = (ViewState) chapters.get(position);
            if (!thisChapter.isDownloaded()) {
                thisHolder.checkIcon.setVisibility(View.INVISIBLE);
            } else {
                thisHolder.checkIcon.setVisibility(View.VISIBLE);
            }
            if (!thisChapter.isDownloading()) {
                thisHolder.downloadProgress.setVisibility(View.INVISIBLE);
            } else {
                thisHolder.downloadProgress.setVisibility(View.VISIBLE);
            }
            thisHolder.titleText.setText(thisChapter.getLabel());
            // A click handler is attached only if a listener is already set when the row is bound.
            // Rows bound before setItemClickListener get no handler until they are bound again.
            if (itemClickListener != null) {
                thisHolder.itemView.setOnClickListener(
                        new View.OnClickListener(){
                      @Override
                      public void onClick(View view) {
                          if (itemClickListener != null) itemClickListener.onItemClick(thisChapter);
                      }
                  });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_chapter_download, parent, false);
        return new ChapterViewHolder(view);
    }
}
