package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for Google Mobile Ads' ad view state, which the library ships under a shrunk name: it
 * only holds the listener, the ad sizes and the ad unit id; it loads no ad.
 */
public final class AdViewState {
    private AdListener listener;
    private AdSize[] sizes;
    private String adUnitId;

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public AdListener getAdListener() {
        return listener;
    }

    public void setAdSizes(AdSize[] sizes) {
        this.sizes = sizes;
    }

    /** Gives the first ad size, or null when there is none. */
    public AdSize getAdSize() {
        return sizes == null || sizes.length == 0 ? null : sizes[0];
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
