/*
 * Shows one review row: the story's cover and title, the rating, the comment, the relative update
 * time, and like and reply counts. create inflates the row layout, the constructor looks up each
 * child view once, and bind fills them from a Review. setSecondaryClickListener also puts the
 * listener on the menu icon, so it fires when that icon is tapped.
 */
package app.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norvolor.R;

import app.adapter.BaseViewHolder;
import app.util.ImageLoader;
import review.Review;

public class ReviewViewHolder extends BaseViewHolder {
    private ImageView coverImage;
    private TextView titleView;
    private RatingBar ratingBar;
    private TextView updatedView;
    private TextView commentView;
    private ImageView menuButton;
    private TextView replyView;
    private TextView likeView;

    public ReviewViewHolder(View view) {
        super(view);

        coverImage = view.findViewById(R.id.imageview_review_history_story_cover);
        titleView = view.findViewById(R.id.textview_review_history_story_title);
        ratingBar = view.findViewById(R.id.rating_review_history);
        updatedView = view.findViewById(R.id.textview_review_history_updated);
        commentView = view.findViewById(R.id.textview_review_history_comment);
        menuButton = view.findViewById(R.id.imageview_review_history_menu);
        likeView = view.findViewById(R.id.textview_review_like);
        replyView = view.findViewById(R.id.textview_review_reply);
    }

    public static ReviewViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_review_history, parent, false);
        return new ReviewViewHolder(view);
    }

    @Override
    public void bind(Object object) {
        // The item must be a Review; any other type throws ClassCastException.
        Review review = (Review) object;
        // Passed to ImageLoader.loadImageScaled as the target height for the cover.
        int imageHeight = 44;

        ImageLoader.loadImageScaled(itemView.getContext(), review.getCoverUrl(), coverImage, imageHeight);
        titleView.setText(review.getStoryTitle());
        ratingBar.setRating(review.getRating());
        commentView.setText(review.getComment());
        updatedView.setText(review.getRelativeTime());

        // A count of zero gives an empty string, so the label shows nothing. A like count of 3 is
        // formatted with review_like_count_text_format, while 0 clears any text left from an
        // earlier bind of this recycled row.
        String likeCount = review.getLikeCount() > 0 ? String.format(itemView.getContext().getString(R.string.review_like_count_text_format), review.getLikeCount()) : "";
        String replyCount = review.getReplyCount() > 0 ? String.format(itemView.getContext().getString(R.string.review_reply_count_text_format), review.getReplyCount()) : "";

        likeView.setText(likeCount);
        replyView.setText(replyCount);
    }

    @Override
    public void setSecondaryClickListener(View.OnClickListener listener) {
        super.setSecondaryClickListener(listener);
        menuButton.setOnClickListener(listener);
    }
}
