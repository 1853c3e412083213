package com.google.android.gms.auth.api.signin.internal;

import android.os.IBinder;

/**
 * Stand-in for Google Play services' proxy to a sign-in service in another process (shrunk name
 * t): it only holds the service's binder.
 */
public final class t implements s {
    private final IBinder binder;

    public t(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
