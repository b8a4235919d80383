/*
 * Adapter for the subscribed-stories list that renders string items as plain text rows and every
 * other item as a story row, on top of PagedAdapter's paging.
 */
package app.subscribe;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PagedAdapter;
import app.dialog.TextViewHolder;

import java.util.List;

public class SubscribeAdapter extends PagedAdapter {

    public SubscribeAdapter(List list, RecyclerView recyclerView) {
        super(list, recyclerView);
    }

    @Override
    public int getItemType(Object item) {
        // Strings, such as the empty-list message the fragment inserts, get view type 7, which
        // createItemViewHolder maps back to TextViewHolder.
        if (item instanceof String) {
            return 7;
        }
        return 0;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, Object item) {
        super.onBindItem(holder, item);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 7) {
            return TextViewHolder.create(viewGroup);
        }
        return SubscribeStoryViewHolder.create(viewGroup);
    }
}
