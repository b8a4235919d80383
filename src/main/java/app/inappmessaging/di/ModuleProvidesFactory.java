package app.inappmessaging.di;

import com.google.firebase.inappmessaging.internal.time.Clock;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Provides the Clock that ClockModule returns, rejecting a null rather than passing it on to
 * dependents.
 */
public final class ModuleProvidesFactory implements Factory<Clock> {
  private final ClockModule module;

  public ModuleProvidesFactory(ClockModule module) {
    this.module = module;
  }

  public static ModuleProvidesFactory create(ClockModule module) {
    return new ModuleProvidesFactory(module);
  }

  public static Clock provideClock(ClockModule module) {
    return Preconditions.checkNotNull(module.clock());
  }

  @Override
  public Clock get() {
    return provideClock(module);
  }
}
