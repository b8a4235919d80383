package app.heartbeat;

import java.util.List;

/**
 * The heartbeats of one user agent: the days on which it was used.
 */
public abstract class HeartBeatRecord {

  public abstract String getUserAgent();

  /**
   * A raw List, so each entry needs a cast where it is read.
   */
  public abstract List getUsedDates();
}
