package com.google.firebase.components;

/**
 * Stand-in for Firebase components' Component: a part, its name and the factory that makes it. No
 * container here resolves parts, so the types it provides, the dependencies it declares and
 * whether it adds to a set are not kept.
 */
public final class Component {
    private final String name;
    private final ComponentFactory factory;

    private Component(String name, ComponentFactory factory) {
        this.name = name;
        this.factory = factory;
    }

    public static Builder builder(Class<?> type, Class<?>... moreTypes) {
        return new Builder();
    }

    public static Component intoSet(Object value, Class<?> type) {
        return new Component(null, container -> value);
    }

    /**
     * Null unless the builder named it.
     */
    public String getName() {
        return name;
    }

    public ComponentFactory getFactory() {
        return factory;
    }

    public Component withFactory(ComponentFactory factory) {
        return new Component(name, factory);
    }

    public static final class Builder {
        private String name;
        private ComponentFactory factory;

        private Builder() {
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder add(Dependency dependency) {
            return this;
        }

        public Builder factory(ComponentFactory factory) {
            this.factory = factory;
            return this;
        }

        public Component build() {
            if (factory == null) {
                throw new IllegalStateException("Missing required property: factory.");
            }
            return new Component(name, factory);
        }
    }
}
