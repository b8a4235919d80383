package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's BillingResult: a response code and its debug message.
 */
public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /**
     * getDebugMessage.
     */
    public String a() {
        return debugMessage;
    }

    /**
     * getResponseCode.
     */
    public int c() {
        return responseCode;
    }
}
