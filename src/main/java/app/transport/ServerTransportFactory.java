/*
 * Abstract entry point for starting a server transport with a listener, an executor and transport
 * attributes; both nested types are empty abstract bases.
 */
package app.transport;

import java.util.concurrent.Executor;

public abstract class ServerTransportFactory {

    public abstract static class Attributes {

    }

    public abstract void start(ServerTransportFactory.Listener listener,
                               Executor listenerScheduledExecutor, ServerTransportFactory.Attributes transportAttrs);

    public abstract static class Listener {

    }
}
