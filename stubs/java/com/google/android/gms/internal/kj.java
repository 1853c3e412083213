package com.google.android.gms.internal;

import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' logger (shrunk name kj): writes to the Android log.
 */
public final class kj {
    private static final String TAG = "Ads";

    private kj() {
    }

    /** Logs an error message with its cause. */
    public static void b(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }
}
