/*
 * Holds one section of the feature list: an int type, a title, an untyped item list and an
 * expanded flag. FeatureSectionViewHolder reads the title and flag to lay out the section header.
 */
package app.home.feature;

import java.util.ArrayList;

public class FeatureSection
{
    public int type;
    private String title;
    private ArrayList items;
    private boolean loaded;
    /**
     * Starts false, so a new section shows its header arrow.
     */
    private boolean expanded = false;

    public FeatureSection(int type, String title, ArrayList items)
    {
        this.type = type;
        this.title = title;
        this.items = items;
        this.loaded = false;
    }

    public String getTitle()
    {
        return title;
    }

    public ArrayList getItems()
    {
        return items;
    }

    public int getType()
    {
        return type;
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

    /**
     * Stores the caller's list itself, and getItems hands back that same reference.
     */
    public void setItems(ArrayList items)
    {
        this.items = items;
    }
}
