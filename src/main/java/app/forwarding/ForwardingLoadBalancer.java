/*
 * Base for gRPC load balancers that hand name-resolution results, errors and shutdown to the
 * balancer returned by delegate(), so a subclass overrides only what it changes.
 */
package app.forwarding;

import com.google.common.base.MoreObjects;

import io.grpc.LoadBalancer;
import io.grpc.Status;

public abstract class ForwardingLoadBalancer extends io.grpc.util.ForwardingLoadBalancer {

    /**
     * Returns the underlying delegate.
     */
    protected abstract LoadBalancer delegate();

    @Override
    public boolean canHandleEmptyAddressListFromNameResolution() {
        // Answers whatever the delegate answers, so an empty address list is accepted only if the
        // delegate accepts it.
        return delegate().canHandleEmptyAddressListFromNameResolution();
    }

    @Override
    public void handleNameResolutionError(Status error) {
        delegate().handleNameResolutionError(error);
    }

    @Override
    public void handleResolvedAddresses(LoadBalancer.ResolvedAddresses resolvedAddresses) {
        delegate().handleResolvedAddresses(resolvedAddresses);
    }

    @Override
    public void shutdown() {
        delegate().shutdown();
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("delegate", delegate())
                .toString();
    }
}
