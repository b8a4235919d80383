package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing type that the premium screen's binding reads from the billing view
 * model's offer state and hands to its paused-state adapter. The binding only passes it on, so it
 * carries nothing.
 */
public class f_2 {
}
