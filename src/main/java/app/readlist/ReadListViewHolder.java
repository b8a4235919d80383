/*
 * Renders one story row inside a read list as a rounded cover, the story title and its author.
 * create inflates the row layout, the constructor caches the three views, and bind expects a
 * ReadListStory.
 */
package app.readlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvolor.R;

import app.adapter.BaseViewHolder;
import app.util.ImageLoader;

public class ReadListViewHolder extends BaseViewHolder {
    private ImageView cover;
    private TextView title;
    private TextView subTitle;

    public ReadListViewHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.imageview_readlist_cover);
        title = itemView.findViewById(R.id.textview_readlist_title);
        subTitle = itemView.findViewById(R.id.textview_readlist_sub_title);
    }

    public static ReadListViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_readlist, parent, false);
        return new ReadListViewHolder(view);
    }

    @Override
    public void bind(Object object) {
        // Any item that is not a ReadListStory makes this cast throw ClassCastException;
        // ReadListAdapter sends here only objects that are neither a ReadList nor a String.
        ReadListStory readListStory = (ReadListStory) object;
        ImageLoader.loadRoundedImage(readListStory.getCover(), cover,
                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.medium_image_width));
        title.setText(readListStory.getTitle());
        subTitle.setText(readListStory.getAuthor());
    }

}
