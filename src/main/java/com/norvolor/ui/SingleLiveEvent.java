package com.norvolor.ui;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A MutableLiveData for events: each value set is delivered once, to one observer, and not again
 * when an observer comes back.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T value) {
                // Only the first observer to see the flag gets the value. Other observers, and an
                // observer that comes back later, find it already cleared.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(value);
                }
            }
        });
    }

    @Override
    public void setValue(T value) {
        // The flag is set before dispatch, so the wrapper sees it during super.setValue.
        pending.set(true);
        super.setValue(value);
    }

    /**
     * Sends the event with no value.
     */
    public void call() {
        // Observers receive null.
        setValue(null);
    }
}
