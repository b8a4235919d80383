/*
 * Paged adapter for a mixed list of reviews, rating summaries, text rows and native ads, choosing
 * a view holder from the item's class. getItemType maps each item to a code, and
 * createItemViewHolder turns that code into a holder. onBindItem wires review holders so their
 * button taps reach one ReviewActionListener together with the Review they show. The action
 * listener is shared by all rows and is attached only at bind time, so it should be set before the
 * list is displayed.
 */
package com.norvolor.review;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import review.Review;
import review.ReviewRating;
import review.ReviewRatingViewHolder;
import review.ReviewReply;

import java.util.List;

import app.adapter.PagedAdapter;

import app.dialog.ReviewViewHolder;
import app.dialog.TextViewHolder;

public class ReviewWithAdsAdapter extends PagedAdapter {

    public interface ReviewActionListener {
        void onUnlikeClick(ReviewViewHolder holder, Review review);
        void onUserClick(Review review);
        void onReplyUserClick(ReviewReply reply);
        void onReplyClick(Review review);
        void onLikeClick(ReviewViewHolder holder, Review review);
    }

    private ReviewActionListener listener;

    public ReviewWithAdsAdapter(List items, RecyclerView recyclerView) {
        super(items, recyclerView);
    }

    /**
     * Type codes are 6 for ReviewRating, 7 for String, 8 for the native ad class, and 0 for anything
     * else.
     */
    @Override
    public int getItemType(Object item) {
        if (item instanceof ReviewRating) {
            return 6;
        }
        if (item instanceof String) {
            return 7;
        }
        if (item instanceof com.google.android.gms.ads.nativead.NativeAd) {
            return 8;
        }
        return 0;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder viewHolder, final Object item) {
        super.onBindItem(viewHolder, item);
        // Only review holders get the bridge, and the casts below assume that every item bound
        // into a ReviewViewHolder is a Review.
        if (listener != null && viewHolder instanceof ReviewViewHolder) {
            final ReviewViewHolder holder = (ReviewViewHolder) viewHolder;
            // A new bridge is built on each bind, capturing this holder and item, so like and
            // unlike callbacks can update the exact row that was tapped.
            holder.setListener(new ReviewViewHolder.ReviewActionListener() {
                @Override
                public void onLikeClick() {
                    listener.onLikeClick(holder, (Review) item);
                }

                @Override
                public void onUserClick() {
                    listener.onUserClick((Review) item);
                }

                @Override
                public void onFirstReplyClick() {
                    Review review = (Review) item;
                    // A reply tap does nothing when the review has too few replies. For example,
                    // one reply lets the first tap report index 0 and makes the second tap a
                    // no-op.
                    if (review.getReplies().size() > 0) {
                        listener.onReplyUserClick((ReviewReply) review.getReplies().get(0));
                    }
                }

                @Override
                public void onRepliesClick() {
                    listener.onReplyClick((Review) item);
                }

                @Override
                public void onUnlikeClick() {
                    listener.onUnlikeClick(holder, (Review) item);
                }

                @Override
                public void onSecondReplyClick() {
                    Review review = (Review) item;
                    if (review.getReplies().size() > 1) {
                        listener.onReplyUserClick((ReviewReply) review.getReplies().get(1));
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int itemType) {
        if (itemType == 6) {
            return ReviewRatingViewHolder.create(parent);
        } else if (itemType == 7) {
            return TextViewHolder.create(parent);
        }
        // Any code other than 6 or 7 gets a review holder.
        return ReviewViewHolder.create(parent);
    }

    public void setActionListener(ReviewActionListener listener) {
        this.listener = listener;
    }
}
