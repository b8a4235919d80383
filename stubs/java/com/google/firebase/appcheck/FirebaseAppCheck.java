package com.google.firebase.appcheck;

import com.google.android.gms.tasks.Task;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;

/**
 * Stand-in for Firebase App Check. Tokens come from the provider the app installs; a token is kept
 * and handed out again until it expires or a refresh is forced. With no provider installed, the
 * token task fails.
 */
public class FirebaseAppCheck {
    private static final FirebaseAppCheck instance = new FirebaseAppCheck();

    private PlayIntegrityAppCheckProviderFactory provider;
    private AppCheckToken token;

    public static FirebaseAppCheck getInstance() {
        // Unlike Firebase, this works before FirebaseApp.initializeApp.
        return instance;
    }

    public synchronized void installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory provider) {
        this.provider = provider;
        this.token = null;
    }

    public synchronized Task<AppCheckToken> getAppCheckToken(boolean forceRefresh) {
        Task<AppCheckToken> task = new Task<>();
        if (provider == null) {
            task.setException(new IllegalStateException("No App Check provider is installed"));
            return task;
        }
        if (forceRefresh || token == null || token.expireTimeMillis <= System.currentTimeMillis()) {
            token = provider.createToken();
        }
        task.setResult(token);
        return task;
    }
}
