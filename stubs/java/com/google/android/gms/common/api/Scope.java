package com.google.android.gms.common.api;

import java.io.Serializable;

/**
 * Stand-in for Google Play services' Scope: an OAuth scope string. Two scopes with the same string
 * are equal.
 */
public final class Scope implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String scope;

    public Scope(String scope) {
        this.scope = scope;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Scope && scope.equals(((Scope) other).scope);
    }

    @Override
    public int hashCode() {
        return scope.hashCode();
    }

    @Override
    public String toString() {
        return scope;
    }
}
