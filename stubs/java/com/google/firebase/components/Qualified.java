package com.google.firebase.components;

import java.lang.annotation.Annotation;

/**
 * Stand-in for Firebase components' Qualified: a type, told apart from other instances of it by a
 * qualifier annotation (such as the background executor among executors). No container looks it
 * up, so it keeps nothing.
 */
public final class Qualified<T> {

    private Qualified() {
    }

    public static <T> Qualified<T> qualified(Class<? extends Annotation> qualifier, Class<T> type) {
        return new Qualified<>();
    }
}
