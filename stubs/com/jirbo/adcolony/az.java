// Stand-in for AdColony's reward report (AdColonyV4VCReward, obfuscated as com.jirbo.adcolony.az).
package com.jirbo.adcolony;

public final class az {
    private final boolean success;

    az(boolean success) {
        this.success = success;
    }

    /** @return whether the view earned the reward */
    public boolean a() {
        return success;
    }
}
