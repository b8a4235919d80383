/*
 * Dagger factory supplying the service host name from NetworkModule, read again on each get().
 */
package app.inappmessaging.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class HostFactory implements Factory<String> {
  private final NetworkModule module;

  public HostFactory(NetworkModule module) {
    this.module = module;
  }

  public static HostFactory create(NetworkModule module) {
    return new HostFactory(module);
  }

  public static String provideHost(NetworkModule module) {
    // A null host from the module throws NullPointerException rather than reaching the channel
    // factory.
    return Preconditions.checkNotNull(module.getHost());
  }

  @Override
  public String get() {
    return provideHost(module);
  }
}
