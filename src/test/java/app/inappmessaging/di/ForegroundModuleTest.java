/*
 * Checks that the Flowable built by ForegroundFactory from a ForegroundModule and an application
 * supplier emits "ON_FOREGROUND" each time the app goes from having no started activity to having
 * one, and does not emit when a second activity starts while another is still started.
 */
package app.inappmessaging.di;

import android.app.Activity;
import android.app.Application;

import io.reactivex.subscribers.TestSubscriber;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForegroundModuleTest {

    @Test
    public void appComingToTheForegroundIsEmitted() {
        Application application = RuntimeEnvironment.getApplication();
        // Subscribing through test() before any activity starts lets the subscriber record the
        // first arrival in the foreground.
        TestSubscriber<Object> foreground =
                ForegroundFactory.create(new ForegroundModule(), () -> application).get().test();

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // A second activity starts and stops while the first is still started, so the app never
        // leaves the foreground and the count stays at one.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        foreground.assertValueCount(1);
        // Stopping the first activity leaves none started, so the next activity brings the app
        // back and yields the second emission.
        first.pause().stop();
        Robolectric.buildActivity(Activity.class).setup();

        foreground.assertValues("ON_FOREGROUND", "ON_FOREGROUND");
    }
}
