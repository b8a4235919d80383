/*
 * Paged list adapter for a review thread. Items are classified by type and a holder is created for
 * each type. When a Listener is set, user and comment taps on bound rows are forwarded to it along
 * with the bound item.
 */
package review;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.PagedAdapter;
import app.dialog.ReviewViewHolder;
import app.dialog.TextViewHolder;

public class ReviewAdapter extends PagedAdapter {

    /**
     * May stay null; binding then attaches no click handlers.
     */
    private Listener listener;

    public ReviewAdapter(List items, RecyclerView recyclerView) {
        super(items, recyclerView);
    }

    public interface Listener {
        void onCommentClick(Object item);

        void onUserClick(Object item);
    }

    /**
     * Type codes: Review is 6, String is 7 and anything else is 0, which createItemViewHolder
     * treats as a reply row.
     */
    @Override
    public int getItemType(Object item) {
        if (item instanceof Review) {
            return 6;
        }
        if (item instanceof String) {
            return 7;
        }
        return 0;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, final Object item) {
        super.onBindItem(holder, item);
        // The header review hides its reply previews; the replies are listed below it.
        if (holder instanceof ReviewViewHolder) {
            ReviewViewHolder reviewViewHolder = (ReviewViewHolder) holder;
            reviewViewHolder.hideReplies();
        }

        // Handlers are attached only if a listener exists at bind time. Inside them the field is
        // read again when the tap happens, and item is the value captured for this row.
        if (listener != null) {
            if (holder instanceof ReviewViewHolder) {
                ((ReviewViewHolder) holder).setListener(new ReviewViewHolder.ReviewActionListener() {
                    @Override
                    public void onUserClick() {
                        listener.onUserClick(item);
                    }

                    // Like, unlike, reply and replies taps get empty handlers, so only user taps
                    // reach the Listener from a review row.
                    @Override
                    public void onUnlikeClick() {

                    }

                    @Override
                    public void onFirstReplyClick() {

                    }

                    @Override
                    public void onLikeClick() {

                    }

                    @Override
                    public void onRepliesClick() {

                    }

                    @Override
                    public void onSecondReplyClick() {

                    }
                });
            }

            // Reply rows forward both user and comment taps, each with this row's item.
            if (holder instanceof ReviewReplyViewHolder) {
                ((ReviewReplyViewHolder) holder).setListener(new ReviewReplyViewHolder.ReplyClickListener() {
                    @Override
                    public void onUserClick() {
                        listener.onUserClick(item);
                    }

                    @Override
                    public void onCommentClick() {
                        listener.onCommentClick(item);
                    }
                });
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int type) {
        // Any code other than 6 or 7 gets a reply holder, matching the 0 returned by getItemType.
        if (type == 6) {
            return ReviewViewHolder.create(parent);
        }
        if (type == 7) {
            return TextViewHolder.create(parent);
        }
        return ReviewReplyViewHolder.create(parent);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
