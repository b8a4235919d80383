/*
 * Feeds the two-column title grids: every row is a TitleHolder, so each item in the list must be a
 * FilterOption.
 */
package app.home.feature;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.BaseListAdapter;

public class TitleItemAdapter extends BaseListAdapter {

    public TitleItemAdapter(List items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return TitleHolder.create(parent);
    }
}
