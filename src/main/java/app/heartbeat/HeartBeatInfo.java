/*
 * Declares a heartbeat-status lookup by tag, in which each status constant carries a fixed integer
 * code from 0 to 3.
 */
package app.heartbeat;

public interface HeartBeatInfo {

  public enum HeartBeatCode {
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    private final int code;

    HeartBeatCode(int code) {
      this.code = code;
    }

    public int getCode() {
      return this.code;
    }
  }

  HeartBeatCode getHeartBeatCode(String str);
}
