package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * Stand-in for Google Play services' sign-in Intent maker, which the library ships under a shrunk
 * name: an Intent with the sign-in action, carrying the options as the "config" extra.
 */
public final class SignInIntents {

    private SignInIntents() {
    }

    public static Intent create(Context context, GoogleSignInOptions options) {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.putExtra("config", options);
        return intent;
    }
}
