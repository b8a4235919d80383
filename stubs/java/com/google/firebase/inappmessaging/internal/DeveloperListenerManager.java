package com.google.firebase.inappmessaging.internal;

/**
 * Stand-in for In-App Messaging's DeveloperListenerManager. The files only hand it on to the
 * metrics client, so it carries nothing.
 */
public class DeveloperListenerManager {
}
