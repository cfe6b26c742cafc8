/*
 * Keeps at most one full-screen video ad in a static slot and plays it over an Activity,
 * requesting a new one first when the slot is not ready. loadAndShow and preAdShow choose between
 * showing the held ad and requesting one, while preLoad fills the slot in the background without
 * showing anything. Both request paths use the same slot settings and the loader from AdManager,
 * and their callbacks store the new ad in the slot. show attaches an interaction listener that
 * turns show, close and skip events into IShowListener calls. Every guard exit on the showing
 * paths sends onAdEnd when a listener is given.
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

public class FullInterstitialShower {

    private static final String TAG = "FullInterstitialShower";

    /**
     * The one ad that every method here shares; it is null when nothing is loaded or after
     * closeAd. show plays it only when its mediation manager reports ready, so a non-null value
     * alone is not enough.
     */
    private static TTFullScreenVideoAd useShowFullScreenVideoAd;
    private static TTFullScreenVideoAd lastUseShowFullScreenVideoAd;

    /**
     * Set just before preLoad's request and cleared in each of its callbacks, so a second preLoad
     * made while one is in flight returns without a request. loadAndShow neither reads nor sets
     * it.
     */
    private static boolean isPreLoading = false;

    /**
     * Shows the held ad if isReady, and otherwise requests a new ad and shows it once the SDK
     * reports it cached. Refusals and load errors end with onAdEnd, and the listener may be null.
     */
    public static void loadAndShow(Activity activity, IShowListener showListener) {
        if (activity == null) {
            if (showListener != null) {
                showListener.onAdEnd();
            }
            return;
        }
        // With the experiment flag from AdManager off, the caller gets onAdEnd and no request is
        // made.
        if (!AdManager.isUseAdExp()) {
            if (showListener != null) {
                showListener.onAdEnd();
            }
            return;
        }
        if (isReady()) {
            show(activity, showListener);
            return;
        }

        // 代码位id
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(GlobalAppUtils.getApp().getString(R.string.interstitial_code_id))
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0.1f)
                        .setBidNotify(true)
                        .build())
                .build();
        // 请求广告，调用loadFullScreenVideoAd异步请求广告后，请求成功回调里会有TTFullScreenVideoAd返回
        TTAdNative mTTAdNative = AdManager.get().createAdNative(activity);
        AdLogUtils.Log("AdIsReady", "ad is Init ===== :" + TTAdSdk.isInitSuccess() + ",sdkinit = " + TTAdSdk.isSdkReady());
        // The request is asynchronous. The activity and showListener are captured so the callback
        // can show the ad on the same Activity later.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, final String message) {
                AdLogUtils.Log(TAG, "onError = " + message);
                // A failed load is reported as onAdEnd. The error code and message only reach the
                // log.
                if (showListener != null) {
                    showListener.onAdEnd();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // This path does not keep the loaded ad here. It stores and shows an ad only in
                // the cached callback that carries one.
                AdLogUtils.Log(TAG, "onFullScreenVideoLoaded");
            }

            @Override
            public void onFullScreenVideoCached() {
                // This variant has no ad argument and only logs, so nothing is shown if the SDK
                // sends only this one.
                AdLogUtils.Log(TAG, "onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd fullScreenVideoAd) {
                AdLogUtils.Log(TAG, "onFullScreenVideoCached");
                // The slots of both this class and FullInterstitialSecondShower are cleared before
                // the new ad is stored and shown at once. show still checks isReady and sends
                // onAdEnd if the manager is not ready.
                FullInterstitialSecondShower.closeAd();
                closeAd();
                useShowFullScreenVideoAd = fullScreenVideoAd;
                show(activity, showListener);
            }
        });
    }

    /**
     * Destroys the held ad's mediation manager when it has one and then empties the slot. It does
     * nothing when the slot is already null, so repeated calls are harmless.
     */
    public static void closeAd() {
        if (useShowFullScreenVideoAd != null) {
            MediationFullScreenManager mMediationFullScreenManager = useShowFullScreenVideoAd.getMediationManager();
            if (mMediationFullScreenManager != null) {
                mMediationFullScreenManager.destroy();
            }
            // Cleared even when no manager existed, so isReady turns false and the next
            // loadAndShow or preLoad requests a fresh ad.
            useShowFullScreenVideoAd = null;
        }
    }

    /**
     * Fills the slot without showing anything and never calls listener. It returns at once for a
     * null Activity, an ad that is already ready, or a preload still in flight.
     */
    public static void preLoad(Activity activity, IShowListener listener) {

        if (activity == null) {
            return;
        }
        if (isReady()) {
            return;
        }
        if (isPreLoading) {
            return;
        }
        // 代码位id
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(GlobalAppUtils.getApp().getString(R.string.interstitial_code_id))
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0.1f)
                        .setBidNotify(true)
                        .build())
                .build();
        // 请求广告，调用loadFullScreenVideoAd异步请求广告后，请求成功回调里会有TTFullScreenVideoAd返回
        TTAdNative mTTAdNative = AdManager.get().createAdNative(activity);
        AdLogUtils.Log("AdIsReady", "ad is Init ===== :" + TTAdSdk.isInitSuccess() + ",sdkinit = " + TTAdSdk.isSdkReady());
        // Set only after every guard, so an early return cannot leave the flag set.
        isPreLoading = true;
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, final String message) {
                AdLogUtils.Log(TAG, "onError = " + message);
                // Clearing the flag on error lets a later preLoad try again. The slot is left as
                // it was.
                isPreLoading = false;
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                AdLogUtils.Log(TAG, "onFullScreenVideoLoaded");
                // Unlike loadAndShow, preLoad stores the ad already at load time and destroys any
                // previous one first. The cached callback below may store an ad again.
                closeAd();
                useShowFullScreenVideoAd = ad;
                isPreLoading = false;
            }

            @Override
            public void onFullScreenVideoCached() {
                AdLogUtils.Log(TAG, "onFullScreenVideoCached");
                isPreLoading = false;
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd fullScreenVideoAd) {
                AdLogUtils.Log(TAG, "onFullScreenVideoCached");
                // Overwrites the slot directly, without closeAd, and ends the preload.
                useShowFullScreenVideoAd = fullScreenVideoAd;
                isPreLoading = false;
            }
        });
    }

    /**
     * True only when an ad is held and its mediation manager exists and reports ready. The manager
     * is fetched twice, once for the null check and once for isReady.
     */
    public static boolean isReady() {
        return useShowFullScreenVideoAd != null
                && useShowFullScreenVideoAd.getMediationManager() != null
                && useShowFullScreenVideoAd.getMediationManager().isReady();
    }

    /**
     * Chooses by slot content alone: with no ad it goes through loadAndShow, and with any ad it
     * goes to show. An ad that is held but not ready therefore ends in onAdEnd from show, not in a
     * new request.
     */
    public static void preAdShow(Activity activity, IShowListener listener) {
        if (activity == null) {
            if (listener != null) {
                listener.onAdEnd();
            }
            AdLogUtils.Log(TAG, "FullScreenVideoAd is null");
            return;
        }

        if (!AdManager.isUseAdExp()) {
            if (listener != null) {
                listener.onAdEnd();
            }
            return;
        }

        if (useShowFullScreenVideoAd == null) {
            loadAndShow(activity, listener);
        } else {
            show(activity, listener);
        }
    }

    /**
     * Plays the held ad over activity after three checks in order: experiment flag, then Activity,
     * then readiness. Any failed check sends onAdEnd and returns, and the ad stays in the slot
     * after it is shown.
     */
    public static void show(final Activity activity, final IShowListener showListener) {
        if (!AdManager.isUseAdExp()) {
            if (showListener != null) {
                showListener.onAdEnd();
            }
            return;
        }
        if (activity == null) {
            if (showListener != null) {
                showListener.onAdEnd();
            }
            AdLogUtils.Log(TAG, "FullScreenVideoAd is null");
            return;
        }
        if (!isReady()) {
            if (showListener != null) {
                showListener.onAdEnd();
            }
            AdLogUtils.Log(TAG, "ad not ready");
            return;
        }
        // The interaction listener is set before showFullScreenVideoAd so that events from the
        // playing ad reach it.
        useShowFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                AdLogUtils.Log(TAG, "onAdShow");
                if (showListener != null) {
                    // The eCPM passed to the caller is "" when no manager or show info is available.
                    showListener.onAdShow(getEcpm());
                }
                showEcpmInfo();
            }

            @Override
            public void onAdVideoBarClick() {
                AdLogUtils.Log(TAG, "onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                // Close and skip both map to onAdEnd, while clicks and video completion are only
                // logged.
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
        // Starts playback on the given Activity, and events then arrive through the listener
        // above.
        useShowFullScreenVideoAd.showFullScreenVideoAd(activity);
    }

    /**
     * Returns "" when no ad, mediation manager or show-eCPM info is held.
     */
    private static String getEcpm() {
        // Reads the slot at call time, not the ad that was shown, so from onAdShow it reports
        // whatever ad the slot holds at that moment.
        if (useShowFullScreenVideoAd == null) {
            return "";
        }
        MediationBaseManager manager = useShowFullScreenVideoAd.getMediationManager();
        if (manager != null) {
            MediationAdEcpmInfo bestEcpm = manager.getShowEcpm();
            if (bestEcpm != null) {
                return bestEcpm.getEcpm();
            }
        }
        return "";
    }

    //打印ECPM信息
    private static void showEcpmInfo() {
        // Follows the same null chain as getEcpm but logs the full info instead of returning the
        // value. With no ad, manager or info it logs nothing.
        if (useShowFullScreenVideoAd == null) {
            return;
        }
        MediationBaseManager manager = useShowFullScreenVideoAd.getMediationManager();
        if (manager != null) {
            MediationAdEcpmInfo ecpmInfo = manager.getShowEcpm();
            if (ecpmInfo != null) {
                logEcpmInfo(ecpmInfo);
            }
        }
    }

    /**
     * Writes every field of the show-eCPM info into one log entry, one field per line.
     */
    private static void logEcpmInfo(MediationAdEcpmInfo ecpmInfo) {
        AdLogUtils.Log(TAG, "EcpmInfo: \n" + "SdkName: " + ecpmInfo.getSdkName() + "," +
                "\nCustomSdkName: " + ecpmInfo.getCustomSdkName() + "," +
                "\nSlotId: " + ecpmInfo.getSlotId() + "," +
                "\nEcpm: " + ecpmInfo.getEcpm() + "," +
                "\nReqBiddingType: " + ecpmInfo.getReqBiddingType() + "," +
                "\nErrorMsg: " + ecpmInfo.getErrorMsg() + "," +
                "\nRequestId: " + ecpmInfo.getRequestId() + "," +
                "\nRitType: " + ecpmInfo.getRitType() + "," +
                "\nAbTestId: " + ecpmInfo.getAbTestId() + "," +
                "\nScenarioId: " + ecpmInfo.getScenarioId() + "," +
                "\nSegmentId: " + ecpmInfo.getSegmentId() + "," +
                "\nChannel: " + ecpmInfo.getChannel() + "," +
                "\nSubChannel: " + ecpmInfo.getSubChannel() + "," +
                "\ncustomData: " + ecpmInfo.getCustomData());
    }
}
