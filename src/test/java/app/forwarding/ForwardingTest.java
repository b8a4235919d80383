/*
 * Two checks on the app's gRPC forwarding helpers. The first uses reflection to invoke every
 * method ForwardingStream declares, apart from delegate and toString, against a tracer that logs
 * each call's name, so each must reach the same-named delegate method. The second wraps a fake
 * LoadBalancer.Helper in HealthCheckingHelper and follows a subchannel made with a health listener
 * option through start and a READY change. It then shows that a subchannel made without the option
 * comes back unwrapped.
 */
package app.forwarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import io.grpc.Attributes;
import io.grpc.ClientStreamTracer;
import io.grpc.ConnectivityState;
import io.grpc.ConnectivityStateInfo;
import io.grpc.EquivalentAddressGroup;
import io.grpc.LoadBalancer;
import io.grpc.ManagedChannel;
import io.grpc.Metadata;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class ForwardingTest {

    @Test
    public void forwardingStreamDelegatesEachCall() throws Exception {
        List<String> calls = new ArrayList<>();
        // Every ClientStreamTracer callback is overridden to log its own name, so the log tells
        // which delegate methods were reached and how often.
        ClientStreamTracer recording = new ClientStreamTracer() {
            @Override public void streamCreated(Attributes attrs, Metadata headers) { calls.add("streamCreated"); }
            @Override public void createPendingStream() { calls.add("createPendingStream"); }
            @Override public void outboundHeaders() { calls.add("outboundHeaders"); }
            @Override public void inboundHeaders() { calls.add("inboundHeaders"); }
            @Override public void inboundTrailers(Metadata trailers) { calls.add("inboundTrailers"); }
            @Override public void outboundMessage(int seqNo) { calls.add("outboundMessage"); }
            @Override public void inboundMessage(int seqNo) { calls.add("inboundMessage"); }
            @Override public void outboundMessageSent(int seqNo, long wire, long raw) { calls.add("outboundMessageSent"); }
            @Override public void inboundMessageRead(int seqNo, long wire, long raw) { calls.add("inboundMessageRead"); }
            @Override public void outboundWireSize(long bytes) { calls.add("outboundWireSize"); }
            @Override public void outboundUncompressedSize(long bytes) { calls.add("outboundUncompressedSize"); }
            @Override public void inboundWireSize(long bytes) { calls.add("inboundWireSize"); }
            @Override public void inboundUncompressedSize(long bytes) { calls.add("inboundUncompressedSize"); }
        };
        ForwardingStream stream = new ForwardingStream() {
            @Override
            protected ClientStreamTracer delegate() {
                return recording;
            }
        };
        Set<String> forwarded = new TreeSet<>();
        for (Method method : ForwardingStream.class.getDeclaredMethods()) {
            // delegate is the hook itself and toString is not a forwarded callback, so both are
            // skipped.
            if (method.getName().equals("delegate") || method.getName().equals("toString")) {
                continue;
            }
            Object[] args = new Object[method.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> type = method.getParameterTypes()[i];
                // Primitive parameters get zero because reflection cannot pass null for an int or
                // long. Object parameters get null, which the recording tracer never reads.
                args[i] = type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
            }
            method.invoke(stream, args);
            forwarded.add(method.getName());
        }
        // The name sets must match, and the total of thirteen equals the recording tracer's
        // thirteen overrides, one call for each.
        assertEquals(forwarded, new TreeSet<>(calls));
        assertEquals(13, calls.size());
    }

    @Test
    public void healthHelperPassesStateToBothListeners() {
        Subchannel created = new Subchannel();
        HealthCheckingHelper helper = new HealthCheckingHelper(new Helper(created));
        List<String> seen = new ArrayList<>();
        // The address only fills the required field; the option carries the health listener the
        // helper has to notify.
        LoadBalancer.CreateSubchannelArgs args = LoadBalancer.CreateSubchannelArgs.newBuilder()
                .setAddresses(new EquivalentAddressGroup(new InetSocketAddress(0)))
                .addOption(LoadBalancer.HEALTH_CONSUMER_LISTENER_ARG_KEY, info -> seen.add("health " + info.getState()))
                .build();

        LoadBalancer.Subchannel subchannel = helper.createSubchannel(args);
        // The fake subchannel's attributes are empty, so this flag can only come from the wrapper
        // the helper returned.
        assertEquals(Boolean.TRUE, subchannel.getAttributes().get(LoadBalancer.HAS_HEALTH_PRODUCER_LISTENER_KEY));
        subchannel.start(info -> seen.add("caller " + info.getState()));
        // The fake kept the listener the wrapper passed to start. Firing READY through it shows
        // the caller's listener runs before the health listener.
        created.listener.onSubchannelState(ConnectivityStateInfo.forNonError(ConnectivityState.READY));
        assertEquals(List.of("caller READY", "health READY"), seen);

        LoadBalancer.CreateSubchannelArgs plain = LoadBalancer.CreateSubchannelArgs.newBuilder()
                .setAddresses(args.getAddresses()).build();
        // Without the health option, the helper returns the wrapped helper's subchannel itself.
        assertSame(created, helper.createSubchannel(plain));
    }

    private static final class Subchannel extends LoadBalancer.Subchannel {
        /**
         * Holds the listener given to start, so the test can push state changes by hand.
         */
        LoadBalancer.SubchannelStateListener listener;

        @Override public void start(LoadBalancer.SubchannelStateListener listener) { this.listener = listener; }
        @Override public void shutdown() { }
        @Override public void requestConnection() { }
        @Override public Attributes getAttributes() { return Attributes.EMPTY; }
    }

    private static final class Helper extends LoadBalancer.Helper {
        private final Subchannel subchannel;

        Helper(Subchannel subchannel) {
            this.subchannel = subchannel;
        }

        @Override public LoadBalancer.Subchannel createSubchannel(LoadBalancer.CreateSubchannelArgs args) { return subchannel; }
        @Override public ManagedChannel createOobChannel(EquivalentAddressGroup eag, String authority) { return null; }
        @Override public void updateBalancingState(ConnectivityState state, LoadBalancer.SubchannelPicker picker) { }
        @Override public String getAuthority() { return "local"; }
    }
}
