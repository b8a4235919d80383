package app.forwarding;

import com.google.common.base.MoreObjects;

import io.grpc.Attributes;
import io.grpc.ChannelLogger;
import io.grpc.LoadBalancer;

import java.util.List;

/**
 * Wraps another {@link LoadBalancer.Subchannel} and simply forwards its calls.
 */
public abstract class ForwardingSubchannel extends io.grpc.util.ForwardingSubchannel {

    /**
     * Listeners and address lists pass through untouched. HealthCheckingSubchannel overrides
     * getAttributes and start to add a marker attribute and a second listener.
     */
    protected abstract LoadBalancer.Subchannel delegate();

    @Override
    public List getAllAddresses() {
        return delegate().getAllAddresses();
    }

    @Override
    public Attributes getAttributes() {
        return delegate().getAttributes();
    }

    @Override
    public ChannelLogger getChannelLogger() {
        return delegate().getChannelLogger();
    }

    @Override
    public Object getInternalSubchannel() {
        return delegate().getInternalSubchannel();
    }

    @Override
    public void requestConnection() {
        delegate().requestConnection();
    }

    @Override
    public void shutdown() {
        delegate().shutdown();
    }

    @Override
    public void start(LoadBalancer.SubchannelStateListener listener) {
        delegate().start(listener);
    }

    @Override
    public void updateAddresses(List addresses) {
        delegate().updateAddresses(addresses);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("delegate", delegate())
                .toString();
    }
}
