/*
 * Gives gRPC load-balancer helpers a base that sends each helper call below to the object returned
 * by delegate(), so a subclass overrides only the calls it needs to change. Each forwarded call
 * passes its arguments and return value through unchanged.
 */
package app.forwarding;

import com.google.common.base.MoreObjects;

import io.grpc.ChannelLogger;
import io.grpc.ConnectivityState;
import io.grpc.LoadBalancer;
import io.grpc.SynchronizationContext;
import io.grpc.util.ForwardingLoadBalancerHelper;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Wraps another {@link LoadBalancer.Helper} and simply forwards its calls.
 */
public abstract class ForwardingHelper extends ForwardingLoadBalancerHelper {

    /**
     * Results come straight from the delegate, so createSubchannel(args) returns the delegate's subchannel
     * unwrapped unless a subclass overrides it, as HealthCheckingHelper does.
     */
    protected abstract LoadBalancer.Helper delegate();

    @Override
    public LoadBalancer.Subchannel createSubchannel(LoadBalancer.CreateSubchannelArgs args) {
        return delegate().createSubchannel(args);
    }

    @Override
    public ChannelLogger getChannelLogger() {
        return delegate().getChannelLogger();
    }

    @Override
    public ScheduledExecutorService getScheduledExecutorService() {
        return delegate().getScheduledExecutorService();
    }

    @Override
    public SynchronizationContext getSynchronizationContext() {
        return delegate().getSynchronizationContext();
    }

    @Override
    public void refreshNameResolution() {
        delegate().refreshNameResolution();
    }

    @Override
    public void updateBalancingState(ConnectivityState newState, LoadBalancer.SubchannelPicker newPicker) {
        // The state and picker reach the delegate as given; a wrapper that needs to alter the
        // picker must override this method.
        delegate().updateBalancingState(newState, newPicker);
    }

    @Override
    public String toString() {
        // Naming the delegate in the output shows which helper sits underneath when wrappers are
        // nested.
        return MoreObjects.toStringHelper(this)
                .add("delegate", delegate())
                .toString();
    }
}
