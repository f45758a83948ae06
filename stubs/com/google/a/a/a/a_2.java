// Stand-in for the Play Games helper (BaseGameUtils GameHelper, obfuscated as com.google.a.a.a.a_2):
// never signed in, never connecting, no API client.
package com.google.a.a.a;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.p;

public class a_2 {
    /** @param clients the bit set of Play services clients asked for */
    public a_2(Activity activity, int clients) {
    }

    /** A setting flag; it changes nothing here. */
    public void b(boolean flag) {
    }

    /** Sets the sign-in listener. No sign-in ever happens, so it is never called. */
    public void a(c_2 listener) {
    }

    /** Activity start: does not connect. */
    public void a(Activity activity) {
    }

    /** Activity stop: nothing to disconnect. */
    public void e() {
    }

    /** Activity results: none belong to a sign-in here. */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** @return the API client: null, as no client is ever connected */
    public p b() {
        return null;
    }

    /** @return whether signed in: never */
    public boolean c() {
        return false;
    }

    /**
     * Starts the sign-in the player asked for (BaseGameUtils beginUserInitiatedSignIn; its
     * obfuscated name is not known, as the first commit never calls it). No sign-in can start here:
     * nothing happens and the helper stays signed out.
     */
    public void beginUserInitiatedSignIn() {
    }

    /** @return whether a sign-in is in progress: never */
    public boolean d() {
        return false;
    }
}
