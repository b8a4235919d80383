/*
 * Checks listener dispatch on a failed Task: a completion listener and a failure listener each
 * run, the failure one with the task's exception, while a cancelled listener does not run.
 */
package com.google.android.gms.tasks;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskListenersTest {

    @Test
    public void listenersRunOnTheirExecutorUnlessCancelled() {
        List<Object> told = new ArrayList<>();
        Task<String> task = new Task<>();
        // Runnable::run runs the listener on the calling thread, so each dispatch has reported
        // before the next line runs.
        ExecutorListener complete = new ExecutorListener(Runnable::run, done -> told.add("complete"));
        FailureExecutorListener failure = new FailureExecutorListener(Runnable::run, told::add);
        ExecutorListener cancelled = new ExecutorListener(Runnable::run, done -> told.add("cancelled"));
        cancelled.cancel();
        IllegalStateException error = new IllegalStateException("no");
        // The task fails before any dispatch, so the completion listener sees a finished task and
        // the failure listener gets this exception.
        task.setException(error);

        complete.dispatch(task);
        failure.dispatch(task);
        cancelled.dispatch(task);

        // told follows dispatch order, with nothing from the cancelled listener.
        assertEquals(List.of("complete", error), told);
    }
}
