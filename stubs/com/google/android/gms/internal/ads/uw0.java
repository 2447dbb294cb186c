// Stand-in for a type of the Google Mobile Ads SDK around l11: the ads SDK is not rebuilt here.
package com.google.android.gms.internal.ads;

/** An ad error: its type, code and message. */
public final class uw0 {
    public final int type;
    public final int code;
    public final String message;

    public uw0(int type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }
}
