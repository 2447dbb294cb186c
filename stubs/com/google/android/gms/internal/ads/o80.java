// Stand-in for a type of the Google Mobile Ads SDK around l11: the ads SDK is not rebuilt here.
package com.google.android.gms.internal.ads;

/** The ad load listener that l11 implements. */
interface o80 {
    void a(int code, String message);

    void b(int code);

    void i();
}
