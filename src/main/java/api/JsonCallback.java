/*
 * Receives one API outcome: the parsed reply on success, or a status code with an optional JSON
 * body.
 */
package api;

import org.json.JSONObject;

public interface JsonCallback {
    void onSuccess(JSONObject object);
    void onFailure(int statusCode, JSONObject result);
}
