/*
 * Dagger factory for the foreground event stream: get() fetches the Application from its provider
 * and passes it to ForegroundModule, whose result must not be null.
 */
package app.inappmessaging.di;

import android.app.Application;

import io.reactivex.flowables.ConnectableFlowable;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Supplies a ConnectableFlowable through ForegroundModule.
 */
public final class ForegroundFactory implements Factory<ConnectableFlowable> {
  private final ForegroundModule module;
  /**
   * This is a raw Provider; its value is cast to Application in get(), so any other type throws
   * ClassCastException.
   */
  private final Provider applicationProvider;

  public ForegroundFactory(ForegroundModule module, Provider applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static ForegroundFactory create(ForegroundModule module,
      Provider applicationProvider) {
    return new ForegroundFactory(module, applicationProvider);
  }

  public static ConnectableFlowable provideForegroundEvents(ForegroundModule module,
      Application application) {
    // A null stream from the module throws NullPointerException here.
    return Preconditions.checkNotNull(module.provideForegroundEvents(application));
  }

  /**
   * There is no caching here. Every get() builds a new stream and registers another lifecycle
   * callback.
   */
  @Override
  public ConnectableFlowable get() {
    return provideForegroundEvents(module, (Application) applicationProvider.get());
  }
}
