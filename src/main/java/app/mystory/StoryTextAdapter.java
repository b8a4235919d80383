/*
 * Chooses the row layout for the story field list: the StoryTextItem with id 1 gets the cover
 * holder, every other item a plain text holder.
 */
package app.mystory;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.PagedAdapter;

public class StoryTextAdapter extends PagedAdapter {

    public StoryTextAdapter(List data, RecyclerView recyclerView) {
        super(data, recyclerView);
    }

    // View type 102 is the cover row, 101 a plain text row.
    @Override
    public int getItemType(Object item) {
        if (item instanceof StoryTextItem) {
            StoryTextItem textItem = (StoryTextItem) item;
            // Only the id decides, so the cover row can sit anywhere in the list.
            if (isCover(textItem)) {
                return 102;
            }
        }

        return 101;
    }

    private boolean isCover(StoryTextItem item) {
        return item.getId() == 1;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 102:
                return MyStoryCoverViewHolder.create(parent);
            case 101:
                return StoryTextViewHolder.create(parent);
        }

        // Any view type other than these two gets no holder here.
        return null;
    }
}
