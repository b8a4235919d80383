package app.inappmessaging.di;

import ca.CampaignsClient;
import ca.InAppMessagingClient;
import fa.Settings;
import app.token.TokenSource;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.TransportFactory;
import core.AppInstance;
import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.util.concurrent.Executor;

public abstract class InAppMessagingFactory {

  static InAppMessagingClient make(
      AppInstance firebaseApp,
      TransportFactory transportFactory,
      AnalyticsConnector analyticsConnector,
      TokenSource tokenSource,
      Settings settings,
      CampaignsClient eventsClient,
      Executor executor) {

    // Identity transform: payloads are already serialized bytes, so the transport sends them
    // unchanged.
    Transformer<byte[], byte[]> identity = bytes -> bytes;

    // One transport is made per make() call. The client shares it through the sender lambda below.
    final Transport<byte[]> fireInAppTransport =
        transportFactory.getTransport("FIREBASE_INAPPMESSAGING", byte[].class, identity);

    // Every send wraps the bytes in a fresh data event.
    return new InAppMessagingClient(
        bytes -> fireInAppTransport.send(Event.ofData(bytes)),
        analyticsConnector,
        firebaseApp,
        tokenSource,
        settings,
        eventsClient,
        executor);
  }
}
