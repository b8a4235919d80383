package app.inappmessaging.di;

import ca.CampaignsClient;
import ca.InAppMessagingClient;
import fa.Settings;
import app.token.TokenSource;
import r4.Event;
import r4.Transformer;
import r4.Transport;
import r4.TransportFactory;
import com.google.firebase.FirebaseApp;
import y8.Installations;

import java.util.concurrent.Executor;

public abstract class InAppMessagingFactory {

  static InAppMessagingClient make(
      FirebaseApp firebaseApp,
      TransportFactory transportFactory,
      Installations firebaseInstallations,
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
        firebaseInstallations,
        firebaseApp,
        tokenSource,
        settings,
        eventsClient,
        executor);
  }
}
