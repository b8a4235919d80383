package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stand-in for Play services' Task: the result of an asynchronous call, completed or failed once by
 * the call that made it. Listeners run on the main thread: at once when the task is already done,
 * otherwise when it finishes.
 */
public class Task<TResult> {
    private final List<CancellableListener> pending = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    /**
     * Public here; the real Task is completed through a TaskCompletionSource instead.
     */
    public void setResult(TResult result) {
        finish(result, null);
    }

    public void setException(Exception exception) {
        finish(null, exception);
    }

    private void finish(TResult result, Exception exception) {
        List<CancellableListener> listeners;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            listeners = new ArrayList<>(pending);
            pending.clear();
        }
        for (CancellableListener listener : listeners) {
            listener.dispatch(this);
        }
    }

    private static void onMainThread(Runnable listener) {
        // Runs inline when already on the main thread; the real Task always posts to the main
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.run();
        } else {
            new Handler(Looper.getMainLooper()).post(listener);
        }
    }

    private Task<TResult> whenDone(Runnable listener) {
        return whenDone(new ExecutorListener(Task::onMainThread, task -> listener.run()));
    }

    private Task<TResult> whenDone(CancellableListener listener) {
        synchronized (this) {
            if (!complete) {
                pending.add(listener);
                return this;
            }
        }
        listener.dispatch(this);
        return this;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public synchronized TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // The real Task throws RuntimeExecutionException, a subclass of RuntimeException.
            throw new RuntimeException(exception);
        }
        return result;
    }

    /**
     * Throws the failure itself when it is of the given type.
     */
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        Exception failure = getException();
        if (exceptionType.isInstance(failure)) {
            throw exceptionType.cast(failure);
        }
        return getResult();
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return whenDone(() -> {
            if (isSuccessful()) {
                listener.onSuccess(result);
            }
        });
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return whenDone(new FailureExecutorListener(Task::onMainThread, listener));
    }

    /**
     * Once this task has succeeded, the continuation makes the next task on the executor, and the
     * returned task finishes as that one does. A failure of this task or of the continuation fails
     * the returned task without calling further.
     */
    public <TContinuationResult> Task<TContinuationResult> onSuccessTask(Executor executor,
            SuccessContinuation<? super TResult, TContinuationResult> continuation) {
        Task<TContinuationResult> next = new Task<>();
        whenDone(new ExecutorListener(executor, task -> {
            if (!isSuccessful()) {
                next.setException(getException());
                return;
            }
            Task<TContinuationResult> following;
            try {
                following = continuation.then(getResult());
            } catch (Exception e) {
                next.setException(e);
                return;
            }
            following.whenDone(new ExecutorListener(Runnable::run, done -> {
                if (following.isSuccessful()) {
                    next.setResult(following.getResult());
                } else {
                    next.setException(following.getException());
                }
            }));
        }));
        return next;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return whenDone(() -> listener.onComplete(this));
    }

    /**
     * The listener is dropped when the activity is destroyed before the task finishes.
     */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return whenDone(() -> {
            // Checks only for destruction on delivery; the real Task drops the listener when the
            // activity stops.
            if (!activity.isDestroyed()) {
                listener.onComplete(this);
            }
        });
    }
}
