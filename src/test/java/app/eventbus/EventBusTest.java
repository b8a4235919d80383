package app.eventbus;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import q9.a_2;

public class EventBusTest {

    @Test
    public void postedEventReachesItsSubscribersOnceDispatchingStarts() {
        EventBus bus = new EventBus(Runnable::run);
        List<Object> strings = new ArrayList<>();
        List<Object> numbers = new ArrayList<>();
        bus.a(String.class, event -> strings.add(event.getPayload()));
        bus.b(Integer.class, Runnable::run, event -> numbers.add(event.getPayload()));

        bus.post(new a_2(String.class, "queued"));
        assertEquals(List.of(), strings);
        bus.dispatchPending();
        bus.post(new a_2(String.class, "direct"));
        bus.post(new a_2(Integer.class, 7));

        assertEquals(List.of("queued", "direct"), strings);
        assertEquals(List.of(7), numbers);
    }
}
