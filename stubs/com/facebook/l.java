// Stand-in for Facebook's callback manager factory (com.facebook.CallbackManager.Factory, obfuscated as l).
package com.facebook;

public final class l {
    private l() {
    }

    /** @return a new callback manager */
    public static k a() {
        return new k();
    }
}
