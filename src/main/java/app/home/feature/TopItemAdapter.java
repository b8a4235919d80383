/*
 * Feeds the four-column top grid: every row is a TopItemHolder, so each item in the list must be a
 * FilterOption.
 */
package app.home.feature;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.BaseListAdapter;

public class TopItemAdapter extends BaseListAdapter {

    public TopItemAdapter(List items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return TopItemHolder.create(parent);
    }
}
