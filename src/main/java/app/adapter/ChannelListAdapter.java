/*
 * Adapter for a list of ChapterGroup sections, each shown by the same SectionStoryViewHolder type.
 * On bind it fills the holder from the group. When a listener is set, a tap on the section header
 * goes to onActionClicked with the group, and a tap on a novel inside the section goes to
 * onItemSelected with that novel.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.dialog.SectionStoryViewHolder;

import app.model.ChapterGroup;
import app.model.NovelInfo;

public class ChannelListAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList items;
    private OnChannelActionListener listener;

    public ChannelListAdapter(ArrayList items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setListener(OnChannelActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row is the same section holder.
        return SectionStoryViewHolder.create(context, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every element must be a ChapterGroup; anything else throws ClassCastException here.
        final ChapterGroup item = (ChapterGroup) items.get(position);
        SectionStoryViewHolder viewHolder = (SectionStoryViewHolder) holder;
        viewHolder.bind(item);
        if (listener != null) {
            // Both callbacks capture this bind's group, so a recycled holder reports the section
            // it now shows.
            viewHolder.setHeaderClickListener(new SectionStoryViewHolder.OnHeaderListener() {
                @Override
                public void onClick() {
                    listener.onActionClicked(item);
                }
            });
            viewHolder.setItemClickListener(new SectionStoryViewHolder.OnItemClickListener() {
                @Override
                public void onClick(NovelInfo novel) {
                    listener.onItemSelected(novel);
                }
            });
        }
    }

    public interface OnChannelActionListener {
        void onItemSelected(NovelInfo novel);
        void onActionClicked(ChapterGroup collection);
    }
}
