package app.integrity;

import com.google.common.base.Preconditions;

import org.json.JSONException;
import org.json.JSONObject;

import strings.JsonStringUtils;

import com.google.firebase.FirebaseException;

/**
 * Response from the server after requesting the challenge.
 */
class ChallengeResponse {
    private String challenge;

    private String ttl;

    private ChallengeResponse(String challenge, String ttl) {
        Preconditions.checkNotNull(challenge);
        Preconditions.checkNotNull(ttl);
        this.challenge = challenge;
        this.ttl = ttl;
    }

    /**
     * An absent or empty challenge or ttl is treated as missing, so both must be non-empty or
     * FirebaseException is thrown. Malformed JSON surfaces as JSONException.
     */
    static public ChallengeResponse parse(String json)
            throws JSONException, FirebaseException {
        JSONObject object = new JSONObject(json);
        String challenge = JsonStringUtils.emptyToNull(object.optString("challenge"));
        String ttl = JsonStringUtils.emptyToNull(object.optString("ttl"));

        if (challenge == null || ttl == null) {
            throw new FirebaseException("Unexpected server response.");
        }

        return new ChallengeResponse(challenge, ttl);
    }

    /**
     * Never null on a parsed instance, since parse and the constructor both reject null.
     */
    public String getChallenge() {
        return challenge;
    }
}
