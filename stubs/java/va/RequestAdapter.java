package va;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.stub.AbstractBlockingStub;

/**
 * Stand-in for In-App Messaging's generated service class (InAppMessagingSdkServingGrpc): adapt is
 * its newBlockingStub, a blocking stub on the channel. The service's own calls are not used here.
 */
public final class RequestAdapter {

    private RequestAdapter() {
    }

    public static Adapted adapt(Channel channel) {
        return new Adapted(channel, CallOptions.DEFAULT);
    }

    /**
     * The blocking stub.
     */
    public static final class Adapted extends AbstractBlockingStub<Adapted> {
        private Adapted(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected Adapted build(Channel channel, CallOptions callOptions) {
            return new Adapted(channel, callOptions);
        }
    }
}
