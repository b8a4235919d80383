package app.inappmessaging.di;

import ca.CampaignsClient;
import ca.InAppMessagingClient;
import fa.Settings;
import app.token.TokenSource;
import r4.TransportFactory;
import td.DelegateProvider;
import u9.Preconditions;
import u9.Provider;
import v8.AppInstance;
import y8.Installations;

import java.util.concurrent.Executor;

/**
 * Assembles an InAppMessagingClient from seven delegate providers. The field names do not match
 * the argument each one feeds in get().
 */
public final class InAppMessagingDisplayFactory implements Provider<InAppMessagingClient> {
  private final DelegateProvider firebaseAppProvider;

  private final DelegateProvider transportFactoryProvider;

  private final DelegateProvider installationsProvider;

  private final DelegateProvider campaignsProvider;

  private final DelegateProvider settingsProvider;

  private final DelegateProvider clientProvider;

  private final DelegateProvider executorProvider;

  public InAppMessagingDisplayFactory(
      DelegateProvider firebaseAppProvider,
      DelegateProvider transportFactoryProvider,
      DelegateProvider installationsProvider,
      DelegateProvider campaignsProvider,
      DelegateProvider settingsProvider,
      DelegateProvider clientProvider,
      DelegateProvider executorProvider) {
    this.firebaseAppProvider = firebaseAppProvider;
    this.transportFactoryProvider = transportFactoryProvider;
    this.installationsProvider = installationsProvider;
    this.campaignsProvider = campaignsProvider;
    this.settingsProvider = settingsProvider;
    this.clientProvider = clientProvider;
    this.executorProvider = executorProvider;
  }

  public static InAppMessagingDisplayFactory create(
      DelegateProvider firebaseAppProvider,
      DelegateProvider transportFactoryProvider,
      DelegateProvider installationsProvider,
      DelegateProvider campaignsProvider,
      DelegateProvider settingsProvider,
      DelegateProvider clientProvider,
      DelegateProvider executorProvider) {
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
      AppInstance firebaseApp,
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
        (AppInstance) firebaseAppProvider.get(),
        (TransportFactory) transportFactoryProvider.get(),
        (Installations) installationsProvider.get(),
        (TokenSource) campaignsProvider.get(),
        (Settings) settingsProvider.get(),
        (CampaignsClient) clientProvider.get(),
        (Executor) executorProvider.get());
  }
}
