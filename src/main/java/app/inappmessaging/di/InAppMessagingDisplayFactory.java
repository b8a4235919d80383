/*
 * Dagger factory for MetricsLoggerClient. get() resolves each provider, casts the values to their
 * expected types and passes them to make(). make() delegates construction to
 * InAppMessagingFactory.make and rejects a null result. Nothing is cached, so each get() queries
 * every provider again and builds a new client.
 */
package app.inappmessaging.di;

import com.google.firebase.inappmessaging.internal.DeveloperListenerManager;
import com.google.firebase.inappmessaging.internal.MetricsLoggerClient;
import com.google.firebase.inappmessaging.internal.time.Clock;
import app.token.TokenSource;
import com.google.android.datatransport.TransportFactory;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.util.concurrent.Executor;

/**
 * Assembles a MetricsLoggerClient from seven delegate providers.
 */
public final class InAppMessagingDisplayFactory implements Factory<MetricsLoggerClient> {
  /**
   * The providers are raw types, so type safety rests on the casts in get(); a provider of the
   * wrong type throws ClassCastException there.
   */
  private final Provider firebaseAppProvider;

  private final Provider transportFactoryProvider;

  private final Provider analyticsConnectorProvider;

  private final Provider tokenSourceProvider;

  private final Provider clockProvider;

  private final Provider developerListenerManagerProvider;

  private final Provider executorProvider;

  public InAppMessagingDisplayFactory(
      Provider firebaseAppProvider,
      Provider transportFactoryProvider,
      Provider analyticsConnectorProvider,
      Provider tokenSourceProvider,
      Provider clockProvider,
      Provider developerListenerManagerProvider,
      Provider executorProvider) {
    this.firebaseAppProvider = firebaseAppProvider;
    this.transportFactoryProvider = transportFactoryProvider;
    this.analyticsConnectorProvider = analyticsConnectorProvider;
    this.tokenSourceProvider = tokenSourceProvider;
    this.clockProvider = clockProvider;
    this.developerListenerManagerProvider = developerListenerManagerProvider;
    this.executorProvider = executorProvider;
  }

  /**
   * Takes the providers in the same order as the constructor; swapping two of them would still
   * compile but would fail at the casts in get().
   */
  public static InAppMessagingDisplayFactory create(
      Provider firebaseAppProvider,
      Provider transportFactoryProvider,
      Provider analyticsConnectorProvider,
      Provider tokenSourceProvider,
      Provider clockProvider,
      Provider developerListenerManagerProvider,
      Provider executorProvider) {
    return new InAppMessagingDisplayFactory(
        firebaseAppProvider,
        transportFactoryProvider,
        analyticsConnectorProvider,
        tokenSourceProvider,
        clockProvider,
        developerListenerManagerProvider,
        executorProvider);
  }

  /**
   * Static form that takes already-resolved dependencies; it builds through
   * InAppMessagingFactory.make and throws NullPointerException if that returns null.
   */
  public static MetricsLoggerClient make(
      FirebaseApp firebaseApp,
      TransportFactory transportFactory,
      AnalyticsConnector analyticsConnector,
      TokenSource tokenSource,
      Clock clock,
      DeveloperListenerManager developerListenerManager,
      Executor executor) {
    return Preconditions.checkNotNull(
        InAppMessagingFactory.make(
            firebaseApp,
            transportFactory,
            analyticsConnector,
            tokenSource,
            clock,
            developerListenerManager,
            executor));
  }

  /**
   * Providers are resolved in argument order, so the app is fetched first and the executor last; a
   * provider that throws stops the remaining ones from being queried.
   */
  @Override
  public MetricsLoggerClient get() {
    // The argument order must follow make(): app, transport factory, Analytics connector, token
    // source, clock, developer listener manager, executor.
    return make(
        (FirebaseApp) firebaseAppProvider.get(),
        (TransportFactory) transportFactoryProvider.get(),
        (AnalyticsConnector) analyticsConnectorProvider.get(),
        (TokenSource) tokenSourceProvider.get(),
        (Clock) clockProvider.get(),
        (DeveloperListenerManager) developerListenerManagerProvider.get(),
        (Executor) executorProvider.get());
  }
}
