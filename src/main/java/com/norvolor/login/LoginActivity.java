/*
 * Login screen that offers Facebook and Google sign-in. Each provider yields a token, which
 * AuthRepository exchanges for a User. On success the user is stored in UserSession, the API
 * client gets auth headers, the device token is registered, external links are refreshed and the
 * screen closes. onActivityResult sends request code 777 to the Google handling and every other
 * code to the Facebook CallbackManager. Both providers are signed out during setup, so each visit
 * starts a new sign-in.
 */
package com.norvolor.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.norvolor.MainApplication;
import com.norvolor.R;
import com.norvolor.layout.TopNavigation;

import java.util.Arrays;

import app.model.User;
import app.util.ApiErrorUtils;
import app.util.DeviceTokenUtils;
import app.util.ToastUtils;

import api.ApiClient;

import app.links.ExternalLinks;
import session.UserSession;

import base.BaseActivity;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "LoginActivity";

    private CallbackManager callbackManager;
    private GoogleSignInClient googleSignInClient;


    private void startGoogleSignIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // This code must match the one checked in onActivityResult, or the result goes to the
        // Facebook handler.
        startActivityForResult(signInIntent, 777);
    }

    private void showSignInError(int errorCode, String errorMessage) {
        // A message from the server is preferred; without one the error code is turned into a
        // text.
        if (errorMessage != null && !errorMessage.isEmpty()) {
            ToastUtils.showToast(errorMessage);
        } else {
            ToastUtils.showToast(ApiErrorUtils.getErrorString(errorCode));
        }
    }

    private void onLoginSuccess(User user) {
        // The application context lets the toast outlive this activity, which finishes below.
        Toast.makeText(getApplicationContext(), R.string.login_success_message, Toast.LENGTH_SHORT).show();

        // Session and auth headers are set before the token registration and link refresh that
        // follow, and finish comes last.
        UserSession.getInstance().setUser(user);

        ApiClient.getInstance().setAuthHeaders(user);

        DeviceTokenUtils.fetchAndRegisterToken(MainApplication.getAppContext());

        ExternalLinks.getInstance().refresh();
        finish();
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled. The photo is
            // optional and becomes an empty string when absent.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String photoURL = "";
            if (account.getPhotoUrl() != null) {
                photoURL = account.getPhotoUrl().toString();
            }
            loginWithGoogle(account.getIdToken(), account.getDisplayName(), photoURL);
        } catch (ApiException e) {
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            // The raw status code is both logged and shown to the user.
            ToastUtils.showToast("signInResult:failed code=" + e.getStatusCode());
        }
    }

    private void setupFacebookLogin() {
        // Logging out first drops any cached Facebook session, so the button starts a new login.
        LoginManager.getInstance().logOut();
        LoginButton loginButton = findViewById(R.id.login_button);
        loginButton.setPermissions(Arrays.asList("email", "public_profile"));

        // Callback registration
        callbackManager = CallbackManager.Factory.create();
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                handleLoginResult(loginResult);
            }

            public void handleLoginResult(LoginResult loginResult) {
                // Only the access token string is sent to the server.
                loginWithFacebook(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                ToastUtils.showToast(exception.getLocalizedMessage());
            }
        });
    }

    private void setupGoogleLogin() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_web_client_id))
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        // Signing out makes the account chooser appear again instead of silently reusing the last
        // account.
        googleSignInClient.signOut();
        // Get the SignInButton and set its size.
        SignInButton googleSignInButton = findViewById(R.id.google_sign_in_button);
        googleSignInButton.setSize(SignInButton.SIZE_WIDE);
        // Clicks go to this activity's onClick, which starts the Google intent.
        googleSignInButton.setOnClickListener(this);
    }

    private void loginWithFacebook(String token) {
        AuthRepository.loginWithFacebook(token, new AuthRepository.AuthCallback() {
            @Override
            public void onSuccess(User user) {
                onLoginSuccess(user);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                showSignInError(errorCode, errorMessage);
            }
        });
    }

    private void loginWithGoogle(String idToken, String name, String photoUrl) {
        AuthRepository.loginWithGoogle(idToken, name, photoUrl, new AuthRepository.AuthCallback(){
            @Override
            public void onSuccess(User user) {
                onLoginSuccess(user);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                showSignInError(errorCode, errorMessage);
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 777 is the Google sign-in request.
        if (requestCode == 777) {
            // The task fails when the sign-in was cancelled, and handleGoogleSignInResult then
            // reports that failure.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else {
            // Pass the activity result back to the Facebook SDK
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the Google button is routed here; the Facebook button uses its own registered
        // callback.
        switch (v.getId()) {
            case R.id.google_sign_in_button:
                startGoogleSignIn();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        TopNavigation navigation = findViewById(R.id.top_navigation_login);
        navigation.setTitle(getString(R.string.login_navigation_title));
        navigation.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back closes the screen without signing in.
                finish();
            }
        });

        // Both setups look up their buttons, so they must run after setContentView has inflated
        // the layout.
        setupFacebookLogin();
        setupGoogleLogin();
    }
}
