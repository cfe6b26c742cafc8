package com.evtato.musicleting.risk.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.ProxyInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.obvetro.gremorelib.AdManager;

import java.io.File;

/**
 * Reads the device's ids and the risk flags, each through Android's own APIs.
 */
public class ReasonUtils {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"};

    public static boolean isHuaWei() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getUUId() {
        return emptyIfNull(Settings.Secure.getString(resolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getDid() {
        return emptyIfNull(AdManager.getDid());
    }

    /**
     * The IMEI only where the app holds READ_PHONE_STATE and the system still hands it out.
     */
    public static String getImei() {
        Context context = Utils.getApp();
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            return emptyIfNull(telephony().getImei());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static boolean isDevelopSet() {
        return Settings.Global.getInt(resolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public static boolean isVpn() {
        ConnectivityManager cm = connectivity();
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    public static boolean isNoSim() {
        return telephony().getSimState() == TelephonyManager.SIM_STATE_ABSENT;
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
    }

    public static boolean isCharging() {
        BatteryManager battery = (BatteryManager) Utils.getApp().getSystemService(Context.BATTERY_SERVICE);
        return battery != null && battery.isCharging();
    }

    /**
     * The developer setting that keeps the screen on while charging.
     */
    public static boolean isAlwaysScreenOn() {
        return Settings.Global.getInt(resolver(), Settings.Global.STAY_ON_WHILE_PLUGGED_IN, 0) != 0;
    }

    public static boolean isRootDevice() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWifiProxy() {
        ConnectivityManager cm = connectivity();
        ProxyInfo proxy = cm.getDefaultProxy();
        return proxy != null && !TextUtils.isEmpty(proxy.getHost()) && proxy.getPort() > 0;
    }

    private static ContentResolver resolver() {
        return Utils.getApp().getContentResolver();
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
