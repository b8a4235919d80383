package app.inappmessaging.di;

import android.app.Application;

import ad.DisplayManager;
import ca.ForegroundCallbacks;

public class ForegroundModule {

  /**
   * Each call makes a new callbacks object and registers it with the application, so repeated
   * calls add more listeners.
   */
  public DisplayManager provideDisplayManager(Application application) {
    ForegroundCallbacks foregroundCallbacks = new ForegroundCallbacks();
    DisplayManager displayManager = foregroundCallbacks.build();
    // The manager is initialized before its callbacks start receiving lifecycle events.
    displayManager.initialize();
    application.registerActivityLifecycleCallbacks(foregroundCallbacks);
    return displayManager;
  }
}
