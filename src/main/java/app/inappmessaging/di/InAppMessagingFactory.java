/*
 * Builds a MetricsLoggerClient whose event sink sends each serialized byte array through a
 * datatransport Transport. The remaining collaborators go straight to the client's constructor.
 */
package app.inappmessaging.di;

import com.google.firebase.inappmessaging.internal.DeveloperListenerManager;
import com.google.firebase.inappmessaging.internal.MetricsLoggerClient;
import com.google.firebase.inappmessaging.internal.time.Clock;
import app.token.TokenSource;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.util.concurrent.Executor;

public abstract class InAppMessagingFactory {

  static MetricsLoggerClient make(
      FirebaseApp firebaseApp,
      TransportFactory transportFactory,
      AnalyticsConnector analyticsConnector,
      TokenSource tokenSource,
      Clock clock,
      DeveloperListenerManager developerListenerManager,
      Executor executor) {

    // Payloads are already bytes, so the transformer returns them unchanged.
    Transformer<byte[], byte[]> identity = bytes -> bytes;

    // One transport is created per make() call and captured by the sink lambda below.
    final Transport<byte[]> fireInAppTransport =
        transportFactory.getTransport("FIREBASE_INAPPMESSAGING", byte[].class, identity);

    // Each byte array handed to the sink becomes one Event via Event.ofData and is sent on that
    // transport.
    return new MetricsLoggerClient(
        bytes -> fireInAppTransport.send(Event.ofData(bytes)),
        analyticsConnector,
        firebaseApp,
        tokenSource,
        clock,
        developerListenerManager,
        executor);
  }
}
