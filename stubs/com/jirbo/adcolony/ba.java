// Stand-in for an AdColony video ad (AdColonyVideoAd, obfuscated as com.jirbo.adcolony.ba): plays only
// an ad a test made available through u.setAdAvailable(true), and grants no reward.
package com.jirbo.adcolony;

public class ba extends z {
    public ba(String zoneId) {
        super(zoneId);
    }

    /** Shows the ad: uses up the available one, if any, and tells the availability listener. */
    public void g() {
        if (u.takeAd())
            u.adUsed(zoneId);
    }
}
