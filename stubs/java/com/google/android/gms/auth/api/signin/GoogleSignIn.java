package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google Sign-In's entry point. The sign-in intent's result hands back the account in
 * its extras: EXTRA_ID_TOKEN (required), EXTRA_DISPLAY_NAME and EXTRA_PHOTO_URL. A test answers
 * the started sign-in intent with such a result intent (for example with Robolectric's
 * receiveResult). A result with no id token fails with SIGN_IN_CANCELLED, as a cancelled sign-in
 * does.
 */
public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_PHOTO_URL = "photoUrl";
    public static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Task<GoogleSignInAccount> task = new Task<>();
        // Any result without an id token counts as cancelled; a real result carries its own status
        // code.
        if (data == null || data.getStringExtra(EXTRA_ID_TOKEN) == null) {
            task.setException(new ApiException(SIGN_IN_CANCELLED, "Sign in cancelled"));
            return task;
        }
        String photoUrl = data.getStringExtra(EXTRA_PHOTO_URL);
        task.setResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID_TOKEN),
                data.getStringExtra(EXTRA_DISPLAY_NAME), photoUrl != null ? Uri.parse(photoUrl) : null));
        return task;
    }
}
