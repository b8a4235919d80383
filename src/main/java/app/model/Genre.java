/*
 * Holds a genre's id and title read from a JSON object; fromJson fills both through JsonUtils and
 * returns null instead of throwing when any exception occurs.
 */
package app.model;

import app.util.JsonUtils;

import org.json.JSONObject;

public class Genre {
    private String id;
    private String title;

    public static Genre fromJson(JSONObject json) {
        try {
            Genre genre = new Genre();
            genre.id = JsonUtils.getId(json);
            genre.title = JsonUtils.getString(json, "title", "");
            return genre;
        } catch (Exception e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
