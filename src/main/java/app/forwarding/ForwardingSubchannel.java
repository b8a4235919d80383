package app.forwarding;

import java.util.List;

import app.transport.a_2;
import app.transport.f_2;
import app.transport.p0_2;

/**
 * Wraps another {@link p0_2.i_2} and simply forwards its calls.
 */
public abstract class ForwardingSubchannel extends p0_2.i_2 {

    /**
     * Listeners and address lists pass through untouched. HealthCheckingSubchannel overrides c and
     * h to add a marker attribute and a second listener.
     */
    protected abstract p0_2.i_2 delegate();

    @Override
    public List b() {
        return delegate().b();
    }

    @Override
    public a_2 c() {
        return delegate().c();
    }

    @Override
    public f_2 d() {
        return delegate().d();
    }

    @Override
    public Object e() {
        return delegate().e();
    }

    @Override
    public void f() {
        delegate().f();
    }

    @Override
    public void g() {
        delegate().g();
    }

    @Override
    public void h(p0_2.k_2 listener) {
        delegate().h(listener);
    }

    @Override
    public void i(List addresses) {
        delegate().i(addresses);
    }

    @Override
    public String toString() {
        return p8.g_2.b(this)
                .d("delegate", delegate())
                .toString();
    }
}
