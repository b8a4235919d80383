/*
 * Collects entries in insertion order and returns them as a read-only map. An empty builder yields
 * Collections.emptyMap.
 */
package injection;

import dagger.internal.DaggerCollections;

import java.util.Collections;
import java.util.Map;

/** Builder for an immutable Map instance. */
public final class MapBuilder {
  private final Map map;

  private MapBuilder(int expectedSize) {
    this.map = DaggerCollections.newLinkedHashMapWithExpectedSize(expectedSize);
  }

  public static MapBuilder withExpectedSize(int expectedSize) {
    return new MapBuilder(expectedSize);
  }

  public Map build() {
    switch (map.size()) {
      case 0:
        return Collections.emptyMap();
      default:
        // The result is a view, not a copy, so later put calls on this builder show through the
        // returned map.
        return Collections.unmodifiableMap(map);
    }
  }

  public MapBuilder put(Object key, Object value) {
    this.map.put(key, value);
    return this;
  }
}
