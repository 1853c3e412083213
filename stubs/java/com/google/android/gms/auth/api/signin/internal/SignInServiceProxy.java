package com.google.android.gms.auth.api.signin.internal;

import android.os.IBinder;

/**
 * Stand-in for Google Play services' proxy to a sign-in service in another process, which the
 * library ships under a shrunk name: it only holds the service's binder.
 */
public final class SignInServiceProxy implements ISignInService {
    private final IBinder binder;

    public SignInServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
