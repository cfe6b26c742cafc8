/*
 * Requests, holds and shows one full-screen video ad for the second interstitial slot. The ad
 * lives in the static useShowFullScreenVideoAd shared by every method: loadAndShow shows it at
 * once when ready, or requests a new one and shows it on its cached callback, while preLoad
 * requests one and only stores it for a later loadAndShow. show and loadAndShow end with onAdEnd
 * unless AdManager.isUseAdExp() is true, and each of their early exits also calls onAdEnd. closeAd
 * destroys the held ad's mediation manager and clears the field before a replacement is stored.
 */
package com.obvetro.gremorelib.helper;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;
import com.obvetro.gremorelib.AdManager;
import com.obvetro.gremorelib.IShowListener;
import com.obvetro.gremorelib.R;
import com.obvetro.gremorelib.utils.AdLogUtils;
import com.obvetro.gremorelib.utils.GlobalAppUtils;

/**
 * 全屏广告位2的加载、预加载与展示
 */
public class FullInterstitialSecondShower {

    private static final String TAG = "FullInterstitialSecondShower";

    /**
     * At most one ad is held; it is replaced when a load or preload delivers a new one and cleared
     * only by closeAd, not when an ad closes.
     */
    private static TTFullScreenVideoAd useShowFullScreenVideoAd;

