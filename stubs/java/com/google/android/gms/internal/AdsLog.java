package com.google.android.gms.internal;

import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' logger, which the library ships under a shrunk name: writes to
 * the Android log.
 */
public final class AdsLog {
    private static final String TAG = "Ads";

    private AdsLog() {
    }

    /** Logs an error message with its cause. */
    public static void error(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }
}
