package com.google.firebase.appcheck;

/**
 * Stand-in for Firebase App Check's token: the token string and when it expires.
 */
public class AppCheckToken {
    private final String token;
    final long expireTimeMillis;

    public AppCheckToken(String token, long expireTimeMillis) {
        this.token = token;
        this.expireTimeMillis = expireTimeMillis;
    }

    public String getToken() {
        return token;
    }
}
