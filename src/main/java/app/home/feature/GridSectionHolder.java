/*
 * Renders one feature section as a two-column grid of title cells. super.bind fills the shared
 * section parts first, then each bind gives the inner list a new GridLayoutManager and a
 * TitleItemAdapter over the section's items.
 */
package app.home.feature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.norvolor.R;

public class GridSectionHolder extends FeatureSectionViewHolder {

    public static GridSectionHolder newInstance(Context context, ViewGroup parent) {
        // The context argument is not used; the row is inflated with the parent's context.
        return new GridSectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_section_feature, parent, false));
    }

    public GridSectionHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object object) {
        super.bind(object);
        FeatureSection section = (FeatureSection) object;
        Context context = this.itemsList.getContext();
        this.itemsList.setLayoutManager(new GridLayoutManager(context, 2));
        TitleItemAdapter adapter = new TitleItemAdapter(section.getItems());
        this.itemsList.setAdapter(adapter);
        this.itemsList.setNestedScrollingEnabled(false);
    }
}
