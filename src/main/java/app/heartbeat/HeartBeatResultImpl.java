/*
 * Holds one user agent and its list of used dates, and rejects null for either with a
 * NullPointerException. equals accepts any HeartBeatRecord whose getters return equal values.
 */
package app.heartbeat;

import java.util.List;

/**
 * Represents heartbeat data to be sent.
 */
final class HeartBeatResultImpl extends HeartBeatRecord {

  private final String userAgent;
  /**
   * The list is stored as given, not copied.
   */
  private final List usedDates;

  HeartBeatResultImpl(String userAgent, List usedDates) {
    if (userAgent != null) {
      this.userAgent = userAgent;
      if (usedDates != null) {
        this.usedDates = usedDates;
        return;
      }
      throw new NullPointerException("Null usedDates");
    }
    throw new NullPointerException("Null userAgent");
  }

  public List getUsedDates() {
    return this.usedDates;
  }

  public String getUserAgent() {
    return this.userAgent;
  }

  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof HeartBeatRecord) {
      HeartBeatRecord that = (HeartBeatRecord) o;
      if (this.userAgent.equals(that.getUserAgent()) && this.usedDates.equals(that.getUsedDates())) {
        return true;
      }
    }
    return false;
  }

  public int hashCode() {
    // hashCode mixes the same two fields that equals compares, using the 1000003 multiplier, so
    // records that are equal by value get equal hashes.
    return (this.userAgent.hashCode() ^ 1000003) * 1000003 ^ this.usedDates.hashCode();
  }

  public String toString() {
    return "HeartBeatResult{userAgent=" + this.userAgent + ", usedDates=" + this.usedDates + "}";
  }
}
