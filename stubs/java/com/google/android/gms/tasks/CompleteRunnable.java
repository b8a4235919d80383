package com.google.android.gms.tasks;

/**
 * Stand-in for Play services tasks' internal completion runnable: runs on the listener's executor
 * and calls its listener, unless it was cancelled meanwhile.
 */
final class CompleteRunnable implements Runnable {
    private final ExecutorListener owner;
    private final Task task;

    CompleteRunnable(ExecutorListener owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (ExecutorListener.getLock(owner)) {
            OnCompleteListener listener = ExecutorListener.getListener(owner);
            if (listener != null) {
                listener.onComplete(task);
            }
        }
    }
}
