/*
 * Grid cell that shows only a FilterOption's category text. create inflates it from the parent's
 * context, and the constructor finds the text view once for all later binds.
 */
package app.home.feature;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvolor.R;

import app.adapter.BaseViewHolder;

public class TitleHolder extends BaseViewHolder {
    private TextView titleView;

    public static TitleHolder create(ViewGroup parent) {
        return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_feature_title, parent, false));
    }

    public TitleHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.textview_item_text_title);
    }

    @Override
    public void bind(Object object) {
        // Any item that is not a FilterOption throws ClassCastException here.
        FilterOption option = (FilterOption) object;
        this.titleView.setText(option.category);
    }
}
