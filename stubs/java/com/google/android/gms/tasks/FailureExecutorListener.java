package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

/**
 * Stand-in for Play services tasks' internal failure listener entry: hands a failed task's
 * exception to its listener on the given executor; after cancel() no further dispatch is scheduled.
 */
final class FailureExecutorListener implements CancellableListener {
    private final Object lock = new Object();
    private final Executor executor;
    private OnFailureListener listener;

    FailureExecutorListener(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static Object getLock(FailureExecutorListener owner) {
        return owner.lock;
    }

    static OnFailureListener getListener(FailureExecutorListener owner) {
        return owner.listener;
    }

    @Override
    public void dispatch(Task task) {
        if (task.isSuccessful()) {
            return;
        }
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new FailureRunnable(this, task));
    }

    @Override
    public void cancel() {
        synchronized (lock) {
            listener = null;
        }
    }
}
