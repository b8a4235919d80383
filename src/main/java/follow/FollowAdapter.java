package follow;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PagedAdapter;

import java.util.List;

/**
 * Pages the rows of a follower or following list; every item is a UserProfile bound by
 * FollowViewHolder.
 */
public class FollowAdapter extends PagedAdapter {

    public FollowAdapter(List items, RecyclerView recyclerView) {
        super(items, recyclerView);
    }

    @Override
    public int getItemType(Object item) {
        // One row type only; every row uses FollowViewHolder.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return FollowViewHolder.create(parent);
    }
}
