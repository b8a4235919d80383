/*
 * Row view for one review in a user's review list. create inflates the row layout, the constructor
 * looks up its six child views once, and bind fills them from a Review. Avatar taps are forwarded
 * through AvatarClickListener, which the adapter installs on each bind.
 */
package com.norvolor.review;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norvolor.MainApplication;
import com.norvolor.R;

import review.Review;

import app.adapter.BaseViewHolder;
import app.util.ImageLoader;

public class UserReviewViewHolder extends BaseViewHolder {

    public interface AvatarClickListener {
        void onAvatarClick();
    }

    private ImageView avatarView;

    private TextView nameView;

    private TextView storyTitleView;

    private RatingBar ratingBar;

    private TextView commentView;

    private TextView updatedView;

    public UserReviewViewHolder(View itemView) {
        super(itemView);
        avatarView = (ImageView) itemView.findViewById(R.id.imageview_user_reviews_avatar);
        nameView = (TextView) itemView.findViewById(R.id.textview_user_reviews_name);
        storyTitleView = (TextView) itemView.findViewById(R.id.textview_user_reviews_story_title);
        ratingBar = (RatingBar) itemView.findViewById(R.id.rating_user_reviews);
        commentView = (TextView) itemView.findViewById(R.id.textview_user_reviews_comment);
        updatedView = (TextView) itemView.findViewById(R.id.textview_user_reviews_updated);
    }

    public static UserReviewViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while the
        // parent still supplies the layout parameters.
        View view = inflater.inflate(R.layout.view_item_user_reviews, parent, false);
        return new UserReviewViewHolder(view);
    }

    @Override
    public void bind(Object item) {
        // Items that are not reviews are ignored, so the views keep whatever an earlier bind put
        // in them.
        if (!(item instanceof Review)) {
            return;
        }
        Review review = (Review) item;
        ImageLoader.loadImageScaled(MainApplication.getAppContext(), review.getAvatarUrl(), avatarView, 44);
        nameView.setText(review.getUserName());
        storyTitleView.setText(review.getStoryTitle());
        ratingBar.setRating(review.getRating());
        commentView.setText(review.getComment());
        updatedView.setText(review.getRelativeTime());
    }

    public void setAvatarClickListener(final AvatarClickListener listener) {
        // setOnClickListener replaces any earlier listener, so a recycled row reports only to the
        // listener from its latest bind. A null listener makes taps do nothing.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick();
                }
            }
        });
    }
}
