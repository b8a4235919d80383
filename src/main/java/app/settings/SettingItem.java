package app.settings;

/**
 * One choice of a SettingSection shown as a chip; id is its index in the section's array (the
 * value ReaderSettings stores) and title the text on the chip.
 */
public class SettingItem {
    private int id;
    private String title;
    /**
     * This is the only mutable field; the section updates it as chips are picked, while id and
     * title stay fixed.
     */
    private boolean selected;

    public SettingItem(int id, String title, boolean selected) {
        this.id = id;
        this.title = title;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
