package com.google.firebase.components;

/**
 * Stand-in for Firebase components' Dependency: a type a component needs, as one instance, as the
 * set of all instances, or as a provider of one.
 */
public final class Dependency {
    static final int REQUIRED = 1;
    static final int SET = 2;
    static final int PROVIDER = 3;

    private final Qualified<?> type;
    private final int kind;

    private Dependency(Qualified<?> type, int kind) {
        this.type = type;
        this.kind = kind;
    }

    public static Dependency required(Class<?> type) {
        return new Dependency(Qualified.unqualified(type), REQUIRED);
    }

    public static Dependency required(Qualified<?> type) {
        return new Dependency(type, REQUIRED);
    }

    public static Dependency setOf(Class<?> type) {
        return new Dependency(Qualified.unqualified(type), SET);
    }

    public static Dependency requiredProvider(Class<?> type) {
        return new Dependency(Qualified.unqualified(type), PROVIDER);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Dependency && ((Dependency) o).type.equals(type) && ((Dependency) o).kind == kind;
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + kind;
    }
}
