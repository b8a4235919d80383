/*
 * Holds the views of one story row, inflated from view_item_story by create, and fills them from a
 * NovelInfo in bind: title, relative time with author, chapter count, a suffix and badge for full
 * stories, genre text and the cover image.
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

public class StoryViewHolder extends BaseViewHolder {

    public TextView title;
    public ImageView thumb;
    public TextView genreText;
    public TextView chapterCount;
    TextView time;
    public ImageView fullBadge;

    public StoryViewHolder(View view) {
        super(view);

        title       = view.findViewById(R.id.textview_story_name);
        time        = view.findViewById(R.id.textview_story_time);
        chapterCount= view.findViewById(R.id.textview_story_chapter);
        genreText   = view.findViewById(R.id.textview_story_genre);
        thumb       = view.findViewById(R.id.imageview_story_thumb);
        fullBadge   = view.findViewById(R.id.imageview_story_full);

        // Clips the thumbnail to its view outline, so the image follows the shape that outline
        // gives, such as rounded corners.
        thumb.setClipToOutline(true);
    }

    public static StoryViewHolder create(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.view_item_story, parent, false);
        return new StoryViewHolder(view);
    }

    @Override
    public void bind(Object item) {
        Context context = itemView.getContext();

        NovelInfo story = (NovelInfo) item;

        title.setText(story.getTitle());

        // Joins the relative time and the formatted author with two spaces, on one text view.
        String timeText = story.getRelativeTime().toString() + "  "
           + String.format(context.getString(R.string.author_format), story.getAuthor());
        time.setText(timeText);

        String chapterText = String.format(context.getString(R.string.chapter_count_format), story.getChapterCount());
        // Both branches set the badge visibility because holders are reused for other stories.
        // INVISIBLE keeps the badge's space, so the row layout does not shift.
        if(story.isFull()) {
            chapterText += context.getString(R.string.full_suffix);
            fullBadge.setVisibility(View.VISIBLE);
        } else {
            fullBadge.setVisibility(View.INVISIBLE);
        }
        chapterCount.setText(chapterText);

        genreText.setText(story.getGenres());

        // The cover URL and target view are handed to ImageLoader, which handles the loading.
        ImageLoader.loadImage(story.getCover(), thumb);
    }

}
