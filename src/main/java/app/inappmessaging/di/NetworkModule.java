/*
 * Supplies the fixed in-app messaging host name and builds a gRPC channel to a given target.
 */
package app.inappmessaging.di;

import io.grpc.Channel;
import io.grpc.ManagedChannelBuilder;

public class NetworkModule {

  public String getHost() {
    return "firebaseinappmessaging.googleapis.com";
  }

  public Channel createChannel(String host) {
    return ManagedChannelBuilder.forTarget(host).build();
  }
}
