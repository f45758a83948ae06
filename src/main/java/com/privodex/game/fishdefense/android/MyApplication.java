/*
 * Runs first in the app process. It records itself and a device id in static fields, points
 * GameHelper at the assets, the internal files and external storage if no one has yet, installs a
 * CrashHandler, and prints a JSON summary of the MAC and an id. The JSON builder tries three id
 * sources in turn and returns null on any exception, such as a SecurityException when a permission
 * is missing.
 */
package com.privodex.game.fishdefense.android;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.privodex.game.fishdefense.android.assets.AssetFileOpener;
import com.privodex.game.fishdefense.effects2.GameHelper;

import org.json.JSONObject;

public class MyApplication extends Application {

    public CrashHandler sdkManager;
    public static MyApplication instance;
    public static String deviceId;

    /**
     * Returns JSON with mac and device_id. device_id falls back from the telephony id, to the MAC,
     * to ANDROID_ID whenever the previous one is null or empty (or the placeholder MAC). Any
     * exception yields null.
     */
    public static String getDeviceInfoJson(Context context) {

        String jsonstr = null;
        try {
            JSONObject json = new JSONObject();
            // This local hides the static deviceId field; the static field is set in onCreate from
            // AppUtils instead.
            final String deviceId = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);

            String device_id = deviceId;
            // The MAC is used only when it is not 02:00:00:00:00:00, the fixed value newer Android
            // versions give apps in place of the real address.
            if (TextUtils.isEmpty(deviceId) && !"02:00:00:00:00:00".equals(mac)) {
                device_id = mac;
            }

            // Reached when both earlier sources are empty, or when the telephony id is empty and
            // the MAC is the fixed value. For example, a tablet with no telephony id and that MAC
            // ends up with ANDROID_ID.
            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            jsonstr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return jsonstr;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        deviceId = AppUtils.getDeviceId(this);
        // Same check as in AndroidLauncher.onCreate, so whichever runs first sets the three paths,
        // and only once.
        if (GameHelper.screen == null) {
            GameHelper.screen = new AssetFileOpener(getAssets());
            GameHelper.saveFile = getFilesDir();
            GameHelper.backupFile = Environment.getExternalStorageDirectory();
        }
        sdkManager = new CrashHandler();
        sdkManager.install(this);

        System.out.println("jsonstr=" + getDeviceInfoJson(getApplicationContext()));


    }

}
