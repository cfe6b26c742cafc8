/*
 * Stand-in for the GroMore/Pangle ad SDK (an ad service, not rebuilt here): only the members the
 * ad library calls. Ads load and call back on the main looper, show once and report an ecpm.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdSdk {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static TTAdConfig sConfig;
    private static boolean sStarted;

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    /**
     * Succeeds once init has been given a config with an app id.
     */
    public static void start(final Callback callback) {
        MAIN.post(() -> {
            if (sConfig == null || TextUtils.isEmpty(sConfig.appId)) {
                callback.fail(4000, "init without an app id");
            } else {
                sStarted = true;
                callback.success();
            }
        });
    }

    public static boolean isInitSuccess() {
        return sStarted;
    }

    public static boolean isSdkReady() {
        return sStarted;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
