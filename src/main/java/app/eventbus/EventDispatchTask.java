/*
 * Carries one subscriber entry and one event, and when run on the chosen executor passes the event
 * to EventBus.deliver.
 */
package app.eventbus;

import java.util.Map;

import com.google.firebase.events.Event;

public final class EventDispatchTask implements Runnable {

    public final Map.Entry entry;
    private final Event event;

    public EventDispatchTask(Map.Entry entry, Event event) {
        this.entry = entry;
        this.event = event;
    }

    @Override
    public final void run() {
        EventBus.deliver(entry, event);
    }
}
