/*
 * Logger that passes log, flush and setLevel on to the Logger that subclasses supply through
 * delegate; toString shows that delegate.
 */
package app.transport;

import com.google.common.base.MoreObjects;

abstract class ForwardingLogger extends Logger {

    /**
     * delegate is called again for every forwarded call, so it can return a different Logger over
     * time.
     */
    protected abstract Logger delegate();

    @Override
    public void log(final String message, final Throwable cause) {
        this.delegate().log(message, cause);
    }

    @Override
    public void flush() {
        this.delegate().flush();
    }

    @Override
    public void setLevel(final int level) {
        this.delegate().setLevel(level);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("delegate", this.delegate()).toString();
    }
}
