package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdSize: only the banner size the screens ask for.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
