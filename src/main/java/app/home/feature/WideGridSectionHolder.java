/*
 * Renders one feature section as a four-column grid of top-item cells, each with a thumbnail and a
 * title. super.bind fills the shared section parts, then bind installs a new GridLayoutManager of
 * span 4 and a TopItemAdapter over the section's items.
 */
package app.home.feature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.norvolor.R;

public class WideGridSectionHolder extends FeatureSectionViewHolder {

    public static WideGridSectionHolder newInstance(Context context, ViewGroup parent) {
        // The context argument is not used; inflation takes the parent's context.
        return new WideGridSectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_section_feature, parent, false));
    }

    public WideGridSectionHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object object) {
        super.bind(object);
        FeatureSection section = (FeatureSection) object;
        Context context = this.itemsList.getContext();
        this.itemsList.setLayoutManager(new GridLayoutManager(context, 4));
        TopItemAdapter adapter = new TopItemAdapter(section.getItems());
        this.itemsList.setAdapter(adapter);
        this.itemsList.setNestedScrollingEnabled(false);
    }
}
