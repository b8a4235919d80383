/*
 * Pages in the same way as the grid adapter, but each row is a LocalStoryViewHolder; every item
 * has type 0.
 */
package app.stories;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PagedAdapter;

import java.util.List;

public class StoryListAdapter extends PagedAdapter {
    public StoryListAdapter(List items, RecyclerView listView) {
        super(items, listView);
    }

    @Override
    public LocalStoryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return LocalStoryViewHolder.create(parent);
    }

    @Override
    public int getItemType(Object item) {
        return 0;
    }
}
