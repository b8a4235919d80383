package app.inappmessaging.di;

import ca.CampaignsClient;
import ca.InAppMessagingClient;
import fa.Settings;
import app.token.TokenSource;
import r4.TransportFactory;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.google.firebase.FirebaseApp;
import y8.Installations;

import java.util.concurrent.Executor;

/**
 * Assembles an InAppMessagingClient from seven delegate providers. The field names do not match
 * the argument each one feeds in get().
 */
public final class InAppMessagingDisplayFactory implements Factory<InAppMessagingClient> {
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
  public static InAppMessagingClient make(
      FirebaseApp firebaseApp,
      TransportFactory transportFactory,
      Installations installations,
      TokenSource tokenSource,
      Settings settings,
      CampaignsClient campaignsClient,
      Executor executor) {
    return Preconditions.checkNotNull(
        InAppMessagingFactory.make(
            firebaseApp,
            transportFactory,
            installations,
            tokenSource,
            settings,
            campaignsClient,
            executor));
  }

  /**
   * Each call resolves every provider again and builds a new client along with its transport.
   */
  @Override
  public InAppMessagingClient get() {
    // The argument order must follow make(): app, transport factory, installations, token source,
    // settings, campaigns client, executor.
    return make(
        (FirebaseApp) firebaseAppProvider.get(),
        (TransportFactory) transportFactoryProvider.get(),
        (Installations) installationsProvider.get(),
        (TokenSource) campaignsProvider.get(),
        (Settings) settingsProvider.get(),
        (CampaignsClient) clientProvider.get(),
        (Executor) executorProvider.get());
  }
}
