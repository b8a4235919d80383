package com.google.android.play.core.integrity;

/**
 * Stand-in for Play Integrity's IntegrityTokenResponse: the integrity token.
 */
public class IntegrityTokenResponse {
    private final String token;

    IntegrityTokenResponse(String token) {
        this.token = token;
    }

    public String token() {
        return token;
    }
}
