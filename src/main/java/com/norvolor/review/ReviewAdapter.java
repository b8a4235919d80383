/*
 * Paged list adapter that shows every item as a user review row and reports avatar taps to one
 * ItemClickListener. Each bind attaches a fresh avatar listener holding the item being bound, so
 * the item reported is the one the row currently shows. A listener set after rows are bound
 * reaches those rows only when they bind again.
 */
package com.norvolor.review;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.PagedAdapter;

public class ReviewAdapter extends PagedAdapter {

    public interface ItemClickListener {
        void onItemClick(Object item);
    }

    private ItemClickListener listener;

    public ReviewAdapter(List items, RecyclerView recyclerView) {
        super(items, recyclerView);
    }

    @Override
    public int getItemType(Object item) {
        return 0;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder viewHolder, final Object item) {
        super.onBindItem(viewHolder, item);
        // With no listener set, no avatar listener is attached; the instanceof check keeps other
        // holder types out of the cast.
        if (listener != null && viewHolder instanceof UserReviewViewHolder) {
            UserReviewViewHolder holder = (UserReviewViewHolder) viewHolder;
            holder.setAvatarClickListener(new UserReviewViewHolder.AvatarClickListener() {
                @Override
                public void onAvatarClick() {
                    listener.onItemClick(item);
                }
            });
        }
    }

    @Override
    public UserReviewViewHolder createItemViewHolder(ViewGroup parent, int itemType) {
        return UserReviewViewHolder.create(parent);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
