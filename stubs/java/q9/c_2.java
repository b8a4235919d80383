package q9;

/**
 * Stand-in for Firebase components' Publisher: publishes an event to the subscribers of its type.
 */
public interface c_2 {
    void post(a_2 event);
}
