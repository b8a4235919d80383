/*
 * Makes the cells of the four-column top grid. Each bind shows the option's category as the title
 * and looks up its iconName as a drawable of this app's package. On the home screen these cells
 * are the review, like, view and trending shortcuts built by HomeFeatureFragment.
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

public class TopItemHolder extends BaseViewHolder {
    /**
     * Public, so other classes can read or change these views directly.
     */
    public ImageView thumbView;
    public TextView titleView;

    public static TopItemHolder create(ViewGroup parent) {
        return new TopItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_feature_top, parent, false));
    }

    public TopItemHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.textview_feature_top_title);
        this.thumbView = itemView.findViewById(R.id.imageview_feature_top_thumb);
    }

    @Override
    public void bind(Object object) {
        FilterOption option = (FilterOption) object;
        Context context = itemView.getContext();
        this.titleView.setText(option.category);
        // An empty or unknown icon name resolves to 0, which leaves the image empty.
        this.thumbView.setImageResource(context.getResources().getIdentifier(option.iconName, "drawable", context.getPackageName()));
    }
}
