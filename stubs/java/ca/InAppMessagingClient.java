package ca;

import java.util.concurrent.Executor;

import app.token.TokenSource;
import core.AppInstance;
import fa.Settings;
import y8.Installations;

/**
 * Stand-in for In-App Messaging's MetricsLoggerClient: keeps the sender its engagement events go
 * out through, and the parts it reports with. The files only build it.
 */
public class InAppMessagingClient {
    private final EventSender sender;
    private final Installations analytics;
    private final AppInstance app;
    private final TokenSource installations;
    private final Settings clock;
    private final CampaignsClient listeners;
    private final Executor executor;

    public InAppMessagingClient(EventSender sender, Installations analytics, AppInstance app,
            TokenSource installations, Settings clock, CampaignsClient listeners, Executor executor) {
        this.sender = sender;
        this.analytics = analytics;
        this.app = app;
        this.installations = installations;
        this.clock = clock;
        this.listeners = listeners;
        this.executor = executor;
    }

    /**
     * Stand-in for EngagementMetricsLoggerInterface: sends one serialized event.
     */
    public interface EventSender {
        void logEvent(byte[] bytes);
    }
}
