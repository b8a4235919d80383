/*
 * Row holder that looks up its child views once. On each bind it fills title, chapter count with a
 * completion suffix and badge, genres and cover from a NovelInfo. Bind clears the rank text, so a
 * caller must call setRank after bind for a rank to show.
 */
package app.trending;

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

/**
 * Row holder for a trending story; the rank view shows the rank number.
 */
public class StoryViewHolder extends BaseViewHolder {

    public TextView nameView;
    public TextView rankView;
    public TextView chapterView;
    public TextView genreView;
    public ImageView thumbView;

    public ImageView fullBadgeView;

    public StoryViewHolder(View view) {
        super(view);
        nameView = (TextView) view.findViewById(R.id.textview_story_name);
        rankView = (TextView) view.findViewById(R.id.textview_story_line);
        chapterView = (TextView) view.findViewById(R.id.textview_story_chapter);
        genreView = (TextView) view.findViewById(R.id.textview_story_genre);
        thumbView = (ImageView) view.findViewById(R.id.imageview_story_thumb);
        fullBadgeView = (ImageView) view.findViewById(R.id.imageview_story_full);
        // Clipping to the outline makes the thumbnail follow the view's outline shape, such as
        // rounded corners from its background.
        thumbView.setClipToOutline(true);
    }

    public static StoryViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_item_trending_story, parent, false);
        return new StoryViewHolder(view);
    }

    @Override
    public void bind(Object item) {
        NovelInfo novel = (NovelInfo) item;
        Context context = itemView.getContext();
        nameView.setText(novel.getTitle());

        // Cleared on each bind so a recycled row never shows a stale rank; setRank fills it
        // afterwards.
        rankView.setText("");
        // chapter_count_format receives the chapter count as its only argument.
        String chapters = String.format(context.getString(R.string.chapter_count_format), novel.getChapterCount());
        if (novel.isFull()) {
            chapters = chapters + context.getString(R.string.full_suffix);
            fullBadgeView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's layout space, unlike GONE. Both branches set visibility,
            // so a recycled row never keeps the previous badge.
            fullBadgeView.setVisibility(View.INVISIBLE);
        }
        chapterView.setText(chapters);

        genreView.setText(novel.getGenres());

        ImageLoader.loadImage(novel.getCover(), thumbView);
    }

    /**
     * Shows the number as given, with no offset; TrendingAdapter passes a 1-based position.
     */
    public void setRank(int rank) {
        rankView.setText(String.valueOf(rank));
    }
}
