package app.inappmessaging.di;

import com.google.firebase.inappmessaging.internal.time.Clock;

/**
 * Provides the clock in-app messaging reports its events with.
 */
public class ClockModule {
  private final Clock clock;

  public ClockModule(Clock clock) {
    this.clock = clock;
  }

  /**
   * Returns the same clock on every call.
   */
  public Clock clock() {
    return clock;
  }
}
