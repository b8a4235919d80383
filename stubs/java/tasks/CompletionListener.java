package tasks;

/**
 * Stand-in for Play services' OnCompleteListener: told when a task has finished, either way.
 */
public interface CompletionListener<TResult> {
    void onComplete(Task<TResult> task);
}
