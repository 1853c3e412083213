/*
 * A binder client for the sign-in service that fixes its GoogleSignInOptions once, at
 * construction, by merging the connection's requested scopes into the given options. Those stored
 * options feed getSignInIntent. The descriptor that createServiceInterface uses to look for a
 * local interface is the same string that getServiceDescriptor returns.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class SignInClient extends GmsClient {
    private final GoogleSignInOptions signInOptions;

    public SignInClient(Context context, Looper looper, ClientSettings clientSettings, GoogleSignInOptions options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        super(context, looper, 91, clientSettings, connectionCallbacks, onConnectionFailedListener);
        // A null options argument is replaced by the options an empty builder produces, so
        // signInOptions is never null.
        if (options == null) {
            options = new GoogleSignInOptions.Builder().build();
        }
        // Requested scopes from the client settings are added on top of the options through a
        // builder copied from them. With no requested scopes, the options are kept exactly as
        // given.
        if (!clientSettings.getAllRequestedScopes().isEmpty()) {
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(options);
            for (Scope scope : clientSettings.getAllRequestedScopes()) {
                builder.requestScopes(scope);
            }
            options = builder.build();
        }
        this.signInOptions = options;
    }

    @Override
    protected final IInterface createServiceInterface(IBinder iBinder) {
        if (iBinder == null) {
            // A null binder yields no interface.
            return null;
        }
        // queryLocalInterface returns non-null only for a binder in this process. The descriptor
        // must match the one returned by getServiceDescriptor().
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.auth.api.signin.internal.ISignInService");
        // A binder from another process is wrapped in a SignInServiceProxy.
        return queryLocalInterface instanceof ISignInService ? queryLocalInterface : new SignInServiceProxy(iBinder);
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.auth.api.signin.internal.ISignInService";
    }

    @Override
    public final boolean providesSignIn() {
        // Marks this client as one that offers a sign-in intent through getSignInIntent.
        return true;
    }

    @Override
    public final Intent getSignInIntent() {
        return SignInIntents.create(getContext(), this.signInOptions);
    }

    public final GoogleSignInOptions getSignInOptions() {
        return this.signInOptions;
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.auth.api.signin.service.START";
    }
}
