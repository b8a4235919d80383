/*
 * Shows a paged list in a RecyclerView with one row kind: getItemType gives 0 for any object, so
 * each row is a CommunityReadListViewHolder, whose bind casts the item to ReadList.
 */
package app.readlist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PagedAdapter;

import java.util.List;

public class CommunityReadListAdapter extends PagedAdapter {

    public CommunityReadListAdapter(List data, RecyclerView recyclerView) {
        super(data, recyclerView);
    }

    @Override
    public int getItemType(Object object) {
        return 0;
    }

    @Override
    public CommunityReadListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return CommunityReadListViewHolder.create(parent);
    }

}
