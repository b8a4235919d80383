/*
 * Carries one filter choice: an action code, an icon name, a category and a sort key, all set at
 * construction. A group id can be added later.
 */
package app.home.feature;

/**
 * Public fields; groupId is left null until setGroupId is called.
 */
public class FilterOption
{
    public int action;
    public String iconName;
    public String category;
    public String sortKey;
    public String groupId;

    public FilterOption(int action, String iconName, String category, String sortKey)
    {
        this.action = action;
        this.iconName = iconName;
        this.category = category;
        this.sortKey = sortKey;
    }

    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }
}
