// Stand-in for a type of the Google Mobile Ads SDK around l11: the ads SDK is not rebuilt here.
package com.google.android.gms.internal.ads;

/** The flags. */
public final class x {
    public static final i<Boolean> v2 = new i<>(true);
}
