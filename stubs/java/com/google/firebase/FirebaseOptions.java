package com.google.firebase;

/**
 * Stand-in for FirebaseOptions: the API key and the project number (sender id) of the app.
 */
public final class FirebaseOptions {
    private final String apiKey;
    private final String gcmSenderId;

    FirebaseOptions(String apiKey, String gcmSenderId) {
        this.apiKey = apiKey;
        this.gcmSenderId = gcmSenderId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }
}
