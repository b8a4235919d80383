/*
 * Renders one feature section as a vertical list of icon-and-title rows. super.bind fills the
 * shared section parts, then each bind sets a new LinearLayoutManager and an IconItemAdapter over
 * the section's items, so a recycled holder does not keep the previous adapter.
 */
package app.home.feature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norvolor.R;

public class IconSectionHolder extends FeatureSectionViewHolder {

    public static IconSectionHolder newInstance(Context context, ViewGroup parent) {
        return new IconSectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_section_feature, parent, false));
    }

    public IconSectionHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object object) {
        super.bind(object);
        FeatureSection section = (FeatureSection) object;
        Context context = this.itemsList.getContext();
        this.itemsList.setLayoutManager(new LinearLayoutManager(context));
        IconItemAdapter adapter = new IconItemAdapter(section.getItems());
        this.itemsList.setAdapter(adapter);
        // Nested scrolling is off for this inner list, which sits inside the outer vertical home
        // list.
        this.itemsList.setNestedScrollingEnabled(false);
    }
}
