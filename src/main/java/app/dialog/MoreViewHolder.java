/*
 * Footer row with no child views to look up: the whole inflated row is the tap target, and the
 * adapter links that tap to its page loader through setMoreListener.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;

/**
 * Footer row that loads the next page when tapped.
 */
public class MoreViewHolder extends RecyclerView.ViewHolder {

    public interface OnMoreClickListener {
        void onMore();
    }

    public MoreViewHolder(View itemView) {
        super(itemView);
    }

    public static MoreViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_more, parent, false);

        return new MoreViewHolder(view);
    }

    public void setMoreListener(final OnMoreClickListener listener) {
        // Each call replaces the row's earlier click listener, so binding a recycled holder again
        // does not add a second call to onMore.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMore();
            }
        });
    }
}
