/*
 * Renders one review row: avatar, name, rating, comment, relative time, a like control, and a
 * preview of at most two replies with a link to the rest. bind accepts any item but fills the
 * views only for a Review. setListener is called separately and sends clicks on the reply link,
 * the more-replies text, the like area, the avatar, the name and both reply previews to a single
 * ReviewActionListener. The like area reads the button's selected state to decide between like and
 * unlike, so callers use setLikeState to update that state once a like or unlike finishes.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import app.adapter.BaseViewHolder;
import app.util.ImageLoader;
import com.norvolor.R;
import review.Review;
import review.ReviewReplyViewHolder;

public class ReviewViewHolder extends BaseViewHolder {
    private ImageView avatar;
    private TextView nameView;
    private RatingBar ratingBar;
    private TextView updatedView;
    private TextView commentView;

    private LinearLayout likeLayout;
    private ImageButton likeButton;
    private TextView likeTitleView;

    private TextView replyView;

    private LinearLayout repliesLayout;

    /**
     * The two preview holders wrap fixed sub-views of this row and are reused on every bind, so at
     * most the first two loaded replies appear.
     */
    private ReviewReplyViewHolder firstReply;
    private ReviewReplyViewHolder secondReply;

    private TextView moreRepliesView;

    /**
     * Private, so rows are built through create, which inflates the review layout without
     * attaching it.
     */
    private ReviewViewHolder(View itemView) {
        super(itemView);

        avatar = itemView.findViewById(R.id.imageview_user_review_avatar);

        nameView = itemView.findViewById(R.id.textview_user_review_name);

        ratingBar = itemView.findViewById(R.id.rating_user_review);

        updatedView = itemView.findViewById(R.id.textview_user_updated);

        commentView = itemView.findViewById(R.id.textview_user_review_comment);

        likeLayout = itemView.findViewById(R.id.linearlayout_review_reply_like);
        likeButton = itemView.findViewById(R.id.imagebutton_review_reply_like_button);
        likeTitleView = itemView.findViewById(R.id.textview_review_reply_like_title);

        replyView = itemView.findViewById(R.id.textview_review_reply);

        repliesLayout = itemView.findViewById(R.id.view_review_replies);

        firstReply = new ReviewReplyViewHolder(itemView.findViewById(R.id.view_item_first_reply));

        secondReply = new ReviewReplyViewHolder(itemView.findViewById(R.id.view_item_second_reply));

        moreRepliesView = itemView.findViewById(R.id.textview_replies_more);
    }

    public static ReviewViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_story_review, parent, false);
        return new ReviewViewHolder(itemView);
    }

    @Override
    public void bind(Object object) {
        // Anything other than a Review returns without touching the views, so the row keeps
        // whatever it showed before.
        if (!(object instanceof Review)) return;

        Review review = (Review) object;

        ImageLoader.loadImageScaled(itemView.getContext(), review.getAvatarUrl(), avatar, 44);

        nameView.setText(review.getUserName());

        ratingBar.setRating(review.getRating());

        commentView.setText(review.getComment());

        updatedView.setText(review.getRelativeTime());

        likeButton.setSelected(review.isLiked());

        setLikeState(review.isLiked(), review.getLikeCount());

        // Rows are recycled, so clickability that a caller turned off with setLikeClickable is
        // restored on each bind.
        setLikeClickable(true);

        // getReplyCount is checked separately from the size of getReplies, so a positive count
        // with an empty list shows the section with both previews hidden.
        if (review.getReplyCount() > 0) {
            repliesLayout.setVisibility(View.VISIBLE);

            if (review.getReplies().size() > 0) {
                firstReply.itemView.setVisibility(View.VISIBLE);
                firstReply.bind(review.getReplies().get(0));
            } else {
                firstReply.itemView.setVisibility(View.GONE);
            }

            if (review.getReplies().size() > 1) {
                secondReply.itemView.setVisibility(View.VISIBLE);
                secondReply.bind(review.getReplies().get(1));
            } else {
                secondReply.itemView.setVisibility(View.GONE);
            }

            // With a reply count of 5, remains is 3 and the more-replies text appears. With a
            // count of 1 or 2, remains is zero or negative and the text is hidden.
            long remains = review.getReplyCount() - 2;

            if (remains > 0) {
                moreRepliesView.setVisibility(View.VISIBLE);

                // remains is a long, so the format string must accept an integral argument.
                String text = String.format(itemView.getContext().getString(R.string.view_reply_more_text_format), remains);

                moreRepliesView.setText(text);
            } else {
                moreRepliesView.setVisibility(View.GONE);
            }
        } else {
            // Only the container is hidden here; the previews and the more-replies text keep their
            // earlier visibility until a later bind with a positive count sets it again.
            hideReplies();
        }
    }

    public void hideReplies() {
        repliesLayout.setVisibility(View.GONE);
    }

    public interface ReviewActionListener {
        void onLikeClick();

        void onUnlikeClick();

        void onRepliesClick();

        void onUserClick();

        void onFirstReplyClick();

        void onSecondReplyClick();
    }

    /**
     * View.setOnClickListener marks a view clickable again, so disabling only lasts if it is
     * called after setListener.
     */
    public void setLikeClickable(boolean value) {
        likeLayout.setClickable(value);
    }

    /**
     * A count of 12 shows "12". Zero or a negative count shows the localized like label instead of
     * a number.
     */
    public void setLikeState(boolean like, long likeCount) {
        likeButton.setSelected(like);

        if (likeCount > 0) {
            likeTitleView.setText(String.valueOf(likeCount));
        } else {
            likeTitleView.setText(likeTitleView.getContext().getString(R.string.like));
        }
    }

    /**
     * A null listener leaves any existing click handlers in place instead of clearing them.
     */
    public void setListener(final ReviewActionListener listener) {
        if (listener != null) {
            replyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRepliesClick();
                }
            });

            moreRepliesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRepliesClick();
                }
            });

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected state set by bind or setLikeState decides the call, so a tap on
                    // a liked review requests an unlike.
                    if (likeButton.isSelected()) {
                        listener.onUnlikeClick();
                    } else {
                        listener.onLikeClick();
                    }
                }
            });

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserClick();
                }
            });

            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserClick();
                }
            });

            if (firstReply != null) {
                // A tap on a preview's user reports only which preview was tapped, first or
                // second; a tap on its comment opens the full reply list.
                firstReply.setListener(new ReviewReplyViewHolder.ReplyClickListener() {
                    @Override
                    public void onUserClick() {
                        listener.onFirstReplyClick();
                    }

                    @Override
                    public void onCommentClick() {
                        listener.onRepliesClick();
                    }
                });
            }

            if (secondReply != null) {
                secondReply.setListener(new ReviewReplyViewHolder.ReplyClickListener() {
                    @Override
                    public void onUserClick() {
                        listener.onSecondReplyClick();
                    }

                    @Override
                    public void onCommentClick() {
                        listener.onRepliesClick();
                    }
                });
            }
        }
    }
}
