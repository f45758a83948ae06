// Stand-in for AdColony's availability listener (AdColonyAdAvailabilityListener, obfuscated as com.jirbo.adcolony.aa).
package com.jirbo.adcolony;

public interface aa {
    /** Called when a zone's ad availability changes. */
    void a(boolean available, String zoneId);
}
