package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's InterstitialAd: serves no ad. A load reports "no fill"
 * to the listener at once (or does nothing when no listener is set), no ad is ever loaded, and
 * showing does nothing.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad: there is none, so the listener hears of an error. */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    /** Tells whether an ad is loaded and ready to show: never. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the loaded ad: there is none, so nothing is shown and false is returned. */
    public boolean show() {
        return false;
    }
}
