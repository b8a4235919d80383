package com.google.firebase.appcheck.playintegrity;

import com.google.firebase.appcheck.AppCheckToken;

import java.util.UUID;

/**
 * Stand-in for App Check's Play Integrity provider factory. With no Play Integrity service here,
 * it makes each token on the device; a token is valid for one hour.
 */
public class PlayIntegrityAppCheckProviderFactory {
    private static final PlayIntegrityAppCheckProviderFactory instance = new PlayIntegrityAppCheckProviderFactory();

    public static PlayIntegrityAppCheckProviderFactory getInstance() {
        return instance;
    }

    public AppCheckToken createToken() {
        return new AppCheckToken(UUID.randomUUID().toString(), System.currentTimeMillis() + 60 * 60 * 1000);
    }
}
