// Stand-in for AdColony's rewarded-ad listener (AdColonyV4VCListener, obfuscated as com.jirbo.adcolony.ay).
package com.jirbo.adcolony;

public interface ay {
    /** Called after a rewarded ad ends. */
    void a(az reward);
}
