/*
 * Immutable map from Key objects to values, compared by identity and built through a Builder that
 * layers new entries over a base map. Key.of always creates a new Key, so two keys with the same
 * name are separate entries, and a lookup needs the very Key instance that was set. The Builder
 * gathers set calls in a fresh map and merges in the base's entries only at build, so newer values
 * win.
 */
package app.transport;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import com.google.common.base.Objects;

public final class AttributeMap {

    /**
     * Backing map shared by EMPTY; builder() starts every new Builder from EMPTY.
     */
    private static final IdentityHashMap emptyMap = new IdentityHashMap();
    public static final AttributeMap EMPTY = new AttributeMap(AttributeMap.emptyMap);
    private final IdentityHashMap entries;

    public static Builder builder(){
        return new Builder(EMPTY);
    }

    private AttributeMap(IdentityHashMap entries) {
        this.entries = entries;
    }

    public Object get(Key key) {
        return entries.get(key);
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    @Override
    public boolean equals(Object o) {
        // Sizes are compared first, then each key must be present in the other map by identity
        // with an equal value. The loop returns true once every entry has matched and false at the
        // first value that differs.
        if (this == o) {
            return true;
        } else if (o != null && AttributeMap.class == o.getClass()) {
            AttributeMap attributeMap = (AttributeMap)o;
            if (this.entries.size() != attributeMap.entries.size()) {
                return false;
            } else {
                Iterator iterator = this.entries.entrySet().iterator();

                Map.Entry entry;

                do {
                    if (!iterator.hasNext()) {
                        return true;
                    }

                    entry = (Map.Entry)iterator.next();
                    if (!attributeMap.entries.containsKey(entry.getKey())) {
                        return false;
                    }
                } while(Objects.equal(entry.getValue(), attributeMap.entries.get(entry.getKey())));

                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = 0;

        Map.Entry entry;
        // Summing per-entry hashes makes the result independent of iteration order, which matches
        // equals; entry hashes of 5 and 7 give 12 in either order.
        for (Iterator iterator = this.entries.entrySet().iterator(); iterator.hasNext(); result += Objects.hashCode(entry.getKey(), entry.getValue())) {
            entry = (Map.Entry) iterator.next();
        }

        return result;
    }

    @Override
    public String toString() {
        return this.entries.toString();
    }

    public static final class Key {
        private final String name;

        private Key(String name) {
            this.name = name;
        }

        public static Key of(String name) {
            return new Key(name);
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    public static final class Builder {

        private IdentityHashMap map;
        private AttributeMap base;

        private IdentityHashMap ensureMap(int i) {
            if (this.map == null) {
                this.map = new IdentityHashMap(i);
            }

            return this.map;
        }

        /**
         * If set was not called since the last build, the base is returned unchanged. Otherwise,
         * base entries whose keys were not set are copied in, so base {a:1, b:2} with set(a, 3)
         * builds {a:3, b:2}.
         */
        public AttributeMap build() {
            if (this.map != null) {
                Iterator entry = this.base.entries.entrySet().iterator();

                while(entry.hasNext()) {
                    Map.Entry entry2 = (Map.Entry)entry.next();
                    Object key = entry2.getKey();
                    if (!this.map.containsKey(key)) {
                        this.map.put((Key)key, entry2.getValue());
                    }
                }

                this.base = new AttributeMap(this.map);
                // Clearing the pending map makes the next set start a new layer instead of
                // changing the map now owned by the built AttributeMap.
                this.map = null;
            }

            return this.base;
        }

        public Builder remove(Key key) {
            if (this.base.entries.containsKey(key)) {
                // The base is copied rather than edited, because it may be EMPTY or an
                // AttributeMap already handed out by an earlier build.
                IdentityHashMap map = new IdentityHashMap(this.base.entries);
                map.remove(key);
                this.base = new AttributeMap(map);
            }

            if (this.map != null) {
                this.map.remove(key);
            }

            return this;
        }

        public Builder set(Key key, Object value) {
            // The pending map is created on the first set, sized for one entry.
            this.ensureMap(1).put(key, value);
            return this;
        }

        private Builder(AttributeMap parent) {
            this.base = parent;
        }
    }
}
