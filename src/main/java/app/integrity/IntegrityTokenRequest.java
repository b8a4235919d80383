/*
 * Holds one Play Integrity token and renders it as a JSON object with the single field
 * playIntegrityToken, which is the body of the exchange call.
 */
package app.integrity;

import org.json.JSONException;
import org.json.JSONObject;

class IntegrityTokenRequest {
    private final String token;

    public IntegrityTokenRequest(String token) {
        this.token = token;
    }

    public String toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("playIntegrityToken", token);
        return object.toString();
    }
}
