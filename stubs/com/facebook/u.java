// Stand-in for the Facebook SDK's start-up class (com.facebook.FacebookSdk, obfuscated as u): starts nothing.
package com.facebook;

import android.content.Context;

public final class u {
    private u() {
    }

    /** Initialises the SDK: nothing to do here. */
    public static void a(Context context) {
    }
}
