/*
 * Gives PagedAdapter a single row type: getItemType returns 0 for every item, and
 * createItemViewHolder builds a NotificationViewHolder for it.
 */
package notifications;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PagedAdapter;

import java.util.List;

/**
 * The notifications list: one row type, NotificationViewHolder.
 */
public class NotificationAdapter extends PagedAdapter {

    public NotificationAdapter(List list, RecyclerView recyclerView) {
        super(list, recyclerView);
    }

    @Override
    public int getItemType(Object item) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        return NotificationViewHolder.create(viewGroup);
    }
}
