// Stand-in for a type of the Google Mobile Ads SDK around l11: the ads SDK is not rebuilt here.
package com.google.android.gms.internal.ads;

/** The adapter that owns an l11 listener. */
public class g11 {
}