    /**
     * 已有就绪广告时直接展示，否则请求全屏广告并在缓存完成后展示
     *
     * @param showListener 展示结果回调接口
     * @param activity     需要展示的前台Activity
     */
    public static void loadAndShow(Activity activity, IShowListener showListener) {
        // Each early exit reports onAdEnd, the same signal as a finished ad, so callers cannot
        // tell a skipped request from a shown one.
        if (activity == null) {
            if (showListener != null) {
                showListener.onAdEnd();
            }
            return;
        }
        // Ads stay off until AdManager.setUseAdExp(true); before that no request is made.
        if (!AdManager.isUseAdExp()) {
            if (showListener != null) {
                showListener.onAdEnd();
            }
            return;
        }
        // A ready ad, for example one stored by preLoad, is shown without a new request.
        if (isReady()) {
            show(activity, showListener);
            return;
        }


        // Same slot as preLoad builds: code id from the interstitial_code_2_id resource, a muted
        // mediation slot at volume 0.1 with bid notification on.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(GlobalAppUtils.getApp().getString(R.string.interstitial_code_2_id))
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0.1f)
                        .setBidNotify(true)
                        .build())
                .build();
        TTAdNative mTTAdNative = AdManager.get().createAdNative(activity);

        // The request is sent whether or not TTAdSdk has finished starting; this log only records
        // both flags at request time.
        AdLogUtils.Log("AdIsReady", "ad is Init ===== :" + TTAdSdk.isInitSuccess() + ",sdkinit = " + TTAdSdk.isSdkReady());
        // A load error ends the request with onAdEnd and leaves the held ad untouched.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogUtils.Log(TAG, "onError = " + message);
                if (showListener != null) {
                    showListener.onAdEnd();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                AdLogUtils.Log(TAG, "onFullScreenVideoLoaded");
                // Stored on load but shown only once it is cached. An unready ad held before is
                // closed first.
                closeAd();
                useShowFullScreenVideoAd = ttFullScreenVideoAd;
            }

            @Override
            public void onFullScreenVideoCached() {
                AdLogUtils.Log(TAG, "onFullScreenVideoCached");
            }

            // The cached ad is stored and shown through show, which rechecks the switch and
            // readiness; if the ad is not ready the listener gets onAdEnd and the ad stays held.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                AdLogUtils.Log(TAG, "onFullScreenVideoCached");
                useShowFullScreenVideoAd = ttFullScreenVideoAd;
                show(activity, showListener);
            }
        });

    }

    /**
     * True only when an ad is held, it has a mediation manager, and that manager reports ready;
     * after closeAd the field is null, so this returns false.
     */
    public static boolean isReady() {
        return useShowFullScreenVideoAd != null && useShowFullScreenVideoAd.getMediationManager() != null && useShowFullScreenVideoAd.getMediationManager().isReady();
    }


    /**
     * Set before a preload request and cleared by every callback of it, so overlapping preLoad
     * calls are skipped; loadAndShow neither reads nor sets it.
     */
    private static boolean isPreLoading = false;
    /**
     * 预加载全屏广告，缓存完成后替换当前持有的广告
     *
     * @param showListener 展示结果回调接口
     * @param activity     用于创建广告请求的Activity
     */
    public static void preLoad(Activity activity, IShowListener showListener) {
        // preLoad returns at once for a null Activity, an already ready ad, or a preload still in
        // flight.
        if (activity == null) {
            return;
        }
        if (isReady()) {
            return;
        }
        if (isPreLoading) {
            return;
        }


        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(GlobalAppUtils.getApp().getString(R.string.interstitial_code_2_id))
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0.1f)
                        .setBidNotify(true)
                        .build())
                .build();
        TTAdNative mTTAdNative = AdManager.get().createAdNative(activity);

        AdLogUtils.Log("AdIsReady", "ad is Init ===== :" + TTAdSdk.isInitSuccess() + ",sdkinit = " + TTAdSdk.isSdkReady());
        isPreLoading = true;
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogUtils.Log(TAG, "onError = " + message);
                isPreLoading = false;
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Clears the flag on load, but the ad is stored only in the cached callback below.
                isPreLoading = false;
                AdLogUtils.Log(TAG, "onFullScreenVideoLoaded");
            }

            @Override
            public void onFullScreenVideoCached() {
                isPreLoading = false;
                AdLogUtils.Log(TAG, "onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                AdLogUtils.Log(TAG, "onFullScreenVideoCached");
                isPreLoading = false;
                // Destroys this class's held ad and the one FullInterstitialShower holds before
                // storing the new ad, so only the fresh one remains here.
                FullInterstitialShower.closeAd();
                FullInterstitialSecondShower.closeAd();
                useShowFullScreenVideoAd = ttFullScreenVideoAd;
            }
        });

    }

    /**
     * Three checks each end with onAdEnd: the switch is off, the Activity or ad is missing, or the
     * ad is not ready; only then is the interaction listener set and the ad shown.
     */
    private static void show(Activity activity, IShowListener showListener) {
        if (!AdManager.isUseAdExp()) {
            if (showListener != null) {
                showListener.onAdEnd();
            }
            return;
        }
        if (activity == null || useShowFullScreenVideoAd == null) {
            if (showListener != null) {
                showListener.onAdEnd();
            }
            AdLogUtils.Log(TAG, "FullScreenVideoAd is null");
            return;
        }
        if (!isReady()) {
            if(showListener != null){
                showListener.onAdEnd();
            }
            AdLogUtils.Log(TAG, "ad not ready");
            return;
        }
        // Set on the held ad just before showing, so callbacks reach this call's showListener; a
        // later show on the same ad replaces it.
        useShowFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                AdLogUtils.Log(TAG, "onAdShow");
                if (showListener != null) {
                    // ecpm is an empty string when no mediation manager or show info is present.
                    showListener.onAdShow(getEcpm());
                }
                // Logs the show-eCPM details after the listener has been told.
                showEcpmInfo();

            }

            @Override
            public void onAdVideoBarClick() {
                AdLogUtils.Log(TAG, "onAdVideoBarClick");
            }

            // Closing reports onAdEnd but leaves the ad in the field; it is dropped only when
            // closeAd runs or a new ad replaces it.
            @Override
            public void onAdClose() {
                AdLogUtils.Log(TAG, "onAdClose");
                if (showListener != null) {
                    showListener.onAdEnd();
                }
            }

            @Override
            public void onVideoComplete() {
                AdLogUtils.Log(TAG, "onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                AdLogUtils.Log(TAG, "onSkippedVideo");
                if (showListener != null) {
                    showListener.onAdEnd();
                }
            }
        });
        useShowFullScreenVideoAd.showFullScreenVideoAd(activity);
    }

    /**
     * Destroys the mediation manager, if any, and clears the field; with nothing held it does
     * nothing, so a repeat call has no effect.
     */
    public static void closeAd() {

        if (useShowFullScreenVideoAd != null) {
            MediationFullScreenManager mediationManager = useShowFullScreenVideoAd.getMediationManager();
            if (mediationManager != null) {
                mediationManager.destroy();
            }
            useShowFullScreenVideoAd = null;
        }
    }


    /**
     * Returns an empty string when no ad, manager or show-eCPM info is present.
     */
    private static String getEcpm() {
        String result = "";
        if (useShowFullScreenVideoAd == null) {
            return result;
        }
        MediationBaseManager manager = useShowFullScreenVideoAd.getMediationManager();
        if (manager != null) {
            MediationAdEcpmInfo bestEcpm = manager.getShowEcpm();
            if (bestEcpm != null) {
                result = bestEcpm.getEcpm();
            }
        }
        return result;
    }

    /**
     * Uses the same lookup as getEcpm and logs only when an ad, its manager and its show info all
     * exist.
     */
    private static void showEcpmInfo() {
        if (useShowFullScreenVideoAd == null) {
            return;
        }
        MediationBaseManager manager = useShowFullScreenVideoAd.getMediationManager();
        if (manager != null) {
            MediationAdEcpmInfo showEcpm = manager.getShowEcpm();
            if (showEcpm != null) {
                logEcpmInfo(showEcpm);
            }
        }
    }

    /**
     * 输出展示广告的ecpm信息
     */
    private static void logEcpmInfo(MediationAdEcpmInfo showEcpm) {
        AdLogUtils.Log(TAG, "EcpmInfo: " +
                "\nSdkName: " + showEcpm.getSdkName() +
                ",\nCustomSdkName: " + showEcpm.getCustomSdkName() +
                ",\nSlotId: " + showEcpm.getSlotId() +
                ",\nEcpm: " + showEcpm.getEcpm() +
                ",\nReqBiddingType: " + showEcpm.getReqBiddingType() +
                ",\nErrorMsg: " + showEcpm.getErrorMsg() +
                ",\nRequestId: " + showEcpm.getRequestId() +
                ",\nRitType: " + showEcpm.getRitType() +
                ",\nAbTestId: " + showEcpm.getAbTestId() +
                ",\nScenarioId: " + showEcpm.getScenarioId() +
                ",\nSegmentId: " + showEcpm.getSegmentId() +
                ",\nChannel: " + showEcpm.getChannel() +
                ",\nSubChannel: " + showEcpm.getSubChannel() +
                ",\ncustomData: " + showEcpm.getCustomData());
    }


}
