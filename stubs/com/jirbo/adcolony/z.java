// Stand-in for an AdColony ad (com.jirbo.adcolony.AdColonyAd, obfuscated as z), the common type of av and ba.
package com.jirbo.adcolony;

public abstract class z {
    final String zoneId;

    z(String zoneId) {
        this.zoneId = zoneId;
    }
}
