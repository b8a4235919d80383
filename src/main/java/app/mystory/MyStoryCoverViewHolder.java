/*
 * Holds one cover row of the story editor list: a title and a thumbnail image filled from a
 * StoryTextItem, inflated from its own item layout.
 */
package app.mystory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvolor.R;

import app.adapter.BaseViewHolder;
import app.adapter.ListItem;
import app.util.ImageLoader;

public class MyStoryCoverViewHolder extends BaseViewHolder {

    private TextView title;
    private ImageView cover;

    public MyStoryCoverViewHolder(View itemView) {
        super(itemView);

        this.cover = itemView.findViewById(R.id.imageview_my_story_cover_thumb);
        this.title = itemView.findViewById(R.id.textview_my_story_cover_title);
        // Clips the drawn image to the view's outline, so the thumbnail follows the shape of its
        // background.
        cover.setClipToOutline(true);
    }

    public static MyStoryCoverViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_item_my_story_cover, parent, false);

        return new MyStoryCoverViewHolder(view);
    }

    @Override
    public void bind(Object item) {
        // Other item types are ignored and leave whatever a recycled view last showed.
        if (item instanceof StoryTextItem) {
            ListItem cover = (StoryTextItem) item;

            title.setText(cover.getName());
            ImageLoader.loadImage(cover.getThumb(), this.cover);
        }
    }
}
