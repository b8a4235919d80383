package app.model;

import java.util.ArrayList;

/**
 * A group starts with no query running. The caller sets loading while it fills the stories.
 */
public class ChapterGroup {
    private String name;
    private ArrayList stories;
    private String url;
    private boolean loading;

    /**
     * The list is stored as passed, not copied, so later changes by the caller show through
     * getStories().
     */
    public ChapterGroup(String name, ArrayList stories, String url) {
        this.name = name;
        this.stories = stories;
        this.url = url;
        this.loading = false;
    }

    public String getName() {
        return name;
    }

    public ArrayList getStories() {
        return stories;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setStories(ArrayList stories) {
        this.stories = stories;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
