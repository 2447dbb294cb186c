package com.google.android.gms.internal.ads;

final class l11 implements o80 {

    private final rp b;

    private boolean a;

    l11(g11 owner, rp callback) {
        this.b = callback;
        this.a = false;
    }

    private final void b(int code, String message) {
        int fallbackType = li1.a;
        i<Boolean> flag = x.v2;
        // The flag decides which li1 type every reported uw0 carries.
        int type = zr2.e().a(flag).booleanValue() ? li1.c : fallbackType;
        this.b.a(new uw0(type, code, message));
    }

    @Override
    public final synchronized void a(int code, String message) {
        this.a = true;
        b(code, message);
    }

    @Override
    public final void b(int code) {
        // Codes arriving after a(int, String) has run are dropped; that method always reports its
        // error.
        if (this.a) {
            return;
        }
        b(code, null);
    }

    @Override
    public final synchronized void i() {
        this.b.b(null);
    }
}
