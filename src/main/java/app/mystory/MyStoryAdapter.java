/*
 * Shows every row of a paged list with the chapter text view holder: getItemType returns type 101
 * for any row, and createItemViewHolder builds a ChapterTextViewHolder for that type.
 */
package app.mystory;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PagedAdapter;

import java.util.List;

public class MyStoryAdapter extends PagedAdapter {

    public MyStoryAdapter(List data, RecyclerView recyclerView) {
        super(data, recyclerView);
    }

    // Every row uses the same chapter text view type
    @Override
    public int getItemType(Object row) {
        return 101;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 101:
                return ChapterTextViewHolder.create(parent);

            default:
                // Any type other than 101 gets no holder.
                return null;
        }
    }

}
