package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' OnFailureListener: told the exception of a task that failed.
 */
public interface OnFailureListener {
    void onFailure(Exception exception);
}
