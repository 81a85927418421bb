// Stand-in for Google Sign-In (a sign-in service): the device's account and the scopes granted to
// this app.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public final class GoogleSignInAccount {
    private final Set<Scope> grantedScopes = new HashSet<>();

    GoogleSignInAccount(Set<String> scopeUris) {
        for (String uri : scopeUris) {
            grantedScopes.add(new Scope(uri));
        }
    }

    public Set<Scope> getGrantedScopes() {
        return grantedScopes;
    }
}
