/*
 * Creates the foreground event stream by pairing a new ForegroundNotifier with the application's
 * activity lifecycle.
 */
package app.inappmessaging.di;

import android.app.Application;

import io.reactivex.flowables.ConnectableFlowable;
import com.google.firebase.inappmessaging.internal.ForegroundNotifier;

public class ForegroundModule {

  public ConnectableFlowable provideForegroundEvents(Application application) {
    ForegroundNotifier foregroundCallbacks = new ForegroundNotifier();
    ConnectableFlowable foregroundEvents = foregroundCallbacks.foregroundFlowable();
    // The stream is connected before its callbacks start receiving lifecycle events.
    foregroundEvents.connect();
    // Each call registers another notifier, which then receives lifecycle callbacks for all of the
    // app's activities.
    application.registerActivityLifecycleCallbacks(foregroundCallbacks);
    return foregroundEvents;
  }
}
