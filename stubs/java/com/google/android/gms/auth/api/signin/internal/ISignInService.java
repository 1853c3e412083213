package com.google.android.gms.auth.api.signin.internal;

import android.os.IInterface;

/**
 * Stand-in for Google Play services' sign-in service interface, which the library ships under a
 * shrunk name.
 */
public interface ISignInService extends IInterface {
}
