package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookCallback: told how a login ended.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
