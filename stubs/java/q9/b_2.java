package q9;

/**
 * Stand-in for Firebase components' EventHandler: told each event of the type it subscribed to.
 */
public interface b_2 {
    /**
     * handle.
     */
    void a(a_2 event);
}
