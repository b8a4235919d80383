package tasks;

import com.google.common.base.Preconditions;

/**
 * Runs on the owner's executor and delivers the task's exception to the owner's listener, if it is
 * still set.
 */
final class FailureRunnable implements Runnable {
    final Task task;
    final TaskImpl owner;

    FailureRunnable(TaskImpl owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        // Holding the owner's lock keeps cancel() from clearing the listener between the null
        // check and the call.
        synchronized (TaskImpl.getLock(this.owner)) {
            if (TaskImpl.getListener(this.owner) != null) {
                // Fails fast with the precondition check if the task carries no exception.
                TaskImpl.getListener(this.owner).onFailure((Exception) Preconditions.checkNotNull(this.task.getException()));
            }
        }
    }
}
