package com.facebook;

/**
 * Stand-in for the Facebook SDK's AccessToken, as the login result handed it back.
 */
public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
