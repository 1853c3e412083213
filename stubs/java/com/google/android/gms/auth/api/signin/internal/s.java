package com.google.android.gms.auth.api.signin.internal;

import android.os.IInterface;

/**
 * Stand-in for Google Play services' sign-in service interface (shrunk name s).
 */
public interface s extends IInterface {
}
