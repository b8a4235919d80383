package com.google.firebase.appcheck.internal;

import com.google.firebase.appcheck.AppCheckToken;

/**
 * Stand-in for App Check's DefaultAppCheckToken, only its construction from a token response: the
 * token of the response, expiring its time to live from now.
 */
public final class DefaultAppCheckToken {

    private DefaultAppCheckToken() {
    }

    public static AppCheckToken constructFromAppCheckTokenResponse(AppCheckTokenResponse response) {
        long ttlSeconds = Long.parseLong(response.getTimeToLive().replace("s", ""));
        return new AppCheckToken(response.getToken(), System.currentTimeMillis() + ttlSeconds * 1000);
    }
}
