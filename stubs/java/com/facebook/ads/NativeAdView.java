package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's NativeAdView: only its layout types.
 */
public final class NativeAdView {

    private NativeAdView() {
    }

    public enum Type {
        HEIGHT_300
    }
}
