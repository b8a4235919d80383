package com.google.firebase.components;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Firebase components' Component: what a part provides (its types), what it needs
 * (its dependencies) and the factory that makes it; a set component adds its value to the set of
 * its type.
 */
public final class Component {
    private final String name;
    private final Set<Class<?>> providedTypes;
    private final Set<Dependency> dependencies;
    private final ComponentFactory factory;
    private final boolean intoSet;

    private Component(String name, Set<Class<?>> providedTypes, Set<Dependency> dependencies,
            ComponentFactory factory, boolean intoSet) {
        this.name = name;
        this.providedTypes = providedTypes;
        this.dependencies = dependencies;
        this.factory = factory;
        this.intoSet = intoSet;
    }

    public static Builder builder(Class<?> type, Class<?>... moreTypes) {
        return new Builder(type, moreTypes);
    }

    public static Component intoSet(Object value, Class<?> type) {
        return new Component(null, Collections.singleton(type), Collections.emptySet(),
                container -> value, true);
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
        return new Component(name, providedTypes, dependencies, factory, intoSet);
    }

    public static final class Builder {
        private final Set<Class<?>> providedTypes = new HashSet<>();
        private final Set<Dependency> dependencies = new HashSet<>();
        private String name;
        private ComponentFactory factory;

        private Builder(Class<?> type, Class<?>... moreTypes) {
            providedTypes.add(type);
            providedTypes.addAll(Arrays.asList(moreTypes));
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder add(Dependency dependency) {
            dependencies.add(dependency);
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
            return new Component(name, providedTypes, dependencies, factory, false);
        }
    }
}
