/*
 * Base for Flowable operators that keep one upstream Flowable, which must not be null when
 * constructed.
 */
package app.source;

import io.reactivex.Flowable;
import io.reactivex.internal.functions.ObjectHelper;

abstract class SourceWrapper extends Flowable {
    // Upstream source wrapped by this one.
    protected final Flowable source;

    SourceWrapper(Flowable source) {
        this.source = ObjectHelper.requireNonNull(source, "source is null");
    }
}
