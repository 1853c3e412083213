package com.google.android.gms.auth.api.signin.internal;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.bd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInClientTest {

    private static f client(GoogleSignInOptions options, Scope... scopes) {
        return new f(RuntimeEnvironment.getApplication(), Looper.getMainLooper(),
                new bd(new LinkedHashSet<>(Arrays.asList(scopes))), options, null, null);
    }

    @Test
    public void clientSettingsScopesJoinTheOptionsAndTheSignInIntentCarriesThem() {
        Scope email = new Scope("email");
        Scope profile = new Scope("profile");
        GoogleSignInOptions options = new GoogleSignInOptions.Builder().a(email).c();

        assertSame(options, client(options).e());
        assertEquals(Collections.emptyList(), client(null).e().getScopes());

        f joined = client(options, profile, email);
        assertEquals(Arrays.asList(email, profile), joined.e().getScopes());

        Intent signIn = joined.d();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        assertSame(joined.e(), signIn.getSerializableExtra("config"));
    }

    @Test
    public void binderGivesItsLocalServiceOrAProxy() {
        f client = client(null);
        assertNull(client.a(null));

        Binder remote = new Binder();
        t proxy = (t) client.a(remote);
        assertSame(remote, proxy.asBinder());

        Binder local = new Binder();
        s service = () -> local;
        local.attachInterface(service, client.b());
        assertSame(service, client.a(local));

        Binder otherDescriptor = new Binder();
        otherDescriptor.attachInterface(service, "other");
        assertTrue(client.a(otherDescriptor) instanceof t);
    }
}
