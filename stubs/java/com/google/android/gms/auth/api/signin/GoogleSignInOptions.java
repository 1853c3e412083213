package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Google Play services' GoogleSignInOptions: only the scopes asked for. Serializable,
 * so a sign-in Intent can carry it.
 */
public final class GoogleSignInOptions implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ArrayList<Scope> scopes;

    private GoogleSignInOptions(Set<Scope> scopes) {
        this.scopes = new ArrayList<>(scopes);
    }

    /** Gives the scopes, in the order they were added, without repeats. */
    public List<Scope> getScopes() {
        return new ArrayList<>(scopes);
    }

    public static final class Builder {
        private final Set<Scope> scopes = new LinkedHashSet<>();

        public Builder() {
        }

        /** Starts from the scopes of the given options. */
        public Builder(GoogleSignInOptions options) {
            scopes.addAll(options.scopes);
        }

        /** Adds a scope; one already there is not added twice. */
        public Builder a(Scope scope) {
            scopes.add(scope);
            return this;
        }

        /** Builds the options. */
        public GoogleSignInOptions c() {
            return new GoogleSignInOptions(scopes);
        }
    }
}
