package com.evtato.musicleting.risk.manager;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.obvetro.gremorelib.AdManager;
import com.obvetro.gremorelib.IAdjustListener;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.evtato.musicleting.BuildConfig;
import com.evtato.musicleting.respository.IResponseCallback;
import com.evtato.musicleting.respository.RequestUtils;
import com.evtato.musicleting.respository.ServiceHelper;
import com.evtato.musicleting.respository.api.RiskConfigApi;
import com.evtato.musicleting.risk.SaveInfoManager;
import com.evtato.musicleting.risk.bean.AdjustBean;
import com.evtato.musicleting.risk.bean.DataResponse;
import com.evtato.musicleting.risk.bean.ReportDeviceBean;
import com.evtato.musicleting.risk.bean.RiskBean;
import com.evtato.musicleting.risk.bean.RiskInfoConfig;
import com.evtato.musicleting.risk.event.TrackEvents;
import com.evtato.musicleting.risk.oaid.IOaidListener;
import com.evtato.musicleting.risk.oaid.OaidUtils;
import com.evtato.musicleting.risk.utils.HashDigits;
import com.evtato.musicleting.risk.utils.ReasonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Decides whether ads are used. The decision comes from the server attribution result (organic or
 * promotion), the risk config from the server or the built-in one, and the flags read from the
 * device. Once isFinalAdjust is set, later results no longer change the decision.
 */
public class RiskManager {
    public static final String ORGANIC = "organic";
    public static final String PROMOTION = "promotion";
    public static final int GET_OAID_FROM_OFFICIAL = 0;
    public static final int GET_OAID_FROM_UM = 1;
    public static final int GET_OAID_FROM_HM = 2;
    public static final int GET_OAID_FROM_ADSPARK = 3;
    private static final String TAG = "AdjustProcess";
    private static final String KEY_SAVE_OAID = "save_oaid";
    private static final String KEY_GET_OAID_FROM = "oaid_from";
    private static final String KEY_SAVE_RISK_CONFIG = "risk_config";
    public static RiskInfoConfig sRiskConfig;
    public static RiskInfoConfig sLocalConfig;
    public static AdjustBean sCurrentAdjustBean;
    /**
     * Official, UM and HM are preloaded with false because get() returns null for a missing key,
     * and the Boolean checks in setOriginOaidAndStartAdjustTask would fail unboxing null. ADSPARK
     * has a name but no entry here.
     */
    private static SparseArray<Boolean> sGetOaidList = new SparseArray<>();
    private static SparseArray<String> sOaidTypeName = new SparseArray<>();
    private static String convertOaid = "";
    private static String originOaid = "";
    private static boolean isGetAdjust = false;
    private static boolean hasYsScroll;
    private static boolean ysScrollEnd;

    private static int msg_loop_query_adjust = 1;
    private static boolean forceStopLoop;

    static {
        sGetOaidList.put(GET_OAID_FROM_OFFICIAL, false);
        sGetOaidList.put(GET_OAID_FROM_UM, false);
        sGetOaidList.put(GET_OAID_FROM_HM, false);
        sOaidTypeName.put(GET_OAID_FROM_OFFICIAL, "信通院");
        sOaidTypeName.put(GET_OAID_FROM_UM, "友盟");
        sOaidTypeName.put(GET_OAID_FROM_HM, "鲸鸿");
        sOaidTypeName.put(GET_OAID_FROM_ADSPARK, "adspark");
    }

