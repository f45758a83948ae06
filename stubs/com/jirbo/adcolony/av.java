// Stand-in for an AdColony rewarded video ad (AdColonyV4VCAd, obfuscated as com.jirbo.adcolony.av):
// no views available unless a test made an ad available through u.setAdAvailable(true).
package com.jirbo.adcolony;

public class av extends z {
    public av(String zoneId) {
        super(zoneId);
    }

    /** @return how many views are available: 1 when a test made an ad available, else 0 */
    public int c() {
        return u.isAdAvailable() ? 1 : 0;
    }

    /**
     * Shows the ad: when one is available it is used up, the reward listener is told the view
     * succeeded, then the availability listener that the zone is empty. Without one, does nothing.
     */
    public void k() {
        if (!u.takeAd())
            return;
        u.reward(true);
        u.adUsed(zoneId);
    }
}
