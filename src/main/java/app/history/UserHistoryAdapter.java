/*
 * Paged list adapter for UserHistoryItem rows: every item reports view type 0, and each row is
 * built by UserHistoryViewHolder from the view_item_user_history layout.
 */
package app.history;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PagedAdapter;

import java.util.List;

public class UserHistoryAdapter extends PagedAdapter {
    public UserHistoryAdapter(List items, RecyclerView recyclerView) {
        super(items, recyclerView);
    }

    @Override
    public UserHistoryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return UserHistoryViewHolder.create(parent);
    }

    @Override
    public int getItemType(Object object) {
        return 0;
    }
}
