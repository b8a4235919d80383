package app.eventbus;

import com.google.common.base.Preconditions;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

/**
 * Listeners are grouped by event type. Each listener maps to the executor it is called on, so
 * registering it again replaces the earlier executor rather than adding a second entry.
 */
class EventBus implements Subscriber, Publisher {

    /**
     * All registered event subscribers, by event type.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler, Executor>> subscribers = new HashMap();

    /**
     * Executor used for subscribers that are registered without one.
     */
    private final Executor executor;

    /**
     * Events posted before the pending ones were dispatched; null once they have been.
     */
    private Queue pendingEvents = new ArrayDeque();

    EventBus(Executor executor) {
        this.executor = executor;
    }

    /**
     * Only the entry's key, the listener, is used; its executor value is ignored here.
     */
    public static void deliver(Map.Entry entry, Event event) {
        ((EventHandler) entry.getKey()).handle(event);
    }

    private synchronized Set findSubscribers(Event event) {
        Map<EventHandler, Executor> handlers = subscribers.get(event.getType());
        return handlers == null ? Collections.emptySet() : handlers.entrySet();
    }

    /**
     * Registers the listener with the bus's default executor.
     */
    @Override
    public void subscribe(final Class cls, final EventHandler listener) {
        subscribe(cls, executor, listener);
    }

    @Override
    public synchronized void subscribe(final Class cls, final Executor executor, final EventHandler listener) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(listener);
        Preconditions.checkNotNull(executor);

        // The method is synchronized because the outer map is a plain HashMap. Each inner
        // ConcurrentHashMap can still be iterated while registrations change it.
        if (!subscribers.containsKey(cls)) {
            subscribers.put(cls, new ConcurrentHashMap<EventHandler, Executor>());
        }

        ConcurrentHashMap<EventHandler, Executor> handlers = subscribers.get(cls);
        handlers.put(listener, executor);
    }

    /**
     * Removes the listener from the event type; a listener that was not registered is ignored.
     */
    @Override
    public synchronized void unsubscribe(final Class cls, final EventHandler listener) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(listener);

        ConcurrentHashMap<EventHandler, Executor> handlers = subscribers.get(cls);
        if (handlers != null) {
            handlers.remove(listener);
        }
    }

    /**
     * The queue is taken and set to null under the lock, then walked outside it. From then on
     * publish() dispatches directly, and later calls find null and do nothing.
     */
    void dispatchPending() {
        Iterable<Object> events = null;
        synchronized (this) {
            if (pendingEvents != null) {
                events = pendingEvents;
                pendingEvents = null;
            }
        }
        if (events != null) {
            for (Object event : events) {
                publish((Event) event);
            }
        }
    }

    /**
     * Until dispatchPending() has run, events are only queued. After that, each matching
     * subscriber gets its own task on its own executor, and the lock is not held during lookup or
     * execution.
     */
    public void publish(Event event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            if (pendingEvents != null) {
                pendingEvents.add(event);
                return;
            }
        }
        Set<Map.Entry> handlers = findSubscribers(event);
        for (Map.Entry h : handlers) {
            Executor subscriberExecutor = (Executor) h.getValue();
            subscriberExecutor.execute(new EventDispatchTask(h, event));
        }
    }
}
