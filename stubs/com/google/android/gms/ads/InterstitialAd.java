// Stand-in for the Google Mobile Ads SDK: no ad network is reached. A loaded ad is
// reported on the main thread after loadAd returns, and a shown ad reports itself closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener adListener = new AdListener();

    public InterstitialAd(Context context) {
    }

    /**
     * The ID is ignored here; the SDK's loadAd throws if no ad unit ID was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> adListener.onAdLoaded());
    }

    /**
     * It reports the ad closed at once, inside show().
     */
    public void show() {
        adListener.onAdClosed();
    }
}
