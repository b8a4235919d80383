/*
 * Makes the rows of the icon-list sections. create inflates the row layout with the parent's
 * context, and the constructor finds the title and icon views once, so each bind only sets the
 * text and image.
 */
package app.home.feature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvolor.R;

import app.adapter.BaseViewHolder;

/**
 * Row with a title and a drawable chosen by name from the option's iconName.
 */
public class IconTitleHolder extends BaseViewHolder {
    private TextView titleView;
    private ImageView iconView;

    public static IconTitleHolder create(ViewGroup parent) {
        return new IconTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_feature_icon_title, parent, false));
    }

    public IconTitleHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.textview_feature_title);
        this.iconView = itemView.findViewById(R.id.imageview_feature_icon);
    }

    @Override
    public void bind(Object object) {
        FilterOption option = (FilterOption) object;
        Context context = itemView.getContext();
        this.titleView.setText(option.category);
        // The drawable id is looked up by name in this app's package on every bind. A name with no
        // match yields 0, so the row shows no icon.
        this.iconView.setImageResource(context.getResources().getIdentifier(option.iconName, "drawable", context.getPackageName()));
    }
}
