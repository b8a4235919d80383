/*
 * Holds the footer row's progress bar and switches it on or off. The row itself stays in the list;
 * only the spinner appears or goes.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;

/**
 * Footer row with a spinner, shown while a page loads and hidden otherwise.
 */
public class ProgressViewHolder extends RecyclerView.ViewHolder {
    private ProgressBar progressBar;

    public ProgressViewHolder(View itemView) {
        super(itemView);

        progressBar = itemView.findViewById(R.id.progressbar_item_progress);
    }

    public static ProgressViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_progress, parent, false);

        return new ProgressViewHolder(view);
    }

    public void setLoading(boolean loading) {
        // GONE rather than INVISIBLE, so the hidden spinner takes up no space in the row's layout.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
