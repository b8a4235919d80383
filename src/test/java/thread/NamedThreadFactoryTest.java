/*
 * Checks that NamedThreadFactory gives its threads the name passed in and that a thread it makes
 * runs the given task.
 */
package thread;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NamedThreadFactoryTest {

    @Test
    public void namedThreadFactoryNamesAndRunsItsThreads() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        Thread thread = new NamedThreadFactory("story-loader").newThread(ran::countDown);
        thread.start();

        assertEquals("story-loader", thread.getName());
        // await returns false on timeout, so a thread that never runs fails after five seconds
        // instead of hanging the build.
        assertEquals(true, ran.await(5, TimeUnit.SECONDS));
    }
}
