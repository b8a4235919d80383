package app.inappmessaging.di;

import android.app.Application;

import io.reactivex.flowables.ConnectableFlowable;
import ca.ForegroundCallbacks;

public class ForegroundModule {

  /**
   * Each call makes a new callbacks object and registers it with the application, so repeated
   * calls add more listeners.
   */
  public ConnectableFlowable provideDisplayManager(Application application) {
    ForegroundCallbacks foregroundCallbacks = new ForegroundCallbacks();
    ConnectableFlowable displayManager = foregroundCallbacks.build();
    // The manager is initialized before its callbacks start receiving lifecycle events.
    displayManager.connect();
    application.registerActivityLifecycleCallbacks(foregroundCallbacks);
    return displayManager;
  }
}
