package com.google.firebase.inappmessaging.internal.time;

/**
 * Stand-in for In-App Messaging's Clock. The files only hand it on to the metrics client, so it
 * carries nothing.
 */
public interface Clock {
}
