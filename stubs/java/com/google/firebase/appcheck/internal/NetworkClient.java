package com.google.firebase.appcheck.internal;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

/**
 * Stand-in for App Check's network client. There is no App Check server here, so it does the
 * server's part itself: it hands out challenges, and exchanges a Play Integrity token made for
 * one of them, once, for an App Check token. It reads the integrity token as the Play Integrity
 * stand-in (IntegrityManager) makes it: URL-safe Base64 of JSON with nonce and packageName.
 */
public class NetworkClient {
    private static final int PLAY_INTEGRITY = 3;
    private static final String TTL = "3600s";

    private final String packageName;
    private final SecureRandom random = new SecureRandom();
    /** Challenges handed out and not yet used. */
    private final Set<String> challenges = new HashSet<>();

    public NetworkClient(FirebaseApp app) {
        this.packageName = app.getApplicationContext().getPackageName();
    }

    /**
     * The body is an empty JSON object; the answer holds the challenge and its ttl.
     */
    public String generatePlayIntegrityChallenge(byte[] body, RetryManager retryManager)
            throws JSONException {
        // retryManager is ignored; Firebase records failures in it to back off.
        new JSONObject(new String(body, StandardCharsets.UTF_8));
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        String challenge = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        synchronized (challenges) {
            challenges.add(challenge);
        }
        return new JSONObject().put("challenge", challenge).put("ttl", TTL).toString();
    }

    /**
     * The body holds playIntegrityToken; it must be of the app and carry a challenge handed out
     * here and not used before.
     */
    public AppCheckTokenResponse exchangeAttestationForAppCheckToken(byte[] body, int attestationType,
            RetryManager retryManager) throws JSONException, FirebaseException {
        if (attestationType != PLAY_INTEGRITY) {
            throw new FirebaseException("Unsupported attestation type " + attestationType);
        }
        String integrityToken = new JSONObject(new String(body, StandardCharsets.UTF_8)).getString("playIntegrityToken");
        JSONObject verdict;
        try {
            verdict = new JSONObject(new String(Base64.getUrlDecoder().decode(integrityToken), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            throw new FirebaseException("Integrity token is not readable");
        }
        boolean issued;
        synchronized (challenges) {
            issued = challenges.remove(verdict.optString("nonce"));
        }
        if (!issued || !packageName.equals(verdict.optString("packageName"))) {
            throw new FirebaseException("Integrity token was not made for a challenge of this app");
        }
        // App Check's server returns a signed JWT; this token is a random UUID.
        return new AppCheckTokenResponse(UUID.randomUUID().toString(), TTL);
    }
}
