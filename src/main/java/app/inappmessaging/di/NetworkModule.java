package app.inappmessaging.di;

import app.transport.ApiCallback;
import app.transport.ApiClientBuilder;

public class NetworkModule {

  /**
   * Bare host name with no scheme or path. HostFactory supplies it to NetworkClientFactory.
   */
  public String getHost() {
    return "firebaseinappmessaging.googleapis.com";
  }

  public ApiCallback createRetrofit(String host) {
    return ApiClientBuilder.forHost(host).build();
  }
}
