package r4;

/**
 * Stand-in for Firebase datatransport's TransportFactory: the transport of a named log source,
 * whose payloads the transformer turns into bytes.
 */
public interface TransportFactory {
    <T> Transport<T> getTransport(String name, Class<T> payloadType, Transformer<T, byte[]> transformer);
}
