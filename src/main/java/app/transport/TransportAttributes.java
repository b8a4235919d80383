package app.transport;

/**
 * Shared key constants. Lookups must use these instances, since a new Key.of with the same name is
 * a different key.
 */
public abstract class TransportAttributes {

    /** The remote address on the underlying transport of an RPC. */
    public static final AttributeMap.Key REMOTE_ADDR =
            AttributeMap.Key.of("io.grpc.Grpc.TRANSPORT_ATTR_REMOTE_ADDR");
    public static final AttributeMap.Key LOCAL_ADDR =
            AttributeMap.Key.of("io.grpc.Grpc.TRANSPORT_ATTR_LOCAL_ADDR");
    public static final AttributeMap.Key SSL_SESSION =
            AttributeMap.Key.of("io.grpc.Grpc.TRANSPORT_ATTR_SSL_SESSION");
}
