// Stand-in for AdMob's ad listener (com.google.android.gms.ads.AdListener, obfuscated as a_2).
package com.google.android.gms.ads;

public abstract class a_2 {
    /** Called when an ad has loaded. */
    public void a() {
    }
}
