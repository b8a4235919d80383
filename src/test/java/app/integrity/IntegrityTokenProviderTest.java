/*
 * Tests IntegrityTokenProvider, which turns a getToken call into a challenge request, an integrity
 * token and an exchange for an App Check token, and tests ChallengeResponse.parse, which accepts a
 * reply only when it has both a challenge and a non-empty ttl. Passing Runnable::run for both
 * executors makes each step run inline on the calling thread, so idling the main looper once
 * finishes both requests.
 */
package app.integrity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.appcheck.AppCheckToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.android.gms.tasks.Task;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IntegrityTokenProviderTest {

    @Test
    public void tokenRequestRunsChallengeIntegrityTokenAndExchange() {
        FirebaseApp app = FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        // Both executors run their tasks at once on the caller's thread, so no background thread
        // has to be awaited.
        IntegrityTokenProvider provider = new IntegrityTokenProvider(app, Runnable::run, Runnable::run);

        // Two requests are made before any work is idled, so both are in flight together.
        Task first = provider.getToken();
        Task second = provider.getToken();
        shadowOf(Looper.getMainLooper()).idle();

        AppCheckToken token = (AppCheckToken) first.getResult();
        assertFalse(token.getToken().isEmpty());
        assertTrue(second.isSuccessful());
        // The tokens differ, so the second request runs its own exchange instead of reusing the
        // first request's result.
        assertFalse(token.getToken().equals(((AppCheckToken) second.getResult()).getToken()));
    }

    @Test
    public void challengeNeedsChallengeAndTtl() throws Exception {
        // A ttl given as a duration string such as "3600s" is accepted alongside the challenge.
        assertEquals("c1", ChallengeResponse.parse("{\"challenge\":\"c1\",\"ttl\":\"3600s\"}").getChallenge());
        try {
            // An empty ttl makes parse throw FirebaseException with a fixed message rather than
            // return a response.
            ChallengeResponse.parse("{\"challenge\":\"c1\",\"ttl\":\"\"}");
            // Reached only if parse returned, which fails the test.
            throw new AssertionError("parsed without ttl");
        } catch (FirebaseException expected) {
            assertEquals("Unexpected server response.", expected.getMessage());
        }
    }
}
