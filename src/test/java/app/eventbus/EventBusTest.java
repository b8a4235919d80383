/*
 * Checks three things: events published before dispatchPending are held and then delivered, later
 * ones go straight to subscribers, and each subscriber sees only its own event type. Runnable::run
 * executors keep every delivery on the test thread, so the lists can be read at once.
 */
package app.eventbus;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.google.firebase.events.Event;

public class EventBusTest {

    @Test
    public void postedEventReachesItsSubscribersOnceDispatchingStarts() {
        EventBus bus = new EventBus(Runnable::run);
        List<Object> strings = new ArrayList<>();
        List<Object> numbers = new ArrayList<>();
        bus.subscribe(String.class, event -> strings.add(event.getPayload()));
        bus.subscribe(Integer.class, Runnable::run, event -> numbers.add(event.getPayload()));

        bus.publish(new Event(String.class, "queued"));
        assertEquals(List.of(), strings);
        bus.dispatchPending();
        bus.publish(new Event(String.class, "direct"));
        bus.publish(new Event(Integer.class, 7));

        assertEquals(List.of("queued", "direct"), strings);
        assertEquals(List.of(7), numbers);
    }
}
