/*
 * Paged adapter for the story's chapter list; every item gets view type 0 and a
 * MyChaptersViewHolder, which ignores items that are not Chapter objects.
 */
package app.mystory;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.PagedAdapter;

public class MyChaptersAdapter extends PagedAdapter {

    public MyChaptersAdapter(final List items, final RecyclerView recyclerView) {
        super(items, recyclerView);
    }

    @Override
    public int getItemType(final Object item) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(final ViewGroup parent,
                                                        final int viewType) {
        return MyChaptersViewHolder.create(parent);
    }

}
