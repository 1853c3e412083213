package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Google Play services' client settings (shrunk name bd): only the scopes a client is
 * asked for.
 */
public final class bd {
    private final Set<Scope> scopes;

    public bd(Set<Scope> scopes) {
        this.scopes = scopes == null
                ? Collections.<Scope>emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<>(scopes));
    }

    /** Gives the scopes, in the order given. */
    public Set<Scope> e() {
        return scopes;
    }
}
