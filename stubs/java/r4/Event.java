package r4;

/**
 * Stand-in for Firebase datatransport's Event: one payload to send. No transport here sends, so
 * it keeps nothing.
 */
public final class Event<T> {

    private Event() {
    }

    public static <T> Event<T> ofData(T payload) {
        return new Event<>();
    }
}
