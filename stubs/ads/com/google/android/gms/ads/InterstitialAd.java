// Stand-in for the ad service's InterstitialAd (the ad service can't be had here): loadAd reports
// onAdLoaded at once, and show() closes at once with onAdClosed, so the app's ad paths run.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Throws unless setAdListener came first, whereas the real class loads without a listener.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        listener.onAdLoaded();
    }

    public void show() {
        loaded = false;
        listener.onAdClosed();
    }
}
