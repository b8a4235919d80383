package com.google.android.play.core.integrity;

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
public class IntegrityManager {
    private final String packageName;

    IntegrityManager(String packageName) {
        this.packageName = packageName;
    }

    public Task<IntegrityTokenResponse> requestIntegrityToken(IntegrityTokenRequest request) {
        Task<IntegrityTokenResponse> task = new Task<>();
        if (request.nonce == null || request.nonce.isEmpty()) {
            task.setException(new IllegalArgumentException("Nonce is missing"));
            return task;
        }
        try {
            String json = new JSONObject()
                    .put("nonce", request.nonce)
                    .put("cloudProjectNumber", request.cloudProjectNumber)
                    .put("packageName", packageName)
                    .toString();
            // Play Integrity gives an encrypted, signed token; this one is unsigned Base64 JSON.
            task.setResult(new IntegrityTokenResponse(
                    Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8))));
        } catch (JSONException e) {
            task.setException(e);
        }
        return task;
    }
}
