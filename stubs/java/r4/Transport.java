package r4;

/**
 * Stand-in for Firebase datatransport's Transport: sends the events of one log source.
 */
public interface Transport<T> {
    void send(Event<T> event);
}
