/*
 * Provider that builds a set of values from a collection of providers on the first get(): every
 * pending provider is called once then, and a provider added after that is called at once. Until
 * the set is first needed, no provider is invoked.
 */
package app.eventbus;

import com.google.firebase.inject.Provider;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class LazySetSupplier implements Provider {
    private volatile Set<Object> resolvedSet = null;
    private volatile Set<Provider> pendingSuppliers = Collections.newSetFromMap(new ConcurrentHashMap<Provider, Boolean>());

    LazySetSupplier(Collection suppliers) {
        pendingSuppliers.addAll(suppliers);
    }

    static LazySetSupplier of(Collection suppliers) {
        Set set = (Set) suppliers;
        return new LazySetSupplier(set);
    }

    /**
     * Runs under the lock from get() once resolvedSet exists; nulling pendingSuppliers afterwards
     * is safe because add() then always takes its other branch.
     */
    private synchronized void collectPending() {
        for (Provider supplier : pendingSuppliers) {
            resolvedSet.add(supplier.get());
        }
        pendingSuppliers = null;
    }

    synchronized void add(Provider supplier) {
        if (resolvedSet == null) {
            pendingSuppliers.add(supplier);
        } else {
            resolvedSet.add(supplier.get());
        }
    }

    @Override
    public Set get() {
        Set set = resolvedSet;
        if (set == null) {
            synchronized (this) {
                set = resolvedSet;
                if (set == null) {
                    resolvedSet = set = Collections.newSetFromMap(new ConcurrentHashMap<Object, Boolean>());
                    collectPending();
                }
            }
        }
        // The view is over the live set, so values added later by add() still show through it.
        return Collections.unmodifiableSet(set);
    }
}
