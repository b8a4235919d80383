package app.inappmessaging.di;

import android.app.Application;

import ad.DisplayManager;
import td.DelegateProvider;
import u9.Preconditions;
import u9.Provider;

/**
 * Supplies a DisplayManager through ForegroundModule.
 */
public final class ForegroundFactory implements Provider<DisplayManager> {
  private final ForegroundModule module;
  private final DelegateProvider applicationProvider;

  public ForegroundFactory(ForegroundModule module, DelegateProvider applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static ForegroundFactory create(ForegroundModule module,
      DelegateProvider applicationProvider) {
    return new ForegroundFactory(module, applicationProvider);
  }

  public static DisplayManager provideDisplayManager(ForegroundModule module,
      Application application) {
    return Preconditions.checkNotNull(module.provideDisplayManager(application));
  }

  /**
   * There is no caching here. Every get() builds a new manager and registers another lifecycle
   * callback.
   */
  @Override
  public DisplayManager get() {
    // The delegate must yield an Application, or the cast throws ClassCastException.
    return provideDisplayManager(module, (Application) applicationProvider.get());
  }
}
