/*
 * Paged adapter for a list of stories: it reports view type 0 for every item and builds each row
 * with MyStoryViewHolder.create.
 */
package app.mystory;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.PagedAdapter;

public class MyStoriesAdapter extends PagedAdapter {

    public MyStoriesAdapter(final List items, RecyclerView recyclerView) {
        super(items, recyclerView);
    }

    @Override
    public int getItemType(final Object item) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(final ViewGroup parent,
                                                        final int viewType) {
        return MyStoryViewHolder.create(parent);
    }

}
