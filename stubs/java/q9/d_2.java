package q9;

import java.util.concurrent.Executor;

/**
 * Stand-in for Firebase components' Subscriber: takes handlers for the events of a type.
 */
public interface d_2 {
    /**
     * subscribe, with the subscriber's default executor.
     */
    void a(Class type, b_2 handler);

    /**
     * subscribe, with the handler called on the given executor.
     */
    void b(Class type, Executor executor, b_2 handler);
}
