/*
 * Row view for one SubscribeStory: it looks up the cover, title and time views once when
 * constructed and fills them on each bind.
 */
package app.subscribe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.BaseViewHolder;
import app.util.ImageLoader;

import com.norvolor.R;

public class SubscribeStoryViewHolder extends BaseViewHolder {

    private TextView titleView;
    private TextView timeView;
    private ImageView coverImage;

    public SubscribeStoryViewHolder(View view) {
        super(view);
        coverImage = (ImageView) view.findViewById(R.id.imageview_subcribe_story_cover);
        titleView = (TextView) view.findViewById(R.id.textview_subcribe_story_title);
        timeView = (TextView) view.findViewById(R.id.textview_subcribe_story_time);
    }

    public static SubscribeStoryViewHolder create(ViewGroup viewGroup) {
        // Inflates with the parent for layout params but attachToRoot false, since the
        // RecyclerView attaches the row itself.
        return new SubscribeStoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_item_subcribe_stories, viewGroup, false));
    }

    @Override
    public void bind(Object obj) {
        // SubscribeAdapter routes only strings to another holder, so any other item that is not a
        // SubscribeStory makes this cast throw ClassCastException.
        SubscribeStory subcribeStory = (SubscribeStory) obj;
        ImageLoader.loadImageScaled(this.itemView.getContext(), subcribeStory.getCover(), coverImage, 44);
        titleView.setText(subcribeStory.getTitle());
        timeView.setText(subcribeStory.getRelativeTime());
    }
}
