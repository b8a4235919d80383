package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;

/**
 * Footer row shown when a page fails to load; a tap on the row asks to load it again.
 */
public class ErrorViewHolder extends RecyclerView.ViewHolder {
    private TextView errorText;

    public interface OnReloadListener {
        void onReload();
    }

    public ErrorViewHolder(View itemView) {
        super(itemView);

        errorText = itemView.findViewById(R.id.textview_item_error);
        // The text kept when the adapter passes no message.
        errorText.setText(R.string.api_default_error_title);
    }

    /**
     * Inflates with the parent's context; the other footer rows take a context as an argument.
     */
    public static ErrorViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_error, parent, false);

        return new ErrorViewHolder(view);
    }

    /**
     * The whole row is the tap target; each call replaces the previous listener.
     */
    public void setReloadListener(final OnReloadListener listener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReload();
            }
        });
    }

    /**
     * Replaces the default text set in the constructor.
     */
    public void showError(String message) {
        errorText.setText(message);
    }
}
