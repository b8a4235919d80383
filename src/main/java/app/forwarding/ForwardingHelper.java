package app.forwarding;

import java.util.concurrent.ScheduledExecutorService;

import app.transport.f_2;
import app.transport.m1_2;
import app.transport.p0_2;
import app.transport.p_2;

/**
 * Wraps another {@link p0_2.e_2} and simply forwards its calls.
 */
public abstract class ForwardingHelper extends p0_2.e_2 {

    /**
     * Results come straight from the delegate, so a(args) returns the delegate's subchannel
     * unwrapped unless a subclass overrides a, as HealthCheckingHelper does.
     */
    protected abstract p0_2.e_2 delegate();

    @Override
    public p0_2.i_2 a(p0_2.b_2 args) {
        return delegate().a(args);
    }

    @Override
    public f_2 b() {
        return delegate().b();
    }

    @Override
    public ScheduledExecutorService c() {
        return delegate().c();
    }

    @Override
    public m1_2 d() {
        return delegate().d();
    }

    @Override
    public void e() {
        delegate().e();
    }

    @Override
    public void f(p_2 newState, p0_2.j_2 newPicker) {
        delegate().f(newState, newPicker);
    }

    @Override
    public String toString() {
        return p8.g_2.b(this)
                .d("delegate", delegate())
                .toString();
    }
}
