package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's login button. A click starts the login intent (ACTION_LOGIN,
 * with the asked permissions) for a result with REQUEST_CODE; the result goes through the
 * callback manager to the registered callback (see LoginManager for what the result carries).
 */
public class LoginButton extends Button {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 64206;

    private List<String> permissions = new ArrayList<>();

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed label, unlike the SDK's button, which takes its text from its own resources.
        setText("Đăng nhập bằng Facebook");
        setOnClickListener(v -> {
            Context base = getContext();
            while (!(base instanceof Activity) && base instanceof ContextWrapper) {
                base = ((ContextWrapper) base).getBaseContext();
            }
            ((Activity) base).startActivityForResult(new Intent(ACTION_LOGIN)
                    .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
        });
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerLoginCallback(callback);
    }
}
