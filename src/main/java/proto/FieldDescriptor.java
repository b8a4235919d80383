/*
 * Describes a field by its name plus the annotations attached to it, keyed by annotation type, and
 * compares descriptors by value. create gives a descriptor with no annotations. builder collects
 * annotations, and build freezes a copy, so a descriptor never changes after it is made. Equality
 * and hashing use the name and the whole annotation map.
 */
package proto;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {
    private final String name;
    private final Map properties;

    static public final class FieldDescriptorBuilder {
        private Map annotations = null;
        private final String name;

        FieldDescriptorBuilder(String name) {
            this.name = name;
        }

        /**
         * Copies the map before wrapping it, so later addAnnotation calls on the same builder do
         * not reach descriptors already built. With no annotations, the shared empty map is used.
         */
        public FieldDescriptor build() {
            return new FieldDescriptor(
                    this.name,
                    this.annotations == null
                            ? Collections.EMPTY_MAP
                            : Collections.unmodifiableMap(new HashMap(this.annotations))
            );
        }

        /**
         * Keys by annotationType, so adding a second annotation of the same type replaces the
         * first.
         */
        public FieldDescriptorBuilder addAnnotation(Annotation annotation) {
            if (this.annotations == null) {
                this.annotations = new HashMap();
            }
            this.annotations.put(annotation.annotationType(), annotation);
            return this;
        }
    }

    public static FieldDescriptorBuilder builder(String name) {
        return new FieldDescriptorBuilder(name);
    }

    public static FieldDescriptor create(String name) {
        return new FieldDescriptor(name, Collections.EMPTY_MAP);
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns null when no annotation of that type was added.
     */
    public Annotation getAnnotation(Class type) {
        return (Annotation) this.properties.get(type);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor fieldDescriptor = (FieldDescriptor) obj;
        // create("id") equals builder("id").build(), because both hold empty maps.
        return this.name.equals(fieldDescriptor.name) && this.properties.equals(fieldDescriptor.properties);
    }

    @Override
    public int hashCode() {
        return (this.name.hashCode() * 31) + this.properties.hashCode();
    }

    @Override
    public String toString() {
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }

    private FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }
}
