/*
 * Mixes three row kinds in one paged list: a ReadList maps to type 6 and a
 * ReadListFirstViewHolder, a String maps to type 7 and a TextViewHolder, and anything else maps to
 * 0 and a MyReadListStoryViewHolder, which expects a ReadListStory.
 */
package app.readlist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PagedAdapter;
import app.dialog.TextViewHolder;

import java.util.List;

public class MyReadListAdapter extends PagedAdapter {

    public MyReadListAdapter(List data, RecyclerView recyclerView) {
        super(data, recyclerView);
    }

    @Override
    public int getItemType(Object object) {
        if (object instanceof ReadList) {
            return 6;
        } else if (object instanceof String) {
            return 7;
        }
        // Any other object falls through to type 0, including null, since instanceof is false for
        // null.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 6) {
            return ReadListFirstViewHolder.create(parent);
        } else if (viewType == 7) {
            return TextViewHolder.create(parent);
        }
        return MyReadListStoryViewHolder.create(parent);
    }

}
