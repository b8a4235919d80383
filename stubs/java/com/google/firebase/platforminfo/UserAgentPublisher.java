package com.google.firebase.platforminfo;

/**
 * Stand-in for Firebase's UserAgentPublisher: the user agent of the libraries in the app.
 */
public interface UserAgentPublisher {
    String getUserAgent();
}
