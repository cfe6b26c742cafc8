/*
 * Stand-in for the AppLog analytics and attribution SDK (not rebuilt here): only the members the
 * ad library calls. It makes a device id once, keeps it in its own preferences, and reports it and
 * the device OAID (from the MSA stand-in) to the observers on the main looper.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bytedance.applog.alink.IALinkListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AppLog {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<IDataObserver> sDataObservers = new ArrayList<>();
    private static IOaidObserver sOaidObserver;
    private static String sDid = "";

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void setALinkListener(IALinkListener listener) {
    }

    public static void addDataObserver(IDataObserver observer) {
        sDataObservers.add(observer);
    }

    public static void setOaidObserver(IOaidObserver observer) {
        sOaidObserver = observer;
    }

    public static void init(Context context, InitConfig config, Activity activity) {
        SharedPreferences sp = context.getSharedPreferences("applog_stub", Context.MODE_PRIVATE);
        String did = sp.getString("did", null);
        if (did == null) {
            did = String.valueOf(1_000_000_000_000_000L + (new Random().nextLong() & Long.MAX_VALUE) % 8_000_000_000_000_000L);
            sp.edit().putString("did", did).apply();
        }
        final String loaded = did;
        MAIN.post(() -> {
            sDid = loaded;
            for (IDataObserver observer : sDataObservers) {
                observer.onIdLoaded(loaded, "", "");
            }
        });
        MdidSdkHelper.InitSdk(context, false, supplier -> MAIN.post(() -> {
            if (sOaidObserver != null) {
                sOaidObserver.onOaidLoaded(new IOaidObserver.Oaid(supplier.getOAID()));
            }
        }));
    }

    public static void setHeaderInfo(String key, Object value) {
    }

    public static String getDid() {
        return sDid;
    }

    public static void onEventV3(String event) {
        Log.d("AppLog", "event " + event);
    }
}
