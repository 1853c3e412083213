package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener: ad events go nowhere, as no ad is served.
 */
public class AdListener {
}
