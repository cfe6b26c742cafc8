/*
 * Starts two SDKs and holds the ad switch that FullInterstitialSecondShower reads. init passes the
 * Application to GlobalAppUtils.initApp, then starts TTAdSdk, retrying on later calls until one
 * start succeeds, and reports to an IAdListener. initAdSpark sets up AppLog once and forwards
 * device and OAID ids to an IAdSparkResult. Both read string resources through
 * GlobalAppUtils.getApp(). setUseAdExp stores the switch read through isUseAdExp and passes each
 * result to the registered IAdjustListener.
 */
package com.obvetro.gremorelib;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.alink.IALinkListener;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.obvetro.gremorelib.utils.AdLogUtils;
import com.obvetro.gremorelib.utils.GlobalAppUtils;

import java.util.Map;

import org.json.JSONObject;

public class AdManager {
    /**
     * Set true only in the start success callback and false on failure, so after a failed start
     * the next init call runs TTAdSdk.init and start again.
     */
    private static boolean isInit = false;
    /**
     * True once any start attempt has finished, whether it succeeded or failed; it says nothing
     * about success.
     */
    private static boolean isInitEnd = false;
    /**
     * Set only after AppLog.init has been called, so a call that returned early on a null Activity
     * leaves it false and a later call can still initialise.
     */
    private static boolean isInitSpark = false;
    /**
     * Listener of the latest init call that got past the isInit check; the start callbacks read
     * this field, so a second init before the first start finishes takes over the result.
     */
    private static IAdListener proxyReportLog;

    /**
     * Defaults to false, so until setUseAdExp(true) is called FullInterstitialSecondShower ends
     * loadAndShow and show at once with onAdEnd.
     */
    private static boolean useAdExp;
    private static IAdjustListener adjustListener;
    public static String lastMsg = "";
    /**
     * Holds a single listener, replacing any earlier one; a result set before registration is not
     * replayed, though it stays readable through isUseAdExp and lastMsg.
     */
    public static void setAdjustListener(IAdjustListener adjustListener) {
        AdManager.adjustListener = adjustListener;
    }

    /**
     * Each call overwrites both the flag and lastMsg, then notifies the listener synchronously on
     * the caller's thread, so repeated calls notify once each.
     */
    public static void setUseAdExp(boolean useAdExp,String msg) {
        AdLogUtils.Log("AdjustProcess","最终归因结果：" + msg + ":" + useAdExp);
        AdManager.useAdExp = useAdExp;
        lastMsg = msg;
        if (adjustListener != null) {
            adjustListener.adjustResult(msg,useAdExp);
        }
    }

    public static boolean isUseAdExp() {
        return useAdExp;
    }

