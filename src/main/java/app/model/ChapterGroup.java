package app.model;

import java.util.ArrayList;

/**
 * A group starts unloaded. The caller marks it loaded with setLoaded after filling chapters.
 */
public class ChapterGroup {
    private String name;
    private ArrayList chapters;
    private String url;
    private boolean loaded;

    /**
     * The list is stored as passed, not copied, so later changes by the caller show through
     * getChapters().
     */
    public ChapterGroup(String name, ArrayList chapters, String url) {
        this.name = name;
        this.chapters = chapters;
        this.url = url;
        this.loaded = false;
    }

    public String getName() {
        return name;
    }

    public ArrayList getChapters() {
        return chapters;
    }

    public String getUrl() {
        return url;
    }

    public boolean getLoaded() {
        return loaded;
    }

    public void setChapters(ArrayList chapters) {
        this.chapters = chapters;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
