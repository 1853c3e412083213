package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for Google Mobile Ads' ad view state (shrunk name btq): it only holds the listener, the
 * ad sizes and the ad unit id; it loads no ad.
 */
public final class btq {
    private AdListener listener;
    private AdSize[] sizes;
    private String adUnitId;

    public void a(AdListener listener) {
        this.listener = listener;
    }

    public AdListener b() {
        return listener;
    }

    public void a(AdSize[] sizes) {
        this.sizes = sizes;
    }

    /** Gives the first ad size, or null when there is none. */
    public AdSize c() {
        return sizes == null || sizes.length == 0 ? null : sizes[0];
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String e() {
        return adUnitId;
    }
}
