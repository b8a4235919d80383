/*
 * Holds the story and chapter being edited, shared by the screens of one activity, plus the list
 * row each editor works on. Screens store a row with setSelectedItem before opening an editor, and
 * the editor reads it back. The text helpers turn the story's flags into display strings and
 * return empty values when no story is set, so callers need not check for null.
 */
package app.mystory;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.norvolor.R;

import java.util.List;

import app.filter.FilterItem;
import app.model.Chapter;
import app.model.NovelInfo;

public class MyStoryViewModel extends ViewModel {

    /**
     * The same object is read and updated by the list and every editor; setStory replaces it for
     * all of them.
     */
    private NovelInfo story;
    private StoryTextItem selectedItem;
    private Chapter chapter;
    private ChapterTextItem selectedChapterItem;

    /**
     * Joins only selected tags in list order, e.g. selected "A" and "C" with "," gives "A,C".
     * Every element must be a FilterItem or the cast throws.
     */
    public String joinSelectedTags(List tags, String separator) {
        StringBuilder joinTags = new StringBuilder();
        for (Object tagItem : tags) {
            FilterItem tag = (FilterItem) tagItem;
            if (tag.isSelected()) {
                if (joinTags.length() > 0) {
                    joinTags.append(separator);
                }
                joinTags.append(tag.getName());
            }
        }

        return joinTags.toString();
    }

    public String getChapterVisibilityText(Context context) {
        if (chapter == null) {
            return "";
        }

        // Chapters have two states only: published shows as public, anything else as private.
        if (chapter.isPublished()) {
            return context.getString(R.string.public_every_one);
        }

        return context.getString(R.string.private_only_me);
    }

    public Chapter getChapter() {
        return chapter;
    }

    public String getChapterId() {
        if (chapter == null) {
            return "";
        }

        return chapter.getId();
    }

    public ChapterTextItem getSelectedChapterItem() {
        return selectedChapterItem;
    }

    public NovelInfo getStory() {
        return story;
    }

    /**
     * Empty string when no story is set, which is then sent as the id in update requests.
     */
    public String getStoryId() {
        NovelInfo story = this.story;
        if (story == null) {
            return "";
        }

        return story.getNovelId();
    }

    public StoryTextItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * An empty array without a story, so the genre screen preselects nothing.
     */
    public String[] getStoryTags() {
        NovelInfo story = this.story;
        if (story == null) {
            return new String[0];
        }

        return story.splitGenres();
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    public void setSelectedChapterItem(ChapterTextItem selectedChapterItem) {
        this.selectedChapterItem = selectedChapterItem;
    }

    public void setStory(NovelInfo story) {
        this.story = story;
    }

    public void setSelectedItem(StoryTextItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    public String getGenreText() {
        NovelInfo story = this.story;
        if (story == null) {
            return "";
        }

        return story.getGenres();
    }

    public String getVisibilityText(Context c) {
        NovelInfo story = this.story;
        if (story == null) {
            return "";
        }

        // Top-published is checked first, so a story flagged both ways shows as public to
        // everyone; published alone gives the limited text.
        if (story.isTopPublished()) {
            return c.getString(R.string.public_every_one);
        }

        if (story.isPublished()) {
            return c.getString(R.string.public_limit);
        }

        return c.getString(R.string.private_only_me);
    }

    public String getStatusText(Context context) {
        NovelInfo story = this.story;
        if (story == null) {
            return "";
        }

        // A story flagged both full and dropped shows as complete, since full is checked first.
        if (story.isFull()) {
            return context.getString(R.string.complete);
        }

        if (story.isDropped()) {
            return context.getString(R.string.dropped);
        }

        return context.getString(R.string.not_full);
    }

}
