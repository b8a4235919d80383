/*
 * Row holder for the rating summary. It finds its three views once in the constructor and, on
 * bind, shows a ReviewRating as text, stars and a formatted review count.
 */
package review;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norvolor.R;

import app.adapter.BaseViewHolder;

public class ReviewRatingViewHolder extends BaseViewHolder {

    private TextView starText;
    private RatingBar ratingBar;
    private TextView reviewCountText;

    public ReviewRatingViewHolder(View itemView) {
        super(itemView);
        starText = (TextView) itemView.findViewById(R.id.textview_rating_star);
        ratingBar = (RatingBar) itemView.findViewById(R.id.ratingbar_rating);
        reviewCountText = (TextView) itemView.findViewById(R.id.textview_rating_review_count);
    }

    public static ReviewRatingViewHolder create(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so layout params resolve.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_review_rating, parent, false);
        return new ReviewRatingViewHolder(root);
    }

    @Override
    public void bind(Object item) {
        // The item must be a ReviewRating; anything else throws ClassCastException.
        ReviewRating rating = (ReviewRating) item;
        starText.setText(rating.getRatingText());
        ratingBar.setRating(rating.getAverageRating());
        // The format resource receives the count as a long, so its placeholder must accept one,
        // e.g. %d.
        reviewCountText.setText(String.format(itemView.getContext().getString(R.string.review_count_text_format),
                rating.getReviewCount()));
    }
}
