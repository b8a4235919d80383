/*
 * Inflates the empty-message row and keeps its text view, so the adapter can set the message on
 * each bind.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;

/**
 * Footer row that shows the list's empty message when nothing was loaded.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {
    private TextView messageText;

    public EmptyViewHolder(View itemView) {
        super(itemView);

        messageText = itemView.findViewById(R.id.textview_item_empty);
    }

    public static EmptyViewHolder create(Context context, ViewGroup parent) {
        // Inflated against the parent but not attached, so RecyclerView attaches it itself and the
        // parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_empty, parent, false);

        return new EmptyViewHolder(view);
    }

    public void bindText(String text) {
        messageText.setText(text);
    }
}
