// Stand-in for Facebook's app invite dialog (com.facebook.share.widget.AppInviteDialog, obfuscated as
// com.facebook.share.a.a_2): cannot show; showing anyway reports an error to the callback.
package com.facebook.share.a;

import android.app.Activity;

import com.facebook.k;
import com.facebook.n;
import com.facebook.p;
import com.facebook.share.model.AppInviteContent;

public class a_2 {
    private n<?> callback;

    public a_2(Activity activity) {
    }

    /** @return whether the invite dialog can be shown: never */
    public static boolean e() {
        return false;
    }

    /** Registers the invite callback. */
    public void a(k callbackManager, n<?> callback) {
        this.callback = callback;
    }

    /** Shows the invite: it cannot, so the callback hears an error. */
    public void a(AppInviteContent content) {
        if (callback != null)
            callback.a(new p("Facebook stand-in: invites are not available"));
    }
}
