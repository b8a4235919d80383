/*
 * Supplies a set contribution holding one empty HeartBeatSource implementation.
 */
package app.heartbeat;

import com.google.firebase.components.Component;

public abstract class HeartBeatComponents {
  public static Component getComponent() {
    return Component.intoSet(new HeartBeatSource() {
    }, HeartBeatSource.class);
  }
}
