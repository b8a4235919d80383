package app.transport;

/**
 * A logger that writes messages at or above its level and may buffer them until flushed.
 */
abstract class Logger {

    public abstract void log(String message, Throwable cause);

    /**
     * Writes out whatever log has buffered so far.
     */
    public abstract void flush();

    public abstract void setLevel(int level);
}
