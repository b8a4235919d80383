/*
 * Dagger factory for the gRPC Channel: get() reads the host from its provider and asks
 * NetworkModule to build a channel for it.
 */
package app.inappmessaging.di;

import io.grpc.Channel;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class NetworkClientFactory implements Factory<Channel> {
  private final NetworkModule module;
  private final Provider hostProvider;

  public NetworkClientFactory(NetworkModule module, Provider hostProvider) {
    this.module = module;
    this.hostProvider = hostProvider;
  }

  public static NetworkClientFactory create(NetworkModule module, Provider hostProvider) {
    return new NetworkClientFactory(module, hostProvider);
  }

  public static Channel provideChannel(NetworkModule module, String host) {
    return Preconditions.checkNotNull(module.createChannel(host));
  }

  @Override
  public Channel get() {
    // The host is resolved on every call and createChannel builds a new channel each time, so each
    // get() yields a separate channel.
    return provideChannel(module, (String) hostProvider.get());
  }
}
