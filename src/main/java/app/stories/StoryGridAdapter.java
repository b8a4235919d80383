/*
 * A paged adapter whose rows are all StoryViewHolder. getItemType returns 0 for every item, so
 * there is only one view type.
 */
package app.stories;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PagedAdapter;

import java.util.List;

public class StoryGridAdapter extends PagedAdapter {
    public StoryGridAdapter(List items, RecyclerView listView) {
        super(items, listView);
    }

    @Override
    public StoryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return StoryViewHolder.create(parent);
    }

    @Override
    public int getItemType(Object item) {
        return 0;
    }
}
