/*
 * Row taps go to OnStoryClickListener with the tapped row's novel, and every position uses the
 * same holder type built by StoryViewHolder.create.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.stories.StoryViewHolder;

import app.model.NovelInfo;

/**
 * Simple adapter showing one StoryViewHolder per NovelInfo, with no footer or paging.
 */
public class StoryListAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList items;
    private OnStoryClickListener listener;

    public StoryListAdapter(ArrayList items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setListener(OnStoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached for it.
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return StoryViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each element must be a NovelInfo, or this cast throws ClassCastException.
        final NovelInfo item = (NovelInfo) items.get(position);
        StoryViewHolder viewHolder = (StoryViewHolder) holder;
        viewHolder.bind(item);
        // The click listener is replaced on every bind so a recycled row reports its current
        // novel.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onStoryClick(item);
                }
            });
        }
    }

    public interface OnStoryClickListener {
        void onStoryClick(NovelInfo novel);
    }
}
