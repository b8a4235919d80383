package app.transport;

import io.grpc.Attributes;
import io.grpc.Grpc;

import java.net.SocketAddress;

import javax.net.ssl.SSLSession;

/**
 * Shared key constants. Lookups must use these instances, since a new Key.create with the same
 * name is a different key: they are gRPC's own, which its transports set.
 */
public abstract class TransportAttributes {

    /** The remote address on the underlying transport of an RPC. */
    public static final Attributes.Key<SocketAddress> REMOTE_ADDR =
            Grpc.TRANSPORT_ATTR_REMOTE_ADDR;
    public static final Attributes.Key<SocketAddress> LOCAL_ADDR =
            Grpc.TRANSPORT_ATTR_LOCAL_ADDR;
    public static final Attributes.Key<SSLSession> SSL_SESSION =
            Grpc.TRANSPORT_ATTR_SSL_SESSION;
}
