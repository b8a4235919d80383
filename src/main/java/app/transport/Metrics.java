package app.transport;

/**
 * Metrics reported by the transport, each kept by a collector.
 */
public abstract class Metrics {

    /**
     * A collector of values, known by its name.
     */
    public abstract static class Collector {

        /**
         * The name this collector is known by among the transport's metrics.
         */
        public abstract String getName();
    }
}
