package ca;

import java.util.concurrent.Executor;

import app.token.TokenSource;
import com.google.firebase.FirebaseApp;
import fa.Settings;
import y8.Installations;

/**
 * Stand-in for In-App Messaging's MetricsLoggerClient, given the sender its engagement events go
 * out through and the parts it reports with. The files only build it and log no event, so it
 * keeps none of them.
 */
public class InAppMessagingClient {

    public InAppMessagingClient(EventSender sender, Installations analytics, FirebaseApp app,
            TokenSource installations, Settings clock, CampaignsClient listeners, Executor executor) {
    }

    /**
     * Stand-in for EngagementMetricsLoggerInterface: sends one serialized event.
     */
    public interface EventSender {
        void logEvent(byte[] bytes);
    }
}
