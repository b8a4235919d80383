/*
 * Binds one ReviewReply to a row showing its avatar, name, relative update time and comment text.
 * create inflates the row layout and bind fills it. setListener routes taps on the avatar and name
 * to onUserClick and taps on the comment to onCommentClick.
 */
package review;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvolor.R;

import app.adapter.BaseViewHolder;
import app.util.ImageLoader;

public class ReviewReplyViewHolder extends BaseViewHolder {
    private ImageView avatarView;
    private TextView nameView;
    private TextView updatedView;
    private TextView commentView;

    public ReviewReplyViewHolder(View itemView) {
        super(itemView);
        avatarView = (ImageView) itemView.findViewById(R.id.imageview_user_reply_avatar);
        nameView = (TextView) itemView.findViewById(R.id.textview_user_reply_name);
        updatedView = (TextView) itemView.findViewById(R.id.textview_reply_updated);
        commentView = (TextView) itemView.findViewById(R.id.textview_user_reply_comment);
    }

    public static ReviewReplyViewHolder create(ViewGroup parent) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_review_reply, parent, false);
        return new ReviewReplyViewHolder(view);
    }

    @Override
    public void bind(Object item) {
        // Any item that is not a ReviewReply throws ClassCastException here.
        ReviewReply reply = (ReviewReply) item;

        ImageLoader.loadImageScaled(itemView.getContext(), reply.getAvatar(), avatarView, 44);
        nameView.setText(reply.getName());
        commentView.setText(reply.getComment());
        updatedView.setText(reply.getRelativeTime());
    }

    public void setListener(ReplyClickListener listener) {
        // A null listener returns early and leaves any click handlers set earlier in place.
        if (listener == null) {
            return;
        }

        avatarView.setOnClickListener(new View.OnClickListener() {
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

        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCommentClick();
            }
        });
    }

    /**
     * Neither callback receives the item, so an implementer must capture the reply when it creates
     * the listener.
     */
    public interface ReplyClickListener {
        void onUserClick();

        void onCommentClick();
    }
}
