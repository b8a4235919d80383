package com.google.firebase.components;

/**
 * Stand-in for Firebase components' Dependency: a type a component needs, as one instance, as the
 * set of all instances, or as a provider of one. No container reads it, so it keeps nothing.
 */
public final class Dependency {

    private Dependency() {
    }

    public static Dependency required(Class<?> type) {
        return new Dependency();
    }

    public static Dependency required(Qualified<?> type) {
        return new Dependency();
    }

    public static Dependency setOf(Class<?> type) {
        return new Dependency();
    }

    public static Dependency requiredProvider(Class<?> type) {
        return new Dependency();
    }
}
