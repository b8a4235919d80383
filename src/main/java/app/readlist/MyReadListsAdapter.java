/*
 * Lists the user's read lists page by page with a single row kind: every object maps to type 0 and
 * gets a MyReadListViewHolder, which binds it as a ReadList.
 */
package app.readlist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PagedAdapter;

import java.util.List;

public class MyReadListsAdapter extends PagedAdapter {

    public MyReadListsAdapter(List data, RecyclerView recyclerView) {
        super(data, recyclerView);
    }

    @Override
    public int getItemType(Object object) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return MyReadListViewHolder.create(parent);
    }

}
