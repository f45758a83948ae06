// Stand-in for Facebook's callback manager (com.facebook.CallbackManager, obfuscated as k): no Facebook
// screen is ever opened, so no activity result belongs to it.
package com.facebook;

import android.content.Intent;

public final class k {
    k() {
    }

    /** Hands over an activity result. @return whether it was Facebook's: never */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
