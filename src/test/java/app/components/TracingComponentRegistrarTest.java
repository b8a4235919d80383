/*
 * Checks that TracingComponentRegistrar wraps the factory of a named component, leaves an unnamed
 * one's factory as it was, and keeps the components in order.
 */
package app.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentFactory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TracingComponentRegistrarTest {

    @Test
    public void namedComponentsAreMadeInsideATrace() {
        ComponentFactory factory = container -> "made";
        Component named = Component.builder(String.class).name("story").factory(factory).build();
        Component unnamed = Component.builder(String.class).factory(factory).build();

        // The registrar is given as a lambda returning both components with the named one first,
        // so indexes 0 and 1 of the result map back to them.
        List processed = new TracingComponentRegistrar().processRegistrar(() -> List.of(named, unnamed));

        ComponentFactory traced = ((Component) processed.get(0)).getFactory();
        assertNotSame(factory, traced);
        // Calling the wrapper with a null container still yields the wrapped factory's value, so
        // the wrapper hands back what the original made.
        assertEquals("made", traced.create(null));
        assertSame(factory, ((Component) processed.get(1)).getFactory());
    }
}
