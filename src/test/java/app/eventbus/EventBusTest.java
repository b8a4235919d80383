package app.eventbus;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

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

    @Test
    public void unsubscribedHandlerHearsNoMoreEvents() {
        EventBus bus = new EventBus(Runnable::run);
        bus.dispatchPending();
        List<Object> heard = new ArrayList<>();
        EventHandler handler = event -> heard.add(event.getPayload());
        bus.subscribe(String.class, handler);

        bus.publish(new Event(String.class, "first"));
        bus.unsubscribe(String.class, handler);
        bus.publish(new Event(String.class, "second"));

        assertEquals(List.of("first"), heard);
    }
}
