package com.google.android.gms.internal;

/**
 * Stand-in for a Google Play services marker annotation, under the shrunk name it ships as; it
 * means nothing here.
 */
public @interface ak {
}
