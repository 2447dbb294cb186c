/*
 * Wraps each reported error code and message in a uw0 for the stored callback, and after a has
 * run, b stops reporting.
 */
package com.google.android.gms.internal.ads;

final class l11 implements o80 {

    private final rp callback;

    /**
     * Set only by a and never cleared, so once a has run, every later call to b returns without
     * reporting anything.
     */
    private boolean errorReported;

    l11(g11 owner, rp callback) {
        this.callback = callback;
        this.errorReported = false;
    }

    private void reportError(int code, String message) {
        int type = zr2.e().a(x.v2) ? li1.c : li1.a;
        this.callback.a(new uw0(type, code, message));
    }

    @Override
    public final synchronized void a(int code, String message) {
        this.errorReported = true;
        reportError(code, message);
    }

    @Override
    public final void b(int code) {
        if (this.errorReported) {
            return;
        }
        reportError(code, null);
    }

    @Override
    public final synchronized void i() {
        this.callback.b(null);
    }
}
