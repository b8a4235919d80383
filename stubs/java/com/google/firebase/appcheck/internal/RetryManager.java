package com.google.firebase.appcheck.internal;

/**
 * Stand-in for App Check's RetryManager. The stand-in's calls reach no network, so there is no
 * failed call to back off from: it holds nothing.
 */
public class RetryManager {
}
