// Stand-in for AdMob's ad request (com.google.android.gms.ads.AdRequest), made by d_2.a().
// Carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    AdRequest() {
    }
}
