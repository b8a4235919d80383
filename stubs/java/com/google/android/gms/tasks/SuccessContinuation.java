package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' SuccessContinuation: makes the next task from a successful result.
 */
public interface SuccessContinuation<TResult, TContinuationResult> {
    Task<TContinuationResult> then(TResult result) throws Exception;
}
