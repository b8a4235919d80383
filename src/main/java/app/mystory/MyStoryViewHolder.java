/*
 * Binds one row of the story list: title, a relative time as subtitle, and the cover loaded into a
 * clipped thumbnail.
 */
package app.mystory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvolor.R;

import app.adapter.BaseViewHolder;
import app.model.NovelInfo;
import app.util.ImageLoader;

public class MyStoryViewHolder extends BaseViewHolder {

    private ImageView thumb;
    private TextView title;
    private TextView subtitle;

    public MyStoryViewHolder(View itemView) {
        super(itemView);
        this.title = itemView.findViewById(R.id.textview_my_stories_title);
        this.subtitle = itemView.findViewById(R.id.textview_my_stories_subtitle);
        this.thumb = itemView.findViewById(R.id.imageview_my_stories_thumb);
        // Clipping to the outline keeps the loaded cover inside the shape of the view's
        // background.
        thumb.setClipToOutline(true);

    }

    public static MyStoryViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_item_my_stories, parent, false);

        // Inflated without attaching, since the RecyclerView adds the row itself.
        return new MyStoryViewHolder(view);
    }

    @Override
    public void bind(Object item) {
        // Anything but a NovelInfo is skipped, leaving a recycled row's old content in place.
        if (!(item instanceof NovelInfo)) {
            return;
        }
        NovelInfo story = (NovelInfo) item;

        title.setText(story.getTitle());
        subtitle.setText(story.getRelativeTime());

        ImageLoader.loadImage(story.getCover(), thumb);
    }
}
