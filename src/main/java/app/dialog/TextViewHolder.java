/*
 * Shows one string as a plain title row in a RecyclerView. create inflates the text layout and
 * bind writes the string into the title.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter.BaseViewHolder;
import com.norvolor.R;

public class TextViewHolder extends BaseViewHolder {
    private TextView titleView;

    public TextViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.textview_item_text_title);
    }

    public static TextViewHolder create(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_text, parent, false);

        return new TextViewHolder(view);
    }

    @Override
    public void bind(Object item) {
        // Any item that is not a String, including null, is ignored, so a recycled row keeps its
        // previous title.
        if (item instanceof String) {
            final String title = (String) item;

            titleView.setText(title);
        }
    }
}
