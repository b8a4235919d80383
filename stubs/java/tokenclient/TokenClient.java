package tokenclient;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play Integrity's IntegrityManager. There is no Play Integrity service here, so the
 * device makes the token itself: URL-safe Base64 of JSON with the request's nonce, its cloud
 * project number and the app's package name. A request without a nonce fails.
 */
public class TokenClient {
    private final String packageName;

    TokenClient(String packageName) {
        this.packageName = packageName;
    }

    public Task<TokenResponse> requestIntegrityToken(TokenRequestBuilder.Request request) {
        Task<TokenResponse> task = new Task<>();
        if (request.challenge == null || request.challenge.isEmpty()) {
            task.setException(new IllegalArgumentException("Nonce is missing"));
            return task;
        }
        try {
            String json = new JSONObject()
                    .put("nonce", request.challenge)
                    .put("cloudProjectNumber", request.projectNumber)
                    .put("packageName", packageName)
                    .toString();
            task.setResult(new TokenResponse(
                    Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8))));
        } catch (JSONException e) {
            task.setException(e);
        }
        return task;
    }
}
