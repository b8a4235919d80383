/*
 * Declares an asynchronous, Task-based accessor for heartbeats encoded as Base64.
 */
package app.heartbeat;

import com.google.android.gms.tasks.Task;

public interface HeartBeatService {
  Task getHeartBeatsBase64();
}
