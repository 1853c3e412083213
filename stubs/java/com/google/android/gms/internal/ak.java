package com.google.android.gms.internal;

/**
 * Stand-in for a Google Play services marker annotation (shrunk name ak); it means nothing here.
 */
public @interface ak {
}
