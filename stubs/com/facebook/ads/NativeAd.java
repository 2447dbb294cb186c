// Stand-in for the Audience Network ad SDK's NativeAd: an ad service is not rebuilt here. loadAd()
// completes at once, with no network, so the app's code runs as it would with a filled ad.
package com.facebook.ads;

import android.content.Context;

public class NativeAd {
    private boolean loaded;

    /**
     * Both arguments are ignored here; the real NativeAd uses the placement id for its ad request.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }
}
