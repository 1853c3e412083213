package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' GoogleApiClient: only its callback types, which the sign-in
 * client takes and never calls.
 */
public abstract class GoogleApiClient {

    /** The connection callbacks. */
    public interface b {
    }

    /** The connection-failed listener. */
    public interface c {
    }
}
