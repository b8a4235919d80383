package app.home.feature;

/**
 * Public fields; sort is left null until setSort is called.
 */
public class FilterOption
{
    public int position;
    public String slug;
    public String category;
    public String sortKey;
    public String sort;

    public FilterOption(int position, String slug, String category, String sortKey)
    {
        this.position = position;
        this.slug = slug;
        this.category = category;
        this.sortKey = sortKey;
    }

    public void setSort(String sort)
    {
        this.sort = sort;
    }
}
