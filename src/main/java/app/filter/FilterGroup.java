package app.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter section with an id used by ViewUtils lookups. The expanded flag also serves as the
 * multi-select flag in FilterAdapter.
 */
public class FilterGroup {

    private List items;
    private int id;
    private String title;
    private boolean expanded = false;

    public FilterGroup(int id, String title) {
        this.id = id;
        this.title = title;
        items = new ArrayList();
    }

    public void addItem(FilterItem item) {
        this.items.add(item);
    }

    /**
     * Returns the live list. Selection changes made through it are what getSelectedItemsCsv and
     * the ViewUtils getters read.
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

    public boolean isExpanded() {
        return expanded;
    }

    public void clearSelection() {
        for (FilterItem item : (List<FilterItem>) items) {
            item.setSelected(false);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Selected names in list order, joined by commas without spaces. With items A, B, C and A and
     * C selected this gives "A,C"; with none selected it gives "".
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
