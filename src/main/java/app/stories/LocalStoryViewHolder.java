/*
 * Binds one NovelInfo to a row of the local story list: title, author, chapter count with an
 * optional full suffix and badge, a status line, and a rounded thumbnail. Instances are built only
 * through create, which inflates the row layout. The menu icon carries the secondary click that
 * LocalStoriesFragment uses to open its delete dialog.
 */
package app.stories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvolor.R;

import app.adapter.BaseViewHolder;
import app.model.NovelInfo;
import app.util.ImageLoader;

public class LocalStoryViewHolder extends BaseViewHolder {
    private TextView titleText;
    private TextView authorText;
    private TextView chapterCountText;
    private TextView statusText;
    private ImageView thumbView;
    private ImageView fullBadgeView;
    private ImageView menuView;

    private LocalStoryViewHolder(View view) {
        super(view);

        titleText = (TextView) view.findViewById(R.id.textview_local_story_main);
        authorText = (TextView) view.findViewById(R.id.textview_local_story_sub1);
        chapterCountText = (TextView) view.findViewById(R.id.textview_local_story_sub2);
        statusText = (TextView) view.findViewById(R.id.textview_local_story_sub3);
        thumbView = (ImageView) view.findViewById(R.id.imageview_local_story_thumb);
        fullBadgeView = (ImageView) view.findViewById(R.id.imageview_local_story_full);
        menuView = (ImageView) view.findViewById(R.id.imageview_local_story_menu);
    }

    public static LocalStoryViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = inflater.inflate(R.layout.view_item_local_story, parent, false);

        return new LocalStoryViewHolder(view);
    }

    @Override
    public void bind(Object item) {
        NovelInfo story = (NovelInfo) item;

        Context context = itemView.getContext();

        titleText.setText(story.getTitle());
        authorText.setText(story.getAuthor());

        // The chapter count fills the format string, and the full suffix is appended only for
        // stories marked full.
        String infoText = String.format(context.getString(R.string.chapter_count_format), story.getChapterCount());
        if (story.isFull()) {
            infoText += context.getString(R.string.full_suffix);
            fullBadgeView.setVisibility(View.VISIBLE);
        } else {
            // Holders are reused for other stories, so the badge has to be hidden again
            // explicitly. INVISIBLE keeps the badge's space, so the layout does not shift from row
            // to row.
            fullBadgeView.setVisibility(View.INVISIBLE);
        }
        chapterCountText.setText(infoText);

        // Write extra info into status view
        if (story.getReadChapterNumber() > 0) {
            // A read chapter number above 0 is shown through chapter_view_format; 0 or a negative
            // number shows the genres instead.
            statusText.setText(String.format(context.getString(R.string.chapter_view_format), story.getReadChapterNumber()));
        } else {
            statusText.setText(story.getGenres());
        }

        // Show the thumbnail image
        ImageLoader.loadRoundedImage(
                story.getCover(),
                thumbView,
                context.getResources().getDimensionPixelSize(R.dimen.story_thumb_width));
    }

    @Override
    public void setSecondaryClickListener(View.OnClickListener onClickListener) {
        // The base class keeps the listener as well, and the same listener is attached to the menu
        // icon so that tapping the icon fires the secondary click.
        super.setSecondaryClickListener(onClickListener);

        menuView.setOnClickListener(onClickListener);
    }
}
