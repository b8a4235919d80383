package provider;

import com.google.android.gms.tasks.Task;
import com.google.firebase.appcheck.AppCheckToken;

/**
 * Stand-in for Firebase App Check's AppCheckProvider: gets an App Check token by its own kind of
 * attestation.
 */
public interface TokenSource {
    Task<AppCheckToken> requestToken();
}
