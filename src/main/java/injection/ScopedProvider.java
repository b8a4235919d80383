package injection;

import javax.inject.Provider;

/** A Provider implementation which memoizes the result of another provider. */
public final class ScopedProvider implements Provider {
  /**
   * Sentinel for "not yet computed", kept apart from null so a delegate that returns null is
   * cached too and not asked again.
   */
  private static final Object UNINITIALIZED = new Object();

  private volatile Provider delegate;
  private volatile Object instance = UNINITIALIZED;

  private ScopedProvider(Provider delegate) {
    this.delegate = delegate;
  }

  /** Get a scoped provider for delegate, if it is not already scoped. */
  public static Provider of(Provider delegate) {
    Preconditions.checkNonNull(delegate);
    // An existing ScopedProvider is returned as is, so wrapping twice never adds a second cache
    // layer.
    return delegate instanceof ScopedProvider ? delegate : new ScopedProvider(delegate);
  }

  /** Throw if returning a different instance from a reentrant scoped get. */
  private static Object checkReentrantResult(Object oldValue, Object newValue) {
    if (oldValue != UNINITIALIZED && oldValue != newValue) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning different results: "
              + oldValue
              + " & "
              + newValue
              + ". This is likely due to a circular dependency.");
    }
    return newValue;
  }

  @Override
  public Object get() {
    // Double-checked locking: the volatile read skips the lock once a value is cached.
    Object scopedInstance = instance;
    if (scopedInstance == UNINITIALIZED) {
      synchronized (this) {
        scopedInstance = instance;
        // Inside delegate.get() a recursive get() can take this same lock again and set instance
        // first. The check rejects that case if the two values differ.
        if (scopedInstance == UNINITIALIZED) {
          // NOTE: instance may have been set by a recursive get() call
          Object result = delegate.get();
          instance = checkReentrantResult(instance, result);
          scopedInstance = instance;
          // The delegate is released after the first value, so it is never called again.
          delegate = null;
        }
      }
    }
    return scopedInstance;
  }
}
