// Stand-in for Facebook's access token (com.facebook.AccessToken): no one is logged in, so there is none.
package com.facebook;

public final class AccessToken {
    private AccessToken() {
    }

    /** @return the current access token: null */
    public static AccessToken a() {
        return null;
    }
}
