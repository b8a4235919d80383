/*
 * Checks AttributeMap's builder behaviour. toBuilder starts from a base map's entries without
 * changing the base, and remove drops a key. Maps with equal entries are equal and share a hash
 * code whatever order they were set in. Two keys made by Key.of with the same name are still
 * different keys.
 */
package app.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AttributeMapTest {

    @Test
    public void builderSetsAndRemovesWithoutChangingTheBase() {
        AttributeMap.Key name = AttributeMap.Key.of("name");
        AttributeMap.Key size = AttributeMap.Key.of("size");
        AttributeMap base = AttributeMap.builder().set(name, "a").set(size, 1).build();

        // The changed map is built from a copy, so the base keeps both its entries, as the check
        // after it shows.
        AttributeMap changed = base.toBuilder().set(size, 2).remove(name).build();

        assertNull(changed.get(name));
        assertEquals(2, changed.get(size));
        assertEquals("a", base.get(name));
        // The same entries set in the opposite order give an equal map, so equality does not
        // depend on insertion order.
        assertEquals(base, AttributeMap.builder().set(size, 1).set(name, "a").build());
        assertEquals(base.hashCode(), AttributeMap.builder().set(size, 1).set(name, "a").build().hashCode());
        // A fresh Key.of("name") is not the same key as name, so a map holding it differs from
        // base even with the same value.
        assertNotEquals(base, AttributeMap.builder().set(AttributeMap.Key.of("name"), "a").set(size, 1).build());
    }
}
