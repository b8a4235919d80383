package com.google.firebase.annotations.concurrent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for Firebase's Background qualifier: marks the executor for background work.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Background {
}
