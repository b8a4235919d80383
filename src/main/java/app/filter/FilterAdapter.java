/*
 * Renders each filter group held by the ViewUtils singleton as one list row: a title plus a cloud
 * of chips, one chip per item, in item order. Binding rebuilds the chips from the group's items
 * and marks the selected ones. The chip listener writes taps straight back into those same
 * FilterItem objects, so ViewUtils reads the user's current choices with no copy step. Row
 * positions map one to one onto ViewUtils group positions.
 */
package app.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.norvolor.R;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {

    /**
     * Used only to inflate row layouts in onCreateViewHolder.
     */
    private final Context context;


    public FilterAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // The row count follows the singleton's group list, so groups must be loaded before the
        // list is shown or no rows appear.
        return ViewUtils.getInstance().getGroupCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is type 0, so onCreateViewHolder builds a ChipViewHolder for each row.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {

        } else if (holder instanceof ChipViewHolder) {
            final ChipViewHolder chipHolder = (ChipViewHolder) holder;
            final FilterGroup group = ViewUtils.getInstance().getGroup(position);

            // Rows are recycled, so chips left from the group bound earlier must be cleared before
            // new ones are added.
            chipHolder.chipCloud.removeAllViews();

            if (group.isMultiSelect()) {
                chipHolder.chipCloud.setMode(ChipCloud.Mode.MULTI);
            } else {
                chipHolder.chipCloud.setMode(ChipCloud.Mode.SINGLE);
            }

            chipHolder.titleView.setText(group.getTitle());

            // The listener's pos is the chip index, which equals the item's list index because
            // chips are added in list order below.
            chipHolder.chipCloud.setChipListener(new ChipListener() {
                @Override
                public void chipSelected(int pos) {
                    // Single-choice groups keep only the newly selected item
                    if (!group.isMultiSelect()) {
                        group.clearSelection();
                    }
                    FilterItem item = (FilterItem) group.getItems().get(pos);
                    item.setSelected(true);

                }

                @Override
                public void chipDeselected(int pos) {
                    FilterItem item = (FilterItem) group.getItems().get(pos);
                    item.setSelected(false);
                }
            });

            // For example, items [A, B (selected), C] add chips A, B and C and then select chip 1;
            // indexOf gives the position of the first item equal to i.
            for (FilterItem i : (List<FilterItem>) group.getItems()) {
                chipHolder.chipCloud.addChip(i.getName());
                if (i.isSelected()) {
                    chipHolder.chipCloud.setSelectedChip(group.getItems().indexOf(i));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        switch (itemType) {
            case 0: {
                View view = LayoutInflater.from(context).inflate(R.layout.view_item_filter_list, parent, false);
                return new ChipViewHolder(view);
            }
            case 1: {
                View view = LayoutInflater.from(context).inflate(R.layout.view_item_filter_header, parent, false);
                return new HeaderViewHolder(view);
            }
            default: {

            }
        }
        return null;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public HeaderViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.textview_filter_header_title);
        }

    }

    public class ChipViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public ChipCloud chipCloud;

        public ChipViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.textview_filter_header_title);
            chipCloud = view.findViewById(R.id.chip_cloud_filter);
        }

    }

}
