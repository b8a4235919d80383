/*
 * Base for metrics collectors that label themselves with getName and report values, an active flag
 * and a count.
 */
package app.transport;

import java.util.Collection;

public abstract class AbstractCollector extends Metrics.Collector {

    protected String getLabel() {
        return getName();
    }

    public abstract Collection getValues();

    protected abstract boolean isActive();

    protected abstract int count();
}
