package com.google.firebase.appcheck.internal;

/**
 * Stand-in for App Check's token response: the App Check token and how long it lives ("3600s").
 */
public class AppCheckTokenResponse {
    private final String token;
    private final String timeToLive;

    AppCheckTokenResponse(String token, String timeToLive) {
        this.token = token;
        this.timeToLive = timeToLive;
    }

    public String getToken() {
        return token;
    }

    public String getTimeToLive() {
        return timeToLive;
    }
}
