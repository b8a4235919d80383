package com.google.android.gms.tasks;

/**
 * Stand-in for Play services tasks' internal listener entry: told of a finished task, once, unless
 * cancelled first.
 */
interface CancellableListener {
    void dispatch(Task task);

    void cancel();
}
