/*
 * Serializes an empty JSON object, giving the challenge request body.
 */
package app.integrity;

import org.json.JSONObject;

class EmptyTokenRequest {

    public EmptyTokenRequest() {
    }

    public String toJson() {
        JSONObject result = new JSONObject();
        return result.toString();
    }
}