    /**
     * Does nothing on a null Activity or after a completed call; the Activity serves both as the
     * context and as the third argument of AppLog.init.
     */
    public static void initAdSpark(Activity activity, String channel, IAdSparkResult sparkResult) {
        if (activity == null) {
            return;
        }
        if (isInitSpark) {
            return;
        }
        final InitConfig config = new InitConfig(GlobalAppUtils.getApp().getString(R.string.adspark_app_id), channel);
        config.setUriConfig(0);
        //启用加密与压缩
        AppLog.setEncryptAndCompress(true);
        //关闭日志输出
        config.setLogEnable(false);
        AppLog.setALinkListener(new IALinkListener() {
            @Override
            public void onALinkData(Map<String, String> params, Exception e) {
                AdLogUtils.Log("SelfAdManager", "onALinkData");
            }

            @Override
            public void onAttributionData(Map<String, String> params, Exception e) {
                AdLogUtils.Log("SelfAdManager", "onAttributionData");
            }

            @Override
            public void onAttributionFailedCallback(Exception e) {
                AdLogUtils.Log("SelfAdManager", "onAttributionFailedCallback");
            }
        });
        // Both id callbacks forward the device id, so onDidResult can fire more than once, for the
        // local and the remote id; an empty id is never forwarded.
        AppLog.addDataObserver(new IDataObserver() {
            @Override
            public void onIdLoaded(String did, String iid, String ssId) {
                AppLog.getDid();
                AdLogUtils.Log("SelfAdManager", "onIdLoaded = " + did);
                if (sparkResult != null && !TextUtils.isEmpty(did)) {
                    sparkResult.onDidResult(did);
                }
            }

            @Override
            public void onRemoteIdGet(boolean isFirst, String oldDid, String did, String oldIid, String iid, String oldSsid, String ssid) {
                AppLog.getDid();
                AdLogUtils.Log("SelfAdManager", "onRemoteIdGet = " + did);
                if (!TextUtils.isEmpty(did)) {
                    if (sparkResult != null) {
                        sparkResult.onDidResult(did);
                    }
                }
            }

            @Override
            public void onRemoteConfigGet(boolean isFirst, JSONObject config) {
            }

            @Override
            public void onRemoteAbConfigGet(boolean isFirst, JSONObject abConfig) {
                AdLogUtils.Log("---测试---返回全部进组信息", "" + abConfig.toString());

            }

            @Override
            public void onAbVidsChange(String vids, String extraVersions) {
            }
        });
        // The OAID is forwarded only when the object and its id are non-null and non-empty.
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(IOaidObserver.Oaid oaid) {
                if (oaid != null && !TextUtils.isEmpty(oaid.id)) {

                    if (sparkResult != null) {
                        sparkResult.onOaidResult(oaid.id);
                    }
                }
            }
        });
        config.setAutoStart(true);
        config.setAutoTrackEnabled(false);
        config.enableDeferredALink();
        AppLog.init(activity, config, activity);
        AppLog.setHeaderInfo("csj_attribution", 1);
        isInitSpark = true;
    }


    /**
     * Stores the Application on every call, even repeats. After a successful start it reports
     * initComplete(true, true) at once; the start callbacks pass false first, so true there means
     * the SDK was already up.
     */
    public static void init(Application app, IAdListener report) {
        GlobalAppUtils.initApp(app);
        if (isInit) {
            if (report != null) {
                report.initComplete(true, true);
            }
            return;
        }
        proxyReportLog = report;
        // 穿山甲 广告 初始化
        TTAdSdk.init(app, buildConfig());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                isInit = true;
                isInitEnd = true;
                if (proxyReportLog != null) {
                    proxyReportLog.initComplete(false, true);
                }
            }

            @Override
            public void fail(int code, String msg) {
                isInit = false;
                isInitEnd = true;
                if (proxyReportLog != null) {
                    proxyReportLog.initComplete(false, false);
                }
            }
        });
    }

    public static boolean isInitEnd() {
        return isInitEnd;
    }

    /**
     * Reads the app id from the gremore_app_id string resource through GlobalAppUtils, which init
     * hands the Application just before building this config; mediation is on and debug off.
     */
    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(GlobalAppUtils.getApp().getString(R.string.gremore_app_id))
                .debug(false)
                .useMediation(true)
                .customController(getTTCustomController())
                .build();
    }

    /**
     * Every override returns the superclass value, so each privacy answer, including the mediation
     * privacy config, matches the TTCustomController defaults.
     */
    private static TTCustomController getTTCustomController() {
        return new TTCustomController() {
            @Override
            public boolean isCanUseWifiState() {
                return super.isCanUseWifiState();
            }

            @Override
            public String getMacAddress() {
                return super.getMacAddress();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            public String getDevOaid() {
                return super.getDevOaid();
            }

            @Override
            public boolean isCanUseAndroidId() {
                return super.isCanUseAndroidId();
            }

            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return super.isLimitPersonalAds();
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return super.isProgrammaticRecommend();
                    }
                };
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }
        };
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }


    // ---------------------------AppLog---------------------------
    public static String getDid() {
        return AppLog.getDid();
    }

    public final static String REGISTER = "grown_attribution_event_register";
    /**
     * Null or empty names are dropped; any other name goes to AppLog.onEventV3 with no parameters.
     */
    public static void appLogEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        AppLog.onEventV3(event);
    }

    public static void appLogRegister() {
        appLogEvent(REGISTER);
    }
}
