package com.privodex.game.fishdefense.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Device id and store page helpers for the launcher and MyApplication.
 */
class AppUtils {

    /**
     * The device's id: the telephony id, else the Wi-Fi MAC, else ANDROID_ID, as
     * MyApplication.getDeviceInfoJson picks its device_id. A source that is refused (permission,
     * missing service) counts as empty.
     *
     * @return the id, or null when no source has one
     */
    static String getDeviceId(Context context) {
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            System.out.println("no telephony id: " + e);
        }
        if (TextUtils.isEmpty(id)) {
            try {
                id = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                        .getConnectionInfo().getMacAddress();
                if ("02:00:00:00:00:00".equals(id))
                    id = null;
            } catch (Exception e) {
                System.out.println("no mac: " + e);
            }
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return TextUtils.isEmpty(id) ? null : id;
    }

    /**
     * Opens the store page of packageName: the Play Store app when present, else its web page.
     */
    static void rateApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }
}
