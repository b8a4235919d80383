/*
 * Paged list adapter for reviews: every item reports view type 0, and each row is built by
 * ReviewViewHolder from the view_item_review_history layout.
 */
package app.history;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PagedAdapter;

import java.util.List;

public class ReviewHistoryAdapter extends PagedAdapter {
    public ReviewHistoryAdapter(List items, RecyclerView recyclerView) {
        super(items, recyclerView);
    }

    @Override
    public ReviewViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return ReviewViewHolder.create(parent);
    }

    @Override
    public int getItemType(Object object) {
        return 0;
    }
}
