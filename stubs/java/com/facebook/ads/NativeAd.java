package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's NativeAd: only its media cache flags.
 */
public final class NativeAd {

    private NativeAd() {
    }

    public enum MediaCacheFlag {
        ALL
    }
}
