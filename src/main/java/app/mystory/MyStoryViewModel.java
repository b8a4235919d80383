package app.mystory;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.norvolor.R;

import java.util.List;

import app.filter.FilterItem;
import app.model.Chapter;
import app.model.NovelInfo;

/**
 * Story editing state shared across the editor screens through the activity scope. Getters return
 * "" or an empty array while no story is set.
 */
public class MyStoryViewModel extends ViewModel {

    private NovelInfo story;
    private StoryTextItem selectedItem;
    private Chapter privacySettings;
    private ChapterTextItem listType;

    /**
     * Joins only selected tags in list order, e.g. selected "A" and "C" with "," gives "A,C".
     * Every element must be a FilterItem or the cast throws.
     */
    public String joinSelectedTags(List tags, String separator) {
        StringBuilder joinTags = new StringBuilder();
        for (Object tagItem : tags) {
            FilterItem tag = (FilterItem) tagItem;
            if (tag.isSelected()) {
                // The separator goes only between names, never leading or trailing.
                if (joinTags.length() > 0) {
                    joinTags.append(separator);
                }
                joinTags.append(tag.getName());
            }
        }

        return joinTags.toString();
    }

    public String getPrivacyText(Context context) {
        Chapter privacySettings = this.privacySettings;
        if (privacySettings == null) {
            return "";
        }

        if (privacySettings.isPublished()) {
            return context.getString(R.string.public_every_one);
        }

        return context.getString(R.string.private_only_me);
    }

    public Chapter getPrivacySettings() {
        return privacySettings;
    }

    public String getPrivacyName() {
        Chapter privacySettings = this.privacySettings;
        if (privacySettings == null) {
            return "";
        }

        // Returns the settings' id as the privacy name.
        return privacySettings.getId();
    }

    public ChapterTextItem getListType() {
        return listType;
    }

    public NovelInfo getStory() {
        return story;
    }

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

    public String[] getStoryTags() {
        NovelInfo story = this.story;
        if (story == null) {
            return new String[0];
        }

        return story.splitGenres();
    }

    public void setPrivacySettings(Chapter privacySettings) {
        this.privacySettings = privacySettings;
    }

    public void setListType(ChapterTextItem listType) {
        this.listType = listType;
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

        // Top-published wins over published, so a story with both flags shows "everyone".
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

        // Full is checked before dropped, so a story flagged as both shows complete.
        if (story.isFull()) {
            return context.getString(R.string.complete);
        }

        if (story.isDropped()) {
            return context.getString(R.string.dropped);
        }

        return context.getString(R.string.not_full);
    }

}
