// Stand-in for Vungle's ad settings (com.vungle.publisher.AdConfig): every setting is accepted; the
// stand-in player shows no video and no cancel dialog, so none of them changes what it reports.
package com.vungle.publisher;

public class AdConfig {
    AdConfig() {
    }

    public void setIncentivized(boolean incentivized) {
    }

    public void setIncentivizedCancelDialogTitle(String title) {
    }

    public void setIncentivizedCancelDialogBodyText(String text) {
    }

    public void setIncentivizedCancelDialogCloseButtonText(String text) {
    }

    public void setIncentivizedCancelDialogKeepWatchingButtonText(String text) {
    }

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
    }
}
