/*
 * Data for a list row: id, name, a line of text and a thumbnail reference. Only the thumbnail can
 * change after construction.
 */
package app.adapter;

public abstract class ListItem {

    private int id;
    private String name;
    private String thumb;
    private String line;

    /**
     * Arguments come in the order id, name, line, thumb, which differs from the field order.
     */
    public ListItem(int id, String name, String line, String thumb) {
        this.id = id;
        this.name = name;
        this.line = line;
        this.thumb = thumb;
    }

    public String getThumb() {
        return thumb;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getLine() {
        return line;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
