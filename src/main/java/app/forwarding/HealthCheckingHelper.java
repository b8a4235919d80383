package app.forwarding;

import app.transport.a_2;
import app.transport.p0_2;
import app.transport.q_2;

/**
 * Passes a health listener found in the creation arguments on to the created subchannel,
 * unless that subchannel's attributes already mark health as consumed.
 */
public final class HealthCheckingHelper extends ForwardingHelper {
    private final p0_2.e_2 helper;

    public HealthCheckingHelper(p0_2.e_2 helper) {
        this.helper = p8.k_2.o(helper, "helper");
    }

    @Override
    public p0_2.i_2 a(p0_2.b_2 args) {
        // Read before the subchannel is created; args is passed on to the delegate as is.
        p0_2.k_2 listener = (p0_2.k_2) args.c(p0_2.c);
        p0_2.i_2 subchannel = super.a(args);
        if (listener != null && subchannel.c().b(p0_2.d) == null) {
            return new HealthCheckingSubchannel(subchannel, listener);
        } else {
            return subchannel;
        }
    }

    @Override
    protected p0_2.e_2 delegate() {
        return helper;
    }

    static final class HealthCheckingSubchannel extends ForwardingSubchannel {
        private final p0_2.i_2 delegate;
        private final p0_2.k_2 healthListener;

        HealthCheckingSubchannel(p0_2.i_2 subchannel, p0_2.k_2 healthListener) {
            this.delegate = p8.k_2.o(subchannel, "delegate");
            this.healthListener = p8.k_2.o(healthListener, "healthListener");
        }

        @Override
        public a_2 c() {
            // Copies the delegate's attributes with p0_2.d set to TRUE. That is what stops an
            // outer HealthCheckingHelper from wrapping this subchannel again.
            return super.c()
                    .d()
                    .d(p0_2.d, Boolean.TRUE)
                    .a();
        }

        @Override
        public void h(p0_2.k_2 listener) {
            // Notify both the given listener and the one from the creation arguments
            delegate.h(new p0_2.k_2() {
                @Override
                public void a(q_2 info) {
                    // The caller's listener runs first; if it throws, healthListener is not called
                    // for that update.
                    listener.a(info);
                    healthListener.a(info);
                }
            });
        }

        @Override
        public p0_2.i_2 delegate() {
            return delegate;
        }
    }
}
