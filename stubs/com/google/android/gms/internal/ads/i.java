// Stand-in for a type of the Google Mobile Ads SDK around l11: the ads SDK is not rebuilt here.
package com.google.android.gms.internal.ads;

/** A flag with its default value. */
public class i<T> {
    final T defaultValue;

    i(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
