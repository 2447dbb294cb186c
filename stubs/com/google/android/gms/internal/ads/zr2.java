// Stand-in for a type of the Google Mobile Ads SDK around l11: the ads SDK is not rebuilt here.
package com.google.android.gms.internal.ads;

/** The flag reader: a flag's value is its default, as no server hands others in. */
public final class zr2 {
    private static final zr2 INSTANCE = new zr2();

    public static zr2 e() {
        return INSTANCE;
    }

    public <T> T a(i<T> flag) {
        return flag.defaultValue;
    }
}
