package app.forwarding;

import com.google.common.base.Preconditions;

import io.grpc.Attributes;
import io.grpc.ConnectivityStateInfo;
import io.grpc.LoadBalancer;

/**
 * Passes a health listener found in the creation arguments on to the created subchannel,
 * unless that subchannel's attributes already mark health as consumed.
 */
public final class HealthCheckingHelper extends ForwardingHelper {
    private final LoadBalancer.Helper helper;

    public HealthCheckingHelper(LoadBalancer.Helper helper) {
        this.helper = Preconditions.checkNotNull(helper, "helper");
    }

    @Override
    public LoadBalancer.Subchannel createSubchannel(LoadBalancer.CreateSubchannelArgs args) {
        // Read before the subchannel is created; args is passed on to the delegate as is.
        LoadBalancer.SubchannelStateListener listener = args.getOption(LoadBalancer.HEALTH_CONSUMER_LISTENER_ARG_KEY);
        LoadBalancer.Subchannel subchannel = super.createSubchannel(args);
        if (listener != null && subchannel.getAttributes().get(LoadBalancer.HAS_HEALTH_PRODUCER_LISTENER_KEY) == null) {
            return new HealthCheckingSubchannel(subchannel, listener);
        } else {
            return subchannel;
        }
    }

    @Override
    protected LoadBalancer.Helper delegate() {
        return helper;
    }

    static final class HealthCheckingSubchannel extends ForwardingSubchannel {
        private final LoadBalancer.Subchannel delegate;
        private final LoadBalancer.SubchannelStateListener healthListener;

        HealthCheckingSubchannel(LoadBalancer.Subchannel subchannel, LoadBalancer.SubchannelStateListener healthListener) {
            this.delegate = Preconditions.checkNotNull(subchannel, "delegate");
            this.healthListener = Preconditions.checkNotNull(healthListener, "healthListener");
        }

        @Override
        public Attributes getAttributes() {
            // Copies the delegate's attributes with HAS_HEALTH_PRODUCER_LISTENER_KEY set to TRUE.
            // That is what stops an outer HealthCheckingHelper from wrapping this subchannel again.
            return super.getAttributes()
                    .toBuilder()
                    .set(LoadBalancer.HAS_HEALTH_PRODUCER_LISTENER_KEY, Boolean.TRUE)
                    .build();
        }

        @Override
        public void start(LoadBalancer.SubchannelStateListener listener) {
            // Notify both the given listener and the one from the creation arguments
            delegate.start(new LoadBalancer.SubchannelStateListener() {
                @Override
                public void onSubchannelState(ConnectivityStateInfo info) {
                    // The caller's listener runs first; if it throws, healthListener is not called
                    // for that update.
                    listener.onSubchannelState(info);
                    healthListener.onSubchannelState(info);
                }
            });
        }

        @Override
        public LoadBalancer.Subchannel delegate() {
            return delegate;
        }
    }
}
