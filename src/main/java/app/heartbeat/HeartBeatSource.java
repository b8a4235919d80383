package app.heartbeat;

/**
 * A part of the app that uses heartbeats: while one is registered, the controller stores them.
 */
public interface HeartBeatSource {
}
