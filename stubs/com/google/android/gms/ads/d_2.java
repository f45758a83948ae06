// Stand-in for AdMob's ad request builder (com.google.android.gms.ads.AdRequest.Builder, obfuscated as d_2).
package com.google.android.gms.ads;

public class d_2 {
    /** @return the request */
    public AdRequest a() {
        return new AdRequest();
    }
}
