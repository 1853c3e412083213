package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play services' client base class (shrunk name c): it connects to no service,
 * and only keeps the context for its subclasses.
 */
public abstract class c {
    private final Context context;

    protected c(Context context, Looper looper, int clientId, bd clientSettings,
            GoogleApiClient.b connectionCallbacks, GoogleApiClient.c onConnectionFailedListener) {
        this.context = context;
    }

    /** Wraps the service's binder in its interface. */
    protected abstract IInterface a(IBinder binder);

    /** Gives the service interface's descriptor. */
    protected abstract String b();

    public abstract boolean c();

    /** Gives the Intent that starts the client's sign-in. */
    public abstract Intent d();

    /** Gives the action that starts the service. */
    protected abstract String m_();

    /** Gives the context the client was made with. */
    protected final Context t() {
        return context;
    }
}
