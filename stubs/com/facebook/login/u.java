// Stand-in for Facebook's login result (com.facebook.login.LoginResult, obfuscated as u). No login
// ever succeeds here, so none is made.
package com.facebook.login;

import com.facebook.AccessToken;

public final class u {
    private final AccessToken accessToken;

    u(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /** @return the access token of the login */
    public AccessToken a() {
        return accessToken;
    }
}
