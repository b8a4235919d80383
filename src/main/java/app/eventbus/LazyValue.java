/*
 * Provider that calls its wrapped provider at most once, on the first get(), and returns the
 * cached result after that, using double-checked locking on volatile fields.
 */
package app.eventbus;

import com.google.firebase.inject.Provider;

public class LazyValue implements Provider {

    /**
     * A private sentinel rather than null, so a null result is cached too.
     */
    private static final Object uninitialized = new Object();

    private volatile Object value = uninitialized;
    private volatile Provider supplier;

    public LazyValue(Provider supplier) {
        this.supplier = supplier;
    }

    @Override
    public Object get() {
        Object result = value;
        if (result == uninitialized) {
            synchronized (this) {
                result = value;
                if (result == uninitialized) {
                    value = result = supplier.get();
                    supplier = null;
                }
            }
        }
        return result;
    }
}
