/*
 * Groups one setting id and header title with its ordered option items. getItems returns the live
 * list, so changing selection flags through it changes the section itself, and clearSelections
 * resets every flag.
 */
package app.settings;

import java.util.ArrayList;
import java.util.List;

public class SettingSection {
    private int type;
    private String title;
    private List<SettingItem> items;

    public SettingSection(int type, String title) {
        this.type = type;
        this.title = title;
        this.items = new ArrayList<>();
    }

    public void addItem(SettingItem item) {
        items.add(item);
    }

    public List<SettingItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void clearSelections() {
        for (SettingItem item: items) {
            item.setSelected(false);
        }
    }
}
