package app.forwarding;

import app.transport.i1_2;
import app.transport.p0_2;

/**
 * Every method passes through unchanged to whatever delegate() returns at call time.
 */
public abstract class ForwardingLoadBalancer extends p0_2 {

    /**
     * Returns the underlying delegate.
     */
    protected abstract p0_2 delegate();

    @Override
    public boolean b() {
        return delegate().b();
    }

    @Override
    public void c(i1_2 resolvedAddresses) {
        delegate().c(resolvedAddresses);
    }

    @Override
    public void d(p0_2.h_2 listener) {
        delegate().d(listener);
    }

    @Override
    public void e() {
        delegate().e();
    }

    @Override
    public String toString() {
        return p8.g_2.b(this)
                .d("delegate", delegate())
                .toString();
    }
}
