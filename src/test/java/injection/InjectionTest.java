/*
 * Checks three behaviours of the injection helpers: ScopedProvider builds one instance and caches
 * it, it refuses a factory that re-enters itself and returns a different instance, and MapBuilder
 * keeps its keys in the order they were put.
 */
package injection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Provider;

import org.junit.Test;

public class InjectionTest {

    @Test
    public void scopedProviderMakesOneInstance() {
        AtomicInteger made = new AtomicInteger();
        // The factory increments a counter, so the count of calls shows whether a second get
        // rebuilt the value.
        Provider scoped = ScopedProvider.of(() -> new Object[] {made.incrementAndGet()});

        assertSame(scoped.get(), scoped.get());
        assertEquals(1, made.get());
        // Wrapping a provider that is already scoped returns that same provider.
        assertSame(scoped, ScopedProvider.of(scoped));
    }

    @Test(expected = IllegalStateException.class)
    public void scopedProviderRefusesAReentrantDifferentInstance() {
        AtomicReference<Provider> self = new AtomicReference<>();
        // On the first call the factory clears self and calls get again; the inner call sees null,
        // stops, and returns object A. The outer call then returns a different object B, and two
        // instances for one scope must raise IllegalStateException.
        self.set(ScopedProvider.of(() -> {
            Provider outer = self.getAndSet(null);
            if (outer != null) {
                outer.get();
            }
            return new Object();
        }));
        self.get().get();
    }

    @Test
    public void mapBuilderKeepsInsertionOrder() {
        // The expected order b, a, c is the insertion order, not the sorted order, so any sorting
        // of the keys would fail this check.
        assertEquals(List.of("b", "a", "c"),
                new ArrayList<>(MapBuilder.withExpectedSize(3).put("b", 1).put("a", 2).put("c", 3).build().keySet()));
    }
}
