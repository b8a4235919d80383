/*
 * Holds one story entry of a read list, parsed from JSON where the entry's own id and story_id sit
 * at the top level and the title, author and cover come from a nested story object.
 */
package app.readlist;

import app.util.JsonUtils;

import org.json.JSONObject;

public class ReadListStory {
    private String id = "";
    private String storyId = "";
    private String title = "";
    private String author = "";
    private String cover = "";

    /**
     * Returns null if any of these keys is missing or has the wrong type, because every exception
     * is caught, so all five fields are required.
     */
    public static ReadListStory fromJson(JSONObject jsonObject) {
        try {
            ReadListStory readListStory = new ReadListStory();
            readListStory.id = JsonUtils.getId(jsonObject);
            readListStory.storyId = JsonUtils.getObjectId(jsonObject, "story_id");
            JSONObject storyObject = jsonObject.getJSONObject("story");
            readListStory.title = storyObject.getString("title");
            readListStory.author = storyObject.getString("author");
            readListStory.cover = storyObject.getString("cover");

            return readListStory;
        } catch (Exception e) {
            return null;
        }
    }

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }

    public String getId() {
        return id;
    }

    public String getStoryId() {
        return storyId;
    }

    public String getTitle() {
        return title;
    }

}
