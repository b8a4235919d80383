package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;

import app.filter.FilterGroup;
import app.filter.FilterItem;

/**
 * One check box per category of the group; ticking or clearing it sets the item's selected flag in
 * the group, which the setting screen saves.
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder> {

    private final Context context;
    private final FilterGroup group;

    public CategoryListAdapter(Context context, FilterGroup group) {
        this.context = context;
        this.group = group;
    }

    @Override
    public int getItemCount() {
        // One row per item of the group, so an empty group shows an empty list.
        return group.getItems().size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_category_setting, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // The cast assumes every entry of the group's list is a FilterItem.
        final FilterItem item = (FilterItem) group.getItems().get(position);
        // Cleared first, so setting the recycled box's state does not write into another item.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(item.getName());
        holder.checkBox.setChecked(item.isSelected());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Writes straight into the shared item and saves nothing; the group holds the
                // choice until the setting screen saves it.
                item.setSelected(checked);
            }
        });
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;

        public CategoryViewHolder(View view) {
            super(view);
            // Looked up once per holder and reused for every item bound to it.
            checkBox = view.findViewById(R.id.checkbox_category_setting);
        }
    }
}
