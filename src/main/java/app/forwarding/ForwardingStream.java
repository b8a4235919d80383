/*
 * Base for gRPC client stream tracers that relays each stream event in this class to the tracer
 * returned by delegate(), with the same sequence numbers, sizes and metadata. Subclasses override
 * single events to observe or adjust them, while the other events still reach the wrapped tracer.
 */
package app.forwarding;

import com.google.common.base.MoreObjects;

import io.grpc.Attributes;
import io.grpc.ClientStreamTracer;
import io.grpc.Metadata;
import io.grpc.util.ForwardingClientStreamTracer;

/**
 * Wraps another {@link ClientStreamTracer} and simply forwards its calls.
 */
public abstract class ForwardingStream extends ForwardingClientStreamTracer {

    protected abstract ClientStreamTracer delegate();

    @Override
    public void inboundMessage(int seqNo) {
        delegate().inboundMessage(seqNo);
    }

    @Override
    public void inboundMessageRead(int seqNo, long optionalWireSize, long optionalUncompressedSize) {
        // Wire and uncompressed sizes are passed on as received, without checking or converting
        // them.
        delegate().inboundMessageRead(seqNo, optionalWireSize, optionalUncompressedSize);
    }

    @Override
    public void inboundUncompressedSize(long bytes) {
        delegate().inboundUncompressedSize(bytes);
    }

    @Override
    public void inboundWireSize(long bytes) {
        delegate().inboundWireSize(bytes);
    }

    @Override
    public void outboundMessage(int seqNo) {
        delegate().outboundMessage(seqNo);
    }

    @Override
    public void outboundMessageSent(int seqNo, long optionalWireSize, long optionalUncompressedSize) {
        // Mirrors inboundMessageRead for sent messages, forwarding the same three values
        // unchanged.
        delegate().outboundMessageSent(seqNo, optionalWireSize, optionalUncompressedSize);
    }

    @Override
    public void outboundUncompressedSize(long bytes) {
        delegate().outboundUncompressedSize(bytes);
    }

    @Override
    public void outboundWireSize(long bytes) {
        delegate().outboundWireSize(bytes);
    }

    @Override
    public void createPendingStream() {
        delegate().createPendingStream();
    }

    @Override
    public void inboundHeaders() {
        delegate().inboundHeaders();
    }

    @Override
    public void inboundTrailers(Metadata trailers) {
        // The same Metadata object is handed on, so the delegate sees exactly what the caller
        // passed.
        delegate().inboundTrailers(trailers);
    }

    @Override
    public void outboundHeaders() {
        delegate().outboundHeaders();
    }

    @Override
    public void streamCreated(Attributes transportAttrs, Metadata headers) {
        // The transport attributes and headers go to the delegate as the same objects this method
        // received.
        delegate().streamCreated(transportAttrs, headers);
    }

    @Override
    public String toString() {
        // Listing the delegate lets nested tracers show their chain when printed.
        return MoreObjects.toStringHelper(this)
                .add("delegate", delegate())
                .toString();
    }
}
