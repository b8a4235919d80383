/*
 * Feeds icon-list sections: BaseListAdapter keeps the given items, and each row comes from
 * IconTitleHolder, which casts every item to FilterOption.
 */
package app.home.feature;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.BaseListAdapter;

public class IconItemAdapter extends BaseListAdapter {

    public IconItemAdapter(List items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return IconTitleHolder.create(parent);
    }
}
