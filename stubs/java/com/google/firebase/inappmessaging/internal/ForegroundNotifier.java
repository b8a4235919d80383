package com.google.firebase.inappmessaging.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.processors.PublishProcessor;

/**
 * Stand-in for In-App Messaging's ForegroundNotifier: registered for the activities' lifecycle,
 * it emits "ON_FOREGROUND" each time an activity resumes while the app was in the background (no
 * activity started), and at the first resume. foregroundFlowable() is the stream of those events.
 */
public class ForegroundNotifier implements Application.ActivityLifecycleCallbacks {
    private final PublishProcessor<String> foreground = PublishProcessor.create();
    private int started;
    private boolean inBackground = true;

    public ConnectableFlowable<String> foregroundFlowable() {
        return foreground.publish();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (inBackground) {
            inBackground = false;
            foreground.onNext("ON_FOREGROUND");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Firebase marks background a moment after a pause; here, only when no activity stays
        // started.
        started--;
        if (started == 0) {
            inBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
