/*
 * Renders one story of the user's read list as a cover, a title and the author, and adds a menu
 * button that shares the row's secondary click listener.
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

public class MyReadListStoryViewHolder extends BaseViewHolder {
    private ImageView cover;
    private TextView title;
    private TextView subTitle;
    private ImageView menuButton;

    public MyReadListStoryViewHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.imageview_my_readlist_story_cover);
        title = itemView.findViewById(R.id.textview_my_readlist_story_title);
        subTitle = itemView.findViewById(R.id.textview_my_readlist_story_sub_title);
        menuButton = itemView.findViewById(R.id.imageview_my_readlist_story_menu);
        // Clips the cover's drawing to the view's outline, so its shape comes from that outline;
        // bind loads the image through plain loadImage, unlike the rounded loads in the other
        // holders.
        cover.setClipToOutline(true);
    }

    public static MyReadListStoryViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_my_readlist_story, parent, false);
        return new MyReadListStoryViewHolder(view);
    }

    @Override
    public void bind(Object object) {
        ReadListStory readListStory = (ReadListStory) object;
        ImageLoader.loadImage(readListStory.getCover(), cover);
        title.setText(readListStory.getTitle());
        subTitle.setText(readListStory.getAuthor());
    }

    @Override
    public void setSecondaryClickListener(View.OnClickListener onClickListener) {
        // Keeps the base class's handling of the listener and also attaches the same listener to
        // the menu button, so a tap on the menu reaches the same handler.
        super.setSecondaryClickListener(onClickListener);
        menuButton.setOnClickListener(onClickListener);
    }

}
