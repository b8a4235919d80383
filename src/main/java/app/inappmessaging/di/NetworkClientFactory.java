package app.inappmessaging.di;

import app.transport.ApiCallback;
import td.DelegateProvider;
import u9.Preconditions;
import u9.Provider;

/**
 * Builds the API client for the host given by hostProvider.
 */
public final class NetworkClientFactory implements Provider<ApiCallback> {
  private final NetworkModule module;
  private final DelegateProvider hostProvider;

  public NetworkClientFactory(NetworkModule module, DelegateProvider hostProvider) {
    this.module = module;
    this.hostProvider = hostProvider;
  }

  public static NetworkClientFactory create(NetworkModule module, DelegateProvider hostProvider) {
    return new NetworkClientFactory(module, hostProvider);
  }

  public static ApiCallback provideRetrofit(NetworkModule module, String host) {
    return Preconditions.checkNotNull(module.createRetrofit(host));
  }

  /**
   * Every get() builds a new client. The host delegate must yield a String or the cast fails.
   */
  @Override
  public ApiCallback get() {
    return provideRetrofit(module, (String) hostProvider.get());
  }
}
