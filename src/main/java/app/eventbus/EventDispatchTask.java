package app.eventbus;

import java.util.Map;

import q9.a_2;

/**
 * Runnable given to a subscriber's own executor; delivery runs on that executor.
 */
public final class EventDispatchTask implements Runnable {

    /**
     * Key is the listener, value the executor it was registered with.
     */
    public final Map.Entry entry;
    private final a_2 event;

    public EventDispatchTask(Map.Entry entry, a_2 event) {
        this.entry = entry;
        this.event = event;
    }

    @Override
    public final void run() {
        EventBus.deliver(entry, event);
    }
}
