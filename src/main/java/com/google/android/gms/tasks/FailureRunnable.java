/*
 * Delivers a failed task's exception to the failure listener held by its owner, running on the
 * owner's executor. It reads the listener under the owner's lock, so a cancelled owner delivers
 * nothing. A task without an exception makes checkNotNull throw.
 */
package com.google.android.gms.tasks;

import com.google.common.base.Preconditions;

final class FailureRunnable implements Runnable {
    final Task task;
    final FailureExecutorListener owner;

    FailureRunnable(FailureExecutorListener owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (FailureExecutorListener.getLock(this.owner)) {
            if (FailureExecutorListener.getListener(this.owner) != null) {
                FailureExecutorListener.getListener(this.owner)
                        .onFailure(Preconditions.checkNotNull(this.task.getException()));
            }
        }
    }
}
