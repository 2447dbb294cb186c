// Stand-in for a type of the Google Mobile Ads SDK around l11: the ads SDK is not rebuilt here.
package com.google.android.gms.internal.ads;

/** The error types that a reported uw0 carries. */
public final class li1 {
    public static final int a = 1;
    public static final int c = 3;
}
