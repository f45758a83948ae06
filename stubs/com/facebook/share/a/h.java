// Stand-in for Facebook's share dialog (com.facebook.share.widget.ShareDialog, obfuscated as
// com.facebook.share.a.h): cannot show any content; showing anyway reports an error to the callback.
package com.facebook.share.a;

import android.app.Activity;

import com.facebook.k;
import com.facebook.n;
import com.facebook.p;
import com.facebook.share.b_2;
import com.facebook.share.model.SharePhotoContent;

public class h {
    private n<b_2> callback;

    public h(Activity activity) {
    }

    /** @return whether content of this type can be shown: never */
    public static boolean a(Class<?> contentType) {
        return false;
    }

    /** Registers the share callback. */
    public void a(k callbackManager, n<b_2> callback) {
        this.callback = callback;
    }

    /** Shows the photo share: it cannot, so the callback hears an error. */
    public void a(SharePhotoContent content) {
        if (callback != null)
            callback.a(new p("Facebook stand-in: sharing is not available"));
    }
}
