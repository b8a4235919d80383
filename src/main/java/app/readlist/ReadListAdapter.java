/*
 * Shows one read list's page: a ReadList maps to type 6 and a ReadListFirstViewHolder header, a
 * String maps to type 7 and a TextViewHolder, and any other object maps to 0 and a
 * ReadListViewHolder that binds it as a ReadListStory.
 */
package app.readlist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PagedAdapter;
import app.dialog.TextViewHolder;

import java.util.List;

public class ReadListAdapter extends PagedAdapter {

    public ReadListAdapter(List data, RecyclerView recyclerView) {
        super(data, recyclerView);
    }

    @Override
    public int getItemType(Object object) {
        if (object instanceof ReadList) {
            return 6;
        } else if (object instanceof String) {
            return 7;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // These numbers must match getItemType, so a new row kind needs a branch in both methods.
        if (viewType == 6) {
            return ReadListFirstViewHolder.create(parent);
        } else if (viewType == 7) {
            return TextViewHolder.create(parent);
        }
        return ReadListViewHolder.create(parent);
    }

}
