package app.filter;

/**
 * One selectable option of a filter group (also a genre tag of the story editor). The id is the
 * option's position in its resource array; the name is what is shown and sent to the server.
 */
public class FilterItem {

    /**
     * Fixed once built; only the selected flag changes.
     */
    private int id;
    private String name;
    private boolean selected;

    public FilterItem(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes the flag only; whoever holds the item decides when to save it.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
