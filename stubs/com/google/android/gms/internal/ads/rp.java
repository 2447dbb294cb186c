// Stand-in for a type of the Google Mobile Ads SDK around l11: the ads SDK is not rebuilt here.
package com.google.android.gms.internal.ads;

/** The result callback that l11 reports to: a(error) on failure, b(result) on success. */
public interface rp {
    void a(uw0 error);

    void b(Object result);
}
