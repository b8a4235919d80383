package y8;

/**
 * Stand-in for Firebase's AnalyticsConnector. The files only hand it on to the metrics client, so
 * it carries nothing.
 */
public interface Installations {
}
