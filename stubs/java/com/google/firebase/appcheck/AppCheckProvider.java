package com.google.firebase.appcheck;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase App Check's AppCheckProvider: gets an App Check token by its own kind of
 * attestation.
 */
public interface AppCheckProvider {
    Task<AppCheckToken> getToken();
}
