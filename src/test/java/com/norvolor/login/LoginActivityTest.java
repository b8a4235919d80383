/*
 * Robolectric tests for LoginActivity's Google and Facebook buttons against the local server. Each
 * test taps a button and answers the started sign-in activity with a result intent. A test then
 * checks the toast, UserSession, ApiClient headers, the push-token time and whether the activity
 * finishes. The server decides from the token alone which user signs in or whether the sign-in is
 * refused.
 */
package com.norvolor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.norvolor.R;
import com.norvolor.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import api.ApiClient;
import api.JsonCallback;
import api.SessionApi;
import app.model.User;
import app.util.DeviceTokenUtils;
import session.UserSession;

/**
 * Signing in with Google or Facebook against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Rebuilt in setUp for every test, after TestSupport.begin.
     */
    private LoginActivity activity;

    @Before
    public void setUp() {
        TestSupport.begin();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    /** Taps the button and answers the sign-in it started as the account picker or Facebook would. */
    private void answer(int button, int resultCode, Intent result) {
        // The click starts the sign-in activity, and getNextStartedActivity hands back that intent
        // so the result can be matched to it.
        activity.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // receiveResult delivers the result code and data to the activity as if the started
        // activity had returned them.
        shadow.receiveResult(shadow.getNextStartedActivity(), resultCode, result);
        // Idling the main looper runs the work posted while the result is handled; network replies
        // still need idleUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void googleSignInKeepsTheUserWhoseRequestsThenCarryTheirAccount() {
        // The local server accepts this ID token and creates or finds the user under the given
        // display name.
        answer(R.id.google_sign_in_button, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "google:haiyen")
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Hải Yến"));
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals("Đăng nhập thành công", ShadowToast.getTextOfLatestToast());
        User user = UserSession.getInstance().getUser();
        assertEquals("Hải Yến", user.getName());
        // Later requests are authorised by the header that ApiClient now holds, which must be the
        // session user's access token.
        assertEquals(user.getAccessToken(), ApiClient.getInstance().getHeaders().get("Authorization"));
        // The push token is registered for the user.
        TestSupport.idleUntil(() -> DeviceTokenUtils.getTokenTime(activity) > 0);

        // A one-element array lets the anonymous callback store its answer for the test thread to
        // read.
        String[] account = new String[1];
        SessionApi.getAccount(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                account[0] = result.optJSONObject("data").optString("user_id");
            }

            @Override
            public void onFailure(int statusCode, JSONObject error) {
                // A refusal is stored as text too, so the wait below ends and the assert fails
                // with the status code instead of waiting until idleUntil gives up.
                account[0] = "refused " + statusCode;
            }
        });
        TestSupport.idleUntil(() -> account[0] != null);
        assertEquals(user.getUserId(), account[0]);
    }

    @Test
    public void facebookSignInFindsTheUserOfTheToken() {
        // The server maps this Facebook access token to the existing user u5.
        answer(R.id.login_button, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "facebook:100002"));
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals("u5", UserSession.getInstance().getUser().getUserId());
    }

    @Test
    public void aRefusedSignInShowsTheServersMessage() {
        // The server refuses the token "expired", so no user is stored and the activity stays
        // open.
        answer(R.id.google_sign_in_button, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "expired").putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "A"));
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Đăng nhập không thành công", ShadowToast.getTextOfLatestToast());
        assertNull(UserSession.getInstance().getUser());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCancelledSignInLeavesTheUserSignedOut() {
        // Both buttons are answered with RESULT_CANCELED on the same activity, and neither may
        // sign in or finish it.
        answer(R.id.login_button, Activity.RESULT_CANCELED, null);
        answer(R.id.google_sign_in_button, Activity.RESULT_CANCELED, null);
        assertNull(UserSession.getInstance().getUser());
        assertFalse(activity.isFinishing());
    }
}
