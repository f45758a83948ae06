// Stand-in for AdColony's ad listener (AdColonyAdListener, obfuscated as com.jirbo.adcolony.ab).
// The stand-in offers no way to register one, as the code registers none.
package com.jirbo.adcolony;

public interface ab {
    /** Called when an ad attempt has finished. */
    void a(z ad);

    /** Called when an ad has started. */
    void b(z ad);
}
