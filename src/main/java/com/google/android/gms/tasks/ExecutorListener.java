/*
 * Forwards task completion to an OnCompleteListener on a chosen executor and lets that delivery be
 * cancelled. dispatch checks under the lock that the listener is still set, then posts a
 * CompleteRunnable. cancel clears the listener under the same lock. The static accessors expose
 * the lock and the listener to other classes in the package.
 */
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

final class ExecutorListener implements CancellableListener {
    private final Object lock = new Object();
    private final Executor executor;
    private OnCompleteListener listener;

    public ExecutorListener(Executor executor, OnCompleteListener onCompleteListener) {
        this.executor = executor;
        this.listener = onCompleteListener;
    }

    static OnCompleteListener getListener(ExecutorListener executorListener) {
        return executorListener.listener;
    }

    static Object getLock(ExecutorListener executorListener) {
        return executorListener.lock;
    }

    @Override
    public final void dispatch(Task task) {
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new CompleteRunnable(this, task));
    }

    @Override
    public final void cancel() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }
}
