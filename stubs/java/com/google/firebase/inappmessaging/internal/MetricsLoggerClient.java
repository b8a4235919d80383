package com.google.firebase.inappmessaging.internal;

import java.util.concurrent.Executor;

import app.token.TokenSource;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.inappmessaging.internal.time.Clock;
import com.google.firebase.FirebaseApp;

/**
 * Stand-in for In-App Messaging's MetricsLoggerClient, given the sender its engagement events go
 * out through and the parts it reports with. The files only build it and log no event, so it
 * keeps none of them.
 */
public class MetricsLoggerClient {

    public MetricsLoggerClient(EngagementMetricsLoggerInterface sender, AnalyticsConnector analytics,
            FirebaseApp app, TokenSource installations, Clock clock, DeveloperListenerManager listeners,
            Executor executor) {
    }

    /**
     * Stand-in for its EngagementMetricsLoggerInterface: sends one serialized event.
     */
    public interface EngagementMetricsLoggerInterface {
        void logEvent(byte[] bytes);
    }
}
