package app.source;

import app.base.Source;
import app.check.Checks;

abstract class SourceWrapper extends Source {
    // Upstream source wrapped by this one.
    protected final Source source;

    SourceWrapper(Source source) {
        // Rejects a null source at construction.
        this.source = (Source) Checks.requireNonNull(source, "source is null");
    }
}
