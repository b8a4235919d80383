package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

/**
 * Stand-in for the Facebook SDK's LoginManager. The login's result intent hands back the access
 * token in its extra EXTRA_ACCESS_TOKEN; a test answers the login intent that the login button
 * started with such a result intent (for example with Robolectric's receiveResult). A cancelled
 * result is a cancel; any other result without a token is an error. No token is made up.
 */
public class LoginManager {
    public static final String EXTRA_ACCESS_TOKEN = "accessToken";

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * The stand-in keeps no access token, so there is nothing to forget.
     */
    public void logOut() {
    }

    public void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String token = data != null ? data.getStringExtra(EXTRA_ACCESS_TOKEN) : null;
        if (token != null) {
            callback.onSuccess(new LoginResult(new AccessToken(token)));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("Login failed: the result has no access token"));
        }
    }
}
