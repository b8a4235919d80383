package app.model;

import java.util.ArrayList;

/**
 * A group starts unloaded. The caller marks it loaded with setLoaded after filling stories.
 */
public class ChapterGroup {
    private String name;
    private ArrayList stories;
    private String url;
    private boolean loaded;

    /**
     * The list is stored as passed, not copied, so later changes by the caller show through
     * getStories().
     */
    public ChapterGroup(String name, ArrayList stories, String url) {
        this.name = name;
        this.stories = stories;
        this.url = url;
        this.loaded = false;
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

    public boolean getLoaded() {
        return loaded;
    }

    public void setStories(ArrayList stories) {
        this.stories = stories;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
