// Stand-in for Facebook's login manager (com.facebook.login.LoginManager, obfuscated as r): no login
// can be started here, so a registered callback is never called.
package com.facebook.login;

import com.facebook.k;
import com.facebook.n;

public final class r {
    private static final r INSTANCE = new r();

    private r() {
    }

    /** @return the login manager */
    public static r a() {
        return INSTANCE;
    }

    /** Registers the login callback. */
    public void a(k callbackManager, n<u> callback) {
    }
}
