/*
 * Holds one titled, ordered list of filter items and reports which of them are selected.
 */
package app.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter section with an id used by ViewUtils lookups. FilterAdapter lets several items of a
 * multiSelect group be chosen at once.
 */
public class FilterGroup {

    private List items;
    private int id;
    private String title;
    private boolean multiSelect = false;

    public FilterGroup(int id, String title) {
        this.id = id;
        this.title = title;
        items = new ArrayList();
    }

    public void addItem(FilterItem item) {
        this.items.add(item);
    }

    /**
     * Returns the live list, not a copy; FilterAdapter and ViewUtils change selection through it.
     */
    public List getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * Used by single-choice groups before marking the new item.
     */
    public void clearSelection() {
        for (FilterItem item : (List<FilterItem>) items) {
            item.setSelected(false);
        }
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Joins the selected names in list order with commas and no spaces: for A (selected), B, C
     * (selected) it returns "A,C", and with nothing selected it returns an empty string.
     */
    public String getSelectedItemsCsv() {
        StringBuilder sb = new StringBuilder();
        for (FilterItem i : (List<FilterItem>) getItems()) {
            if (i.isSelected()) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(i.getName());
            }
        }
        return sb.toString();
    }
}
