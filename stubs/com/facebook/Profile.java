// Stand-in for Facebook's user profile (com.facebook.Profile): no one is logged in, so there is none.
package com.facebook;

public final class Profile {
    private Profile() {
    }

    /** @return the current profile: null */
    public static Profile a() {
        return null;
    }
}
