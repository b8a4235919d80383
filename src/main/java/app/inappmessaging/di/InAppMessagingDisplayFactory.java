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
 * Assembles a MetricsLoggerClient from seven delegate providers. The field names do not match
 * the argument each one feeds in get().
 */
public final class InAppMessagingDisplayFactory implements Factory<MetricsLoggerClient> {
  private final Provider firebaseAppProvider;

  private final Provider transportFactoryProvider;

  private final Provider installationsProvider;

  private final Provider campaignsProvider;

  private final Provider settingsProvider;

  private final Provider clientProvider;

  private final Provider executorProvider;

  public InAppMessagingDisplayFactory(
      Provider firebaseAppProvider,
      Provider transportFactoryProvider,
      Provider installationsProvider,
      Provider campaignsProvider,
      Provider settingsProvider,
      Provider clientProvider,
      Provider executorProvider) {
    this.firebaseAppProvider = firebaseAppProvider;
    this.transportFactoryProvider = transportFactoryProvider;
    this.installationsProvider = installationsProvider;
    this.campaignsProvider = campaignsProvider;
    this.settingsProvider = settingsProvider;
    this.clientProvider = clientProvider;
    this.executorProvider = executorProvider;
  }

  public static InAppMessagingDisplayFactory create(
      Provider firebaseAppProvider,
      Provider transportFactoryProvider,
      Provider installationsProvider,
      Provider campaignsProvider,
      Provider settingsProvider,
      Provider clientProvider,
      Provider executorProvider) {
    return new InAppMessagingDisplayFactory(
        firebaseAppProvider,
        transportFactoryProvider,
        installationsProvider,
        campaignsProvider,
        settingsProvider,
        clientProvider,
        executorProvider);
  }

  /**
   * Delegates to InAppMessagingFactory.make and rejects a null result.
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
   * Each call resolves every provider again and builds a new client along with its transport.
   */
  @Override
  public MetricsLoggerClient get() {
    // The argument order must follow make(): app, transport factory, Analytics connector, token
    // source, clock, developer listener manager, executor.
    return make(
        (FirebaseApp) firebaseAppProvider.get(),
        (TransportFactory) transportFactoryProvider.get(),
        (AnalyticsConnector) installationsProvider.get(),
        (TokenSource) campaignsProvider.get(),
        (Clock) settingsProvider.get(),
        (DeveloperListenerManager) clientProvider.get(),
        (Executor) executorProvider.get());
  }
}
