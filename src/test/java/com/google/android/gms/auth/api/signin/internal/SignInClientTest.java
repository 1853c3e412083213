/*
 * Builds SignInClient with ClientSettings that carry chosen scopes. It then checks how the client
 * forms its sign-in options and how it turns a binder into a service interface.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ClientSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInClientTest {

    /**
     * Every client gets no-op connection callbacks and a no-op failure listener, so only the
     * options and the scopes vary.
     */
    private static SignInClient client(GoogleSignInOptions options, Scope... scopes) {
        // The scopes go into a HashSet, so repeated scopes collapse before they reach the client.
        ClientSettings settings = new ClientSettings(null, new HashSet<>(Arrays.asList(scopes)),
                Collections.emptyMap(), 0, null, null, null, null);
        GoogleApiClient.ConnectionCallbacks callbacks = new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle connectionHint) {
            }

            @Override
            public void onConnectionSuspended(int cause) {
            }
        };
        return new SignInClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), settings, options,
                callbacks, result -> { });
    }

    @Test
    public void clientSettingsScopesJoinTheOptionsAndTheSignInIntentCarriesThem() {
        Scope email = new Scope("email");
        Scope profile = new Scope("profile");
        GoogleSignInOptions options = new GoogleSignInOptions.Builder().requestScopes(email).build();

        // With no scopes in the settings, the passed options object itself is kept rather than a
        // rebuilt copy.
        assertSame(options, client(options).getSignInOptions());
        // A null options argument gives defaults that request no scopes.
        assertEquals(Collections.emptyList(), client(null).getSignInOptions().getScopes());

        // The options already ask for email, so adding profile and email leaves just email and
        // profile. They are compared as sets so their order does not matter.
        SignInClient joined = client(options, profile, email);
        assertEquals(new HashSet<>(Arrays.asList(email, profile)), new HashSet<>(joined.getSignInOptions().getScopes()));

        Intent signIn = joined.getSignInIntent();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        // The intent carries this very options object under the "config" extra.
        assertSame(joined.getSignInOptions(), signIn.getParcelableExtra("config"));
    }

    @Test
    public void binderGivesItsLocalServiceOrAProxy() {
        SignInClient client = client(null);
        assertNull(client.createServiceInterface(null));

        // A bare Binder has no local interface attached, so the client wraps it in a proxy around
        // that same binder.
        Binder remote = new Binder();
        SignInServiceProxy proxy = (SignInServiceProxy) client.createServiceInterface(remote);
        assertSame(remote, proxy.asBinder());

        Binder local = new Binder();
        ISignInService service = () -> local;
        // Once the service is attached under the client's own descriptor, queryLocalInterface
        // returns the service itself.
        local.attachInterface(service, client.getServiceDescriptor());
        assertSame(service, client.createServiceInterface(local));

        Binder otherDescriptor = new Binder();
        // Under another descriptor the lookup finds nothing, so a proxy is made instead.
        otherDescriptor.attachInterface(service, "other");
        assertTrue(client.createServiceInterface(otherDescriptor) instanceof SignInServiceProxy);
    }
}
