package r4;

/**
 * Stand-in for Firebase datatransport's Transformer: turns a payload into the bytes sent.
 */
public interface Transformer<T, U> {
    U apply(T input);
}
