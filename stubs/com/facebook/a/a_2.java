// Stand-in for Facebook's app event logger (com.facebook.appevents.AppEventsLogger, obfuscated as
// com.facebook.a.a_2): records nothing.
package com.facebook.a;

import android.content.Context;

public final class a_2 {
    private a_2() {
    }

    /** App became active: not recorded. */
    public static void a(Context context) {
    }

    /** App became inactive: not recorded. */
    public static void b(Context context) {
    }
}