    /**
     * Runs on the main looper and re-issues the attribution query each time the poll message
     * arrives. It clears its queue instead once attribution has arrived.
     */
    private static Handler queryTaskHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == msg_loop_query_adjust) {
                if (isGetAdjust) {
                    removeCallbacksAndMessages(null);
                } else {
                    executeQueryTask(true);
                }
            }
        }
    };

    private static String lastEventName = "";
    private static String lastSceneName = "";
    private static String lastEcpm = "";
    private static long lastTime = 0L;

    private static boolean isRiskInit = false;
    private static boolean isFinalAdjust = false;

    /**
     * Builds the fallback config only once, because sLocalConfig stays non-null after that.
     * app_start is reported first. With no server config yet, isLogOpen() is true, so this report
     * is always sent.
     */
    public static void init() {
        reportTrackLog(TrackEvents.app_start);
        if (sLocalConfig == null) {
            sLocalConfig = new RiskInfoConfig();
            sLocalConfig.organic = new RiskBean();
            sLocalConfig.promotion = new RiskBean();
            sLocalConfig.adLog = 1; //默认打开
            sLocalConfig.versionName = AppUtils.getAppVersionName();
            // Before BuildConfig.expireTime the local config starts in review mode, and review
            // mode turns ads off in processRiskConfig and processAdjustResult.
            if (System.currentTimeMillis() < BuildConfig.expireTime) {//没到期默认审核状态
                sLocalConfig.reviewMode = 1;
            } else {//过期默认取消审核
                sLocalConfig.reviewMode = 0;
            }

            sLocalConfig.organic.adOpenFlag = 1;
            sLocalConfig.organic.ts = 1;
            sLocalConfig.organic.xj = 1;
            sLocalConfig.organic.vp = 1;
            sLocalConfig.organic.ip = 1;
            sLocalConfig.organic.sb = 1;
            sLocalConfig.organic.ns = 1;
            sLocalConfig.organic.cd = 1;
            sLocalConfig.organic.cl = 0;
            sLocalConfig.organic.rt = 0;
            sLocalConfig.organic.py = 1;
            sLocalConfig.organic.bm = "";

            sLocalConfig.promotion.adOpenFlag = 1;
            sLocalConfig.promotion.ts = 1;
            sLocalConfig.promotion.xj = 0;
            sLocalConfig.promotion.vp = 0;
            sLocalConfig.promotion.ip = 1;
            sLocalConfig.promotion.sb = 1;
            sLocalConfig.promotion.ns = 1;
            sLocalConfig.promotion.cd = 1;
            sLocalConfig.promotion.cl = 0;
            sLocalConfig.promotion.rt = 0;
            sLocalConfig.promotion.py = 0;
            sLocalConfig.promotion.bm = "";
        }

        // Every ad on/off result from AdManager is reported as "msg:open", for example "...:true".
        AdManager.setAdjustListener(new IAdjustListener() {
            @Override
            public void adjustResult(String msg, boolean open) {
                reportTrackLog(TrackEvents.ad_open, msg + ":" + open);
            }
        });
    }


    /**
     * Never returns null, so callers can concatenate or compare without a check.
     */
    public static String getConvertOaid() {
        if (TextUtils.isEmpty(convertOaid)) {
            return "";
        } else {
            return convertOaid;
        }
    }

    /**
     * A stored id counts as missing when it is empty, or when its form without hyphens starts with
     * eight zeros and ends with six zeros.
     */
    private static boolean checkGetOaid() {
        String originOaid = SPUtils.getInstance().getString(KEY_SAVE_OAID, "");
        if (TextUtils.isEmpty(originOaid)) {
            return false;
        } else if (originOaid.replace("-", "").startsWith("00000000") && originOaid.replace("-", "").endsWith("000000")) {
            return false;
        }
        return true;
    }

    /**
     * 获取oaid后开始查询归因结果
     */
    public static void startGetOaidTask() {
        // isRiskInit makes this a one-shot until resetRiskInit() or a failed config fetch clears
        // it.
        if (isRiskInit) {
            return;
        }
        // A usable cached id skips the lookups and starts attribution straight away with that id.
        if (checkGetOaid()) {
            int oaidFrom = SPUtils.getInstance().getInt(KEY_GET_OAID_FROM, -1);
            // The bounds are the first and last GET_OAID_FROM_* constants, so the name lookup
            // cannot miss.
            if (oaidFrom >= GET_OAID_FROM_OFFICIAL && oaidFrom <= GET_OAID_FROM_ADSPARK) {
                String from = sOaidTypeName.get(oaidFrom);
                reportTrackLog(TrackEvents.oaid_get_success, from);
            }

            executeGetAdjustTask();
        } else {
            // The official, HM (HUAWEI devices only) and UM lookups race. Whichever first returns
            // a usable id starts attribution, and the isRiskInit guard drops the later ones.
            OaidUtils.getOfficialOaid(new IOaidListener() {
                @Override
                public void onGetResult(String oaid) {
                    setOriginOaidAndStartAdjustTask(oaid, GET_OAID_FROM_OFFICIAL);
                }
            });
            if (ReasonUtils.isHuaWei()) {
                ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<String>() {
                    @Override
                    public String doInBackground() {
                        String huaWeiOaid = "";
                        try {
                            AdvertisingIdClient.Info information = AdvertisingIdClient.getAdvertisingIdInfo(Utils.getApp());
                            if (information != null) {
                                huaWeiOaid = information.getId();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return huaWeiOaid;
                    }

                    @Override
                    public void onSuccess(String result) {
                        setOriginOaidAndStartAdjustTask(result, GET_OAID_FROM_HM);
                    }
                });
            }
            UMConfigure.getOaid(Utils.getApp(), new OnGetOaidListener() {
                @Override
                public void onGetOaid(String umOaid) {
                    setOriginOaidAndStartAdjustTask(umOaid, GET_OAID_FROM_UM);
                }
            });
        }
    }

    private static void executeGetAdjustTask() {
        if (isRiskInit) {
            return;
        }
        isRiskInit = true;
        // The id comes from preferences, not from the callback. If every source failed, this is
        // whatever was saved before, possibly "".
        originOaid = SPUtils.getInstance().getString(KEY_SAVE_OAID, "");
        convertOaid = HashDigits.hashAndEncode(originOaid);
        // A new attribution round may change the ad decision again.
        isFinalAdjust = false;

        executeQueryTask(true);
    }

    public static void setOriginOaidAndStartAdjustTask(String oaid, int type) {
        boolean needToSave = false;
        // Marks this source as answered, whether or not it produced an id.
        sGetOaidList.put(type, true);
        // Here the check rejects only a hyphen-stripped leading run of nine zeros. checkGetOaid
        // uses a stricter check with eight leading and six trailing zeros.
        if (!TextUtils.isEmpty(oaid) && !oaid.replace("-", "").startsWith("000000000")) {
            needToSave = true;
            SPUtils.getInstance().put(KEY_SAVE_OAID, oaid);
            SPUtils.getInstance().put(KEY_GET_OAID_FROM, type);
            String from = sOaidTypeName.get(type);
            reportTrackLog(TrackEvents.oaid_get_success, from);
        } else {
            // When no source has a usable id, attribution still starts once all expected sources
            // have answered. HM counts only on HUAWEI devices.
            if ((sGetOaidList.get(RiskManager.GET_OAID_FROM_OFFICIAL) && sGetOaidList.get(RiskManager.GET_OAID_FROM_UM))) {
                if (ReasonUtils.isHuaWei()) {
                    needToSave = sGetOaidList.get(RiskManager.GET_OAID_FROM_HM);
                } else {
                    needToSave = true;
                }
            }
        }
        if (!needToSave) {
            return;
        }
        //任意线程保存，统一调用
        if (ThreadUtils.isMainThread()) {
            executeGetAdjustTask();
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    executeGetAdjustTask();
                }
            });
        }
    }

    public static void getRiskConfig(final IResponseCallback<DataResponse<RiskInfoConfig>> callback) {
        ServiceHelper.getService(RiskConfigApi.class)
                .getRiskConfig(RequestUtils.getBaseQueryMap())
                .enqueue(new Callback<DataResponse<RiskInfoConfig>>() {
                    @Override
                    public void onResponse(Call<DataResponse<RiskInfoConfig>> call, Response<DataResponse<RiskInfoConfig>> response) {
                        // A success needs HTTP success, a body, and retCode == SUCCESS. Anything
                        // else goes to onFail with the server message or "not success".
                        if (response.isSuccessful() && response.body() != null && response.body().retCode == DataResponse.SUCCESS) {
                            DataResponse<RiskInfoConfig> dataResponse = response.body();
                            if (callback != null) {
                                callback.onSuccess(dataResponse);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail((response.body() != null) ? response.body().retMsg : "not success");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DataResponse<RiskInfoConfig>> call, Throwable t) {
                        if (callback != null) {
                            callback.onFail(t.getCause() + t.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends the identifiers and local device flags to the attribution endpoint. The callback fires
     * only when a body with retCode SUCCESS comes back. Unlike getRiskConfig, the HTTP status is
     * not checked.
     */
    public static void reportDeviceInfo(final IResponseCallback<DataResponse<AdjustBean>> callback) {
        final ReportDeviceBean bean = new ReportDeviceBean();

        bean.android_id = ReasonUtils.getUUId();
        bean.bd_did = ReasonUtils.getDid();
        bean.oaid = originOaid;
        bean.ssid = convertOaid;
        bean.imei = ReasonUtils.getImei();
        bean.createTime = RequestUtils.getTimeUtcSec();
        bean.devType = Build.BRAND + Build.MODEL;
        bean.osVer = AppUtils.getAppVersionName();

        bean.info3 = getLocalRiskBean();
        // Falls back to the did kept in preferences when ReasonUtils has none.
        if (TextUtils.isEmpty(bean.bd_did)) {
            bean.bd_did = SPUtils.getInstance().getString("did", "");
        }
        LogUtils.dTag("RiskManager", "devType = " + bean.devType);
        ServiceHelper.getService(RiskConfigApi.class)
                .getAdjustResult(RequestUtils.getBaseQueryMap(), RequestUtils.getRequestObjectBody(bean))
                .enqueue(new Callback<DataResponse<AdjustBean>>() {
                    @Override
                    public void onResponse(Call<DataResponse<AdjustBean>> call, Response<DataResponse<AdjustBean>> response) {
                        if (response.body() != null && response.body().retCode == DataResponse.SUCCESS) {
                            DataResponse<AdjustBean> dataResponse = response.body();
                            if (callback != null) {
                                callback.onSuccess(dataResponse);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail("response 为空");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DataResponse<AdjustBean>> call, Throwable t) {
                        if (callback != null) {
                            callback.onFail(t.getCause() + ":" + t.getMessage());
                        }
                    }
                });
    }

    /**
     * Logging stays on until a server config arrives. After that, only adLog == 1 keeps it on.
     */
    public static boolean isLogOpen() {
        if (sRiskConfig == null) {
            return true;
        } else {
            return sRiskConfig.adLog == 1;
        }
    }

    public static void reportSelfLog(final String eventName, final String scene, String ecpm) {
        if (!isLogOpen()) {
            return;
        }
        // Drops an exact repeat of scene, event and ecpm within 10 ms. For example, identical
        // calls at t=0 and t=5 ms send one report. At t=0 and t=12 ms both are sent.
        if (TextUtils.equals(lastSceneName, scene) && TextUtils.equals(lastEventName, eventName) && TextUtils.equals(lastEcpm, ecpm)
                && (System.currentTimeMillis() - lastTime) < 10) {
            return;
        }
        lastSceneName = scene;
        lastEventName = eventName;
        lastEcpm = ecpm;
        lastTime = System.currentTimeMillis();
        LogUtils.dTag("reportSelfLog1", "showAd eventName:" + eventName + ",sceneName:" + scene + ",ecpm:" + ecpm);
        String sceneName = scene;
        // Once attribution returns a utmSource, the scene is sent as "scene_utmSource". The dedup
        // above still compares the raw scene.
        if (sCurrentAdjustBean != null && !TextUtils.isEmpty(sCurrentAdjustBean.utmSource)) {
            sceneName = scene + "_" + sCurrentAdjustBean.utmSource;
        }
        final String reportSceneName = sceneName;
        final ReportDeviceBean bean = new ReportDeviceBean(eventName, sceneName);

        bean.android_id = ReasonUtils.getUUId();
        bean.bd_did = ReasonUtils.getDid();
        bean.oaid = originOaid;
        // In this report ssid carries the ecpm, not the converted id.
        bean.ssid = ecpm;
        bean.imei = ReasonUtils.getImei();
        bean.createTime = RequestUtils.getTimeUtcSec();
        bean.devType = Build.BRAND + Build.MODEL;
        bean.osVer = AppUtils.getAppVersionName();

        bean.info3 = getLocalRiskBean();
        if (TextUtils.isEmpty(bean.bd_did)) {
            bean.bd_did = SPUtils.getInstance().getString("did", "");
        }
        ServiceHelper.getService(RiskConfigApi.class)
                .getAdjustResult(RequestUtils.getBaseQueryMap(), RequestUtils.getRequestObjectBody(bean))
                .enqueue(new Callback<DataResponse<AdjustBean>>() {
                    @Override
                    public void onResponse(Call<DataResponse<AdjustBean>> call, Response<DataResponse<AdjustBean>> response) {
                        LogUtils.dTag("reportSelfLog", "onResponse eventName:" + eventName + ",sceneName:" + reportSceneName);
                    }

                    @Override
                    public void onFailure(Call<DataResponse<AdjustBean>> call, Throwable t) {
                        LogUtils.dTag("reportSelfLog", "oaid = " + t.getCause() + ";" + t.getMessage());
                    }
                });
    }


    public static void reportTrackLog(final String eventName, String param) {
        if (!isLogOpen()) {
            return;
        }
        // An empty event name sends nothing here. The one-argument overload has no such check.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        LogUtils.dTag("trackSelfEvent", "eventName:" + eventName + ",param:" + param);
        final ReportDeviceBean bean = new ReportDeviceBean(eventName);

        bean.android_id = ReasonUtils.getUUId();
        bean.oaid = originOaid;

        bean.createTime = RequestUtils.getTimeUtcSec();
        bean.devType = Build.BRAND + Build.MODEL;
        bean.osVer = AppUtils.getAppVersionName();
        bean.info1 = param;
        // The did and the device flags are attached only after the privacy policy is accepted.
        // Before that, only android_id, the id and build info are sent.
        if (SaveInfoManager.isAgreePolicy()) {
            bean.bd_did = ReasonUtils.getDid();
            bean.info3 = getLocalRiskBean();
            if (TextUtils.isEmpty(bean.bd_did)) {
                bean.bd_did = SPUtils.getInstance().getString("did", "");
            }
        }
        ServiceHelper.getService(RiskConfigApi.class)
                .getAdjustResult(RequestUtils.getBaseQueryMap(), RequestUtils.getRequestObjectBody(bean))
                .enqueue(new Callback<DataResponse<AdjustBean>>() {
                    @Override
                    public void onResponse(Call<DataResponse<AdjustBean>> call, Response<DataResponse<AdjustBean>> response) {
                        LogUtils.dTag("reportSelfLog", "onResponse eventName:" + eventName);
                    }

                    @Override
                    public void onFailure(Call<DataResponse<AdjustBean>> call, Throwable t) {
                        LogUtils.dTag("reportSelfLog", "oaid = " + t.getCause() + ";" + t.getMessage());
                    }
                });
    }

    public static void reportTrackLog(final String eventName) {
        if (!isLogOpen()) {
            return;
        }
        LogUtils.dTag("trackSelfEvent", "eventName:" + eventName);
        final ReportDeviceBean bean = new ReportDeviceBean(eventName);

        bean.android_id = ReasonUtils.getUUId();
        bean.oaid = originOaid;

        bean.createTime = RequestUtils.getTimeUtcSec();
        bean.devType = Build.BRAND + Build.MODEL;
        bean.osVer = AppUtils.getAppVersionName();
        if (SaveInfoManager.isAgreePolicy()) {
            bean.bd_did = ReasonUtils.getDid();
            bean.info3 = getLocalRiskBean();
            if (TextUtils.isEmpty(bean.bd_did)) {
                bean.bd_did = SPUtils.getInstance().getString("did", "");
            }
        }
        ServiceHelper.getService(RiskConfigApi.class)
                .getAdjustResult(RequestUtils.getBaseQueryMap(), RequestUtils.getRequestObjectBody(bean))
                .enqueue(new Callback<DataResponse<AdjustBean>>() {
                    @Override
                    public void onResponse(Call<DataResponse<AdjustBean>> call, Response<DataResponse<AdjustBean>> response) {
                        LogUtils.dTag("reportSelfLog", "onResponse eventName:" + eventName);
                    }

                    @Override
                    public void onFailure(Call<DataResponse<AdjustBean>> call, Throwable t) {
                        LogUtils.dTag("reportSelfLog", "oaid = " + t.getCause() + ";" + t.getMessage());
                    }
                });
    }

    /**
     * Lets startGetOaidTask run again. It does not clear forceStopLoop or isGetAdjust.
     */
    public static void resetRiskInit() {
        isRiskInit = false;
    }

    public static boolean isFinalAdjust() {
        return isFinalAdjust;
    }

    //获取配置时调用
    private static void processRiskConfig() {
        // Runs when the config arrives or fails. Review mode and a final attribution latch the
        // decision. The untracked path only sets a provisional organic-based value and leaves
        // isFinalAdjust false, so attribution can still override it.
        if (isFinalAdjust) {
            return;
        }
        if (isConfigValid()) {
            if (sRiskConfig.reviewMode == 1) {
                AdManager.setUseAdExp(false, "审核模式");
                isFinalAdjust = true;
            } else if (isUnTrack()) {//还没有归因结果，按自然量等待结果
                //取自然量标的处理
                if (sRiskConfig.organic != null) {
                    AdManager.setUseAdExp(sRiskConfig.organic.isAdOpenWithLocal(getLocalRiskBean()), "暂时未归因先按自然量处理广告开关：");
                }
            } else {
                // Attribution already arrived before the config, so the final decision is made
                // now.
                adjustResultFinal();
            }
        } else if (sLocalConfig != null) {
            if (sLocalConfig.reviewMode == 1) {
                AdManager.setUseAdExp(false, "本地审核模式");
                isFinalAdjust = true;
            } else if (isUnTrack()) {//还没有归因结果，按本地自然量标的处理
                //取自然量标的处理
                if (sLocalConfig.organic != null) {
                    AdManager.setUseAdExp(sLocalConfig.organic.isAdOpenWithLocal(getLocalRiskBean()), "暂时未归因未获取配置先按本地自然量处理广告开关：");
                }
            } else {
                adjustResultFinal();
            }
        }
    }

    private static boolean isConfigValid() {
        return sRiskConfig != null && sRiskConfig.organic != null && sRiskConfig.promotion != null;
    }

    //    获取归因结果的时候开启
    private static void processAdjustResult() {
        // Runs when attribution arrives. adOpenFlag == 0 turns ads off for good, even without any
        // config.
        if (isFinalAdjust) {
            return;
        }
        if (sCurrentAdjustBean != null && sCurrentAdjustBean.adOpenFlag == 0) {
            AdManager.setUseAdExp(false, "异常设备");
            isFinalAdjust = true;
            return;
        }
        if (isConfigValid()) {
            if (sRiskConfig.reviewMode == 1) {
                AdManager.setUseAdExp(false, "审核模式");
                isFinalAdjust = true;
            } else if (!isUnTrack()) {
                adjustResultFinal();
            }
        } else if (sLocalConfig != null) {
            if (sLocalConfig.reviewMode == 1) {
                AdManager.setUseAdExp(false, "本地审核模式");
                isFinalAdjust = true;
            } else if (!isUnTrack()) {
                adjustResultFinal();
            }
        }
    }

    public static void cancelAdjustTask() {
        // Also blocks rescheduling from requests already in flight, because the loop checks
        // forceStopLoop before posting again.
        queryTaskHandler.removeCallbacksAndMessages(null);
        forceStopLoop = true;
    }

    /**
     * Built fresh on every call, so the flags reflect device state at the time of the report or
     * decision.
     */
    private static RiskBean getLocalRiskBean() {
        RiskBean localBean = new RiskBean();
        localBean.ts = ReasonUtils.isDevelopSet() ? 1 : 0;
        localBean.vp = ReasonUtils.isVpn() ? 1 : 0;

        localBean.ns = ReasonUtils.isNoSim() ? 1 : 0;
        localBean.xj = ReasonUtils.isEmulator() ? 1 : 0;
        localBean.cd = ReasonUtils.isCharging() ? 1 : 0;
        localBean.cl = ReasonUtils.isAlwaysScreenOn() ? 1 : 0;
        localBean.rt = ReasonUtils.isRootDevice() ? 1 : 0;
        localBean.py = ReasonUtils.isWifiProxy() ? 1 : 0;
        return localBean;
    }

    //获取风控配置
    public static void executeGetConfigTask() {
        // The background task only enqueues the request. The result arrives later through the
        // callback, so the returned value is ignored.
        ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                getRiskConfig(new IResponseCallback<DataResponse<RiskInfoConfig>>() {
                    @Override
                    public void onSuccess(DataResponse<RiskInfoConfig> data) {
                        // Only a config with both organic and promotion is cached. An incomplete
                        // one is still used in memory, and processRiskConfig then treats it as
                        // invalid.
                        sRiskConfig = data.data;
                        if (isConfigValid()) {
                            String configJson = new Gson().toJson(sRiskConfig);
                            SPUtils.getInstance().put(KEY_SAVE_RISK_CONFIG, configJson);
                        }
                        processRiskConfig();
                    }

                    @Override
                    public void onFail(String failMessage) {
                        // On failure the last cached config is used if there is one. Clearing
                        // isRiskInit lets startGetOaidTask run again.
                        isRiskInit = false;
                        String localConfig = SPUtils.getInstance().getString(KEY_SAVE_RISK_CONFIG, "");
                        if (!TextUtils.isEmpty(localConfig)) {
                            sRiskConfig = new Gson().fromJson(localConfig, RiskInfoConfig.class);
                        }
                        processRiskConfig();
                    }
                });
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {

            }
        });
    }

    //客户端执行归因逻辑
    public static void executeQueryTask(final boolean isNeedLoop) {
        // Once attribution is known, no more queries are sent.
        if (isGetAdjust) {
            return;
        }
        ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                LogUtils.dTag(TAG, "客户端请求查询归因结果:isNeedLoop:" + isNeedLoop);
                reportDeviceInfo(new IResponseCallback<DataResponse<AdjustBean>>() {
                    @Override
                    public void onSuccess(DataResponse<AdjustBean> data) {
                        RiskManager.sCurrentAdjustBean = data.data;
                        LogUtils.dTag("RiskManager", "CurrentAdjustBean = " + sCurrentAdjustBean.toString());
                        if (isUnTrack()) {//还没有归因结果，等待结果
                            LogUtils.dTag(TAG, "后端未归因到结果");
                            if (isNeedLoop && !forceStopLoop) {
                                // Polls every 800 ms until a tracked result arrives or
                                // cancelAdjustTask runs. For example, 10 untracked replies mean at
                                // least 8 s of waiting plus request time.
                                queryTaskHandler.sendEmptyMessageDelayed(msg_loop_query_adjust, 800);
                            }
                        } else {
                            LogUtils.dTag(TAG, "后端归因到了结果------>" + sCurrentAdjustBean.activation_type);
                            // Setting this first makes any message still queued stop the handler
                            // loop instead of querying again.
                            isGetAdjust = true;
                            processAdjustResult();
                        }
                    }

                    @Override
                    public void onFail(String failMessage) {
                        LogUtils.dTag(TAG, "后端归因接口返回失败");
                        if (isNeedLoop && !forceStopLoop) {
                            queryTaskHandler.sendEmptyMessageDelayed(msg_loop_query_adjust, 800);
                        }
                    }
                });
                return null;
            }

            @Override
            public void onSuccess(Boolean result) {

            }
        });
    }

    /**
     * Needs both the attribution and the server config. Otherwise it returns, and
     * processRiskConfig or processAdjustResult calls it again when the missing piece arrives.
     */
    private static void adjustResultFinal() {
        if (sCurrentAdjustBean == null || sRiskConfig == null) {
            return;
        }
        if (sCurrentAdjustBean.adOpenFlag == 0) {
            AdManager.setUseAdExp(false, "异常设备");
            isFinalAdjust = true;
            return;
        }
        RiskBean localBean = getLocalRiskBean();
        if (isUnTrack()) {//还没有归因结果，等待结果
            //取自然量标的处理
            if (sRiskConfig.organic != null) {
                AdManager.setUseAdExp(sRiskConfig.organic.isAdOpenWithLocal(localBean), "暂时未归因先按自然量处理广告开关：");
            } else {
                AdManager.setUseAdExp(sLocalConfig.organic.isAdOpenWithLocal(localBean), "未取到配置，暂时未归因先按本地自然量处理广告开关：");
            }

        } else {
            // Any tracked value other than organic (ignoring case) is treated as promotion.
            // isUnTrack has already limited it to those two.
            if (sCurrentAdjustBean.activation_type.equalsIgnoreCase(ORGANIC)) {
                reportTrackLog(TrackEvents.adjust_get_success, ORGANIC);
                //取自然量标的处理
                if (sRiskConfig.organic != null) {
                    AdManager.setUseAdExp(sRiskConfig.organic.isAdOpenWithLocal(localBean), "归因结果为自然量广告开关：");
                } else {
                    AdManager.setUseAdExp(sLocalConfig.organic.isAdOpenWithLocal(localBean), "未取到配置，暂时未归因先按本地自然量处理广告开关：");
                }
            } else {
                reportTrackLog(TrackEvents.adjust_get_success, PROMOTION);
                //取推广量标的处理
                if (sRiskConfig.promotion != null) {
                    AdManager.setUseAdExp(sRiskConfig.promotion.isAdOpenWithLocal(localBean), "归因结果为推广量广告开关");
                } else {
                    AdManager.setUseAdExp(sLocalConfig.promotion.isAdOpenWithLocal(localBean), "未取到配置，暂时未归因先按本地推广量处理广告开关：");
                }
            }
            // Latched only for a tracked result. The untracked branch above leaves the decision
            // open.
            isFinalAdjust = true;
        }
    }

    /**
     * Returns true while there is no result, or when activation_type is empty or not organic or
     * promotion (ignoring case).
     */
    private static boolean isUnTrack() {
        if (sCurrentAdjustBean == null) {
            return true;
        } else if (sCurrentAdjustBean.adOpenFlag == 0) {
            // adOpenFlag == 0 counts as tracked and rewrites the type to organic, so later code
            // sees a valid type.
            sCurrentAdjustBean.activation_type = ORGANIC;
            return false;
        } else if (!TextUtils.isEmpty(sCurrentAdjustBean.activation_type)) {
            return !sCurrentAdjustBean.activation_type.toLowerCase().equalsIgnoreCase(ORGANIC)
                    && !sCurrentAdjustBean.activation_type.toLowerCase().equalsIgnoreCase(PROMOTION);
        } else {
            return true;
        }
    }

    /**
     * Sends user feedback through the same endpoint, with info1 carrying the text. An empty
     * message is dropped, and the response is ignored.
     */
    public static void feedbackMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        final ReportDeviceBean bean = new ReportDeviceBean("FeedbackEvent");

        bean.android_id = ReasonUtils.getUUId();
        bean.bd_did = ReasonUtils.getDid();
        bean.oaid = originOaid;
        bean.ssid = convertOaid;

        bean.imei = ReasonUtils.getImei();
        bean.createTime = RequestUtils.getTimeUtcSec();
        bean.devType = Build.BRAND + Build.MODEL;
        bean.osVer = AppUtils.getAppVersionName();

        bean.info1 = msg;
        if (TextUtils.isEmpty(bean.bd_did)) {
            bean.bd_did = SPUtils.getInstance().getString("did", "");
        }

        ServiceHelper.getService(RiskConfigApi.class)
                .getAdjustResult(RequestUtils.getBaseQueryMap(), RequestUtils.getRequestObjectBody(bean))
                .enqueue(new Callback<DataResponse<AdjustBean>>() {
                    @Override
                    public void onResponse(Call<DataResponse<AdjustBean>> call, Response<DataResponse<AdjustBean>> response) {

                    }

                    @Override
                    public void onFailure(Call<DataResponse<AdjustBean>> call, Throwable t) {
                        LogUtils.dTag("reportSelfLog", "oaid = " + t.getCause() + ";" + t.getMessage());
                    }
                });
    }


    /**
     * 隐私协议的上报
     */
    public static void setHasYsScroll() {
        // Each privacy event is reported at most once per process, because the flag is in memory
        // only and is never reset.
        if (!hasYsScroll) {
            reportTrackLog(TrackEvents.privacy_has_scroll);
        }
        hasYsScroll = true;
    }

    public static boolean isHasYsScroll() {
        return hasYsScroll;
    }

    public static void setYsScrollEnd() {
        if (!ysScrollEnd) {
            reportTrackLog(TrackEvents.privacy_scroll_end);
        }
        ysScrollEnd = true;
    }

    public static boolean isYsScrollEnd() {
        return ysScrollEnd;
    }

}
