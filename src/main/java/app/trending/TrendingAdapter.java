/*
 * Paged adapter for trending stories where every data row is a StoryViewHolder. Because
 * PagedAdapter calls onBindItem after bind, the rank set here is never wiped by bind.
 */
package app.trending;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.PagedAdapter;

public class TrendingAdapter extends PagedAdapter {

    public TrendingAdapter(List items, RecyclerView recyclerView) {
        super(items, recyclerView);
    }

    @Override
    public int getItemType(Object item) {
        return 0;
    }

    @Override
    public StoryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return StoryViewHolder.create(parent);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, Object item) {
        super.onBindItem(holder, item);
        if (holder instanceof StoryViewHolder) {
            StoryViewHolder storyHolder = (StoryViewHolder) holder;
            // indexOf matches by equals, so of two equal items both get the first one's rank;
            // index 0 shows rank 1.
            storyHolder.setRank(getItems().indexOf(item) + 1);
        }
    }
}
