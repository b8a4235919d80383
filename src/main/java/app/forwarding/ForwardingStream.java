package app.forwarding;

import app.transport.a_2;
import app.transport.k_2;
import app.transport.w0_2;

/**
 * Wraps another {@link k_2} and simply forwards its calls.
 */
public abstract class ForwardingStream extends k_2 {

    /**
     * Called anew for every forwarded method and never cached, so each call goes to whatever it
     * returns at that moment.
     */
    protected abstract k_2 delegate();

    /**
     * Each override passes its arguments through unchanged. A subclass intercepts a method by
     * overriding it and calls super to keep forwarding.
     */
    @Override
    public void a(int numMessages) {
        delegate().a(numMessages);
    }

    @Override
    public void b(int seqNo, long optionalWireSize, long optionalUncompressedSize) {
        delegate().b(seqNo, optionalWireSize, optionalUncompressedSize);
    }

    @Override
    public void c(long maxSize) {
        delegate().c(maxSize);
    }

    @Override
    public void d(long maxInboundSize) {
        delegate().d(maxInboundSize);
    }

    @Override
    public void e(int numMessages) {
        delegate().e(numMessages);
    }

    @Override
    public void f(int seqNo, long optionalWireSize, long optionalUncompressedSize) {
        delegate().f(seqNo, optionalWireSize, optionalUncompressedSize);
    }

    @Override
    public void g(long maxOutboundSize) {
        delegate().g(maxOutboundSize);
    }

    @Override
    public void h(long deadlineNanos) {
        delegate().h(deadlineNanos);
    }

    @Override
    public void j() {
        delegate().j();
    }

    @Override
    public void k() {
        delegate().k();
    }

    @Override
    public void l(w0_2 headers) {
        delegate().l(headers);
    }

    @Override
    public void m() {
        delegate().m();
    }

    @Override
    public void n(a_2 stats, w0_2 trailers) {
        delegate().n(stats, trailers);
    }

    @Override
    public String toString() {
        return p8.g_2.b(this)
                .d("delegate", delegate())
                .toString();
    }
}
