package app.inappmessaging.di;

import fa.Settings;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Provides the Settings that SettingsModule returns, rejecting a null rather than passing it on to
 * dependents.
 */
public final class ModuleProvidesFactory implements Factory<Settings> {
  private final SettingsModule module;

  public ModuleProvidesFactory(SettingsModule module) {
    this.module = module;
  }

  public static ModuleProvidesFactory create(SettingsModule module) {
    return new ModuleProvidesFactory(module);
  }

  public static Settings provideSettings(SettingsModule module) {
    return Preconditions.checkNotNull(module.settings());
  }

  @Override
  public Settings get() {
    return provideSettings(module);
  }
}
