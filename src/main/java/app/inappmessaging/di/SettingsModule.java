package app.inappmessaging.di;

import fa.Settings;

/**
 * Provides the settings in-app messaging reports its events with.
 */
public class SettingsModule {
  private final Settings settings;

  public SettingsModule(Settings settings) {
    this.settings = settings;
  }

  public Settings settings() {
    return settings;
  }
}
