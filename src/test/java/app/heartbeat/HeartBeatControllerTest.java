/*
 * Exercises HeartBeatController with a store named test, one source, a direct executor and a fixed
 * user agent. Stored heartbeats are read back through getHeartBeatsBase64 by undoing its encoding:
 * URL-safe Base64 without padding or wrapping, then gzip, then JSON.
 */
package app.heartbeat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.google.firebase.platforminfo.UserAgentPublisher;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.google.android.gms.tasks.Task;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeartBeatControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final HeartBeatController controller = new HeartBeatController(
            () -> new HeartBeatStore(context, "test"), Set.of(new HeartBeatSource() { }), Runnable::run,
            () -> (UserAgentPublisher) () -> "norvolor/1.0", context);

    @Test
    public void storedHeartBeatIsReportedOnceInTheHeader() throws Exception {
        controller.storeHeartBeat();
        // Storing twice on the same day still leaves a single date for the agent.
        controller.storeHeartBeat();

        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals("{\"heartbeats\":[{\"agent\":\"norvolor\\/1.0\",\"dates\":[\"" + day.format(new Date())
                + "\"]}],\"version\":\"2\"}", header());
        // The first read hands out the stored heartbeat and the second finds none, so each
        // heartbeat is reported only once.
        assertEquals("{\"heartbeats\":[],\"version\":\"2\"}", header());
    }

    @Test
    public void globalHeartBeatIsDueOnceADay() {
        assertEquals(HeartBeatInfo.HeartBeatCode.GLOBAL, controller.getHeartBeatCode("fire-global"));
        // A second request for the same key on the same day is no longer due.
        assertEquals(HeartBeatInfo.HeartBeatCode.NONE, controller.getHeartBeatCode("fire-global"));
    }

    private String header() throws Exception {
        Task task = controller.getHeartBeatsBase64();
        // Draining the main looper lets the task finish before its result is read.
        shadowOf(Looper.getMainLooper()).idle();
        byte[] zipped = Base64.decode((String) task.getResult(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            // Re-serialising gives comparable text. It writes the agent's slash as \/, which is
            // why the expected string escapes it.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).toString();
        }
    }
}
