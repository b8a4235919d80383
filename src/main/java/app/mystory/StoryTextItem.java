/*
 * A story field row; it only passes id, name, line and thumb to ListItem.
 */
package app.mystory;

import app.adapter.ListItem;

public class StoryTextItem extends ListItem {

    public StoryTextItem(int id, String name, String line, String thumb) {
        super(id, name, line, thumb);
    }

}
