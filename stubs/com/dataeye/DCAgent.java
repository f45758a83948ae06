// Stand-in for the DataEye analytics agent (com.dataeye.DCAgent): records nothing.
package com.dataeye;

import android.content.Context;

public final class DCAgent {
    private DCAgent() {
    }

    /** Chooses how reports are sent: nothing is sent. */
    public static void setReportMode(int mode) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
