/*
 * Shows native feed ads from a second slot id inside a given FrameLayout, keeping loaded ads in a
 * static queue so a later call can show one without a new request. loadAndShow either takes the
 * next queued ad or requests two, refills the queue and shows the first. show polls one ad,
 * renders it when it is an express ad, and puts its view into the container once rendering
 * succeeds. Refusals and load errors return silently, without any listener call.
 */
package com.obvetro.gremorelib.helper;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.obvetro.gremorelib.AdManager;
import com.obvetro.gremorelib.IShowListener;
import com.obvetro.gremorelib.R;
import com.obvetro.gremorelib.utils.AdLogUtils;
import com.obvetro.gremorelib.utils.GlobalAppUtils;
import com.obvetro.gremorelib.utils.UIUtils;

import java.util.LinkedList;
import java.util.List;

public class NativeSecondShower {
    private static final String TAG = "NativeShower";

    /**
     * Ads waiting to be shown, in the order the SDK returned them. A request that returns two ads
     * leaves one here after the first is shown, so the next call shows it at once, and the call
     * after that finds the queue empty and requests again.
     */
    private static LinkedList<TTFeedAd> sCanUseNativeList = new LinkedList<>();

    /**
     * A null frameLayout or Activity, or the experiment flag being off, returns without calling
     * showListener.
     */
    public static void loadAndShow(final Activity activity, final FrameLayout frameLayout, final IShowListener showListener) {
        if (frameLayout == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (!AdManager.isUseAdExp()) {
            return;
        }
        // 有缓存的广告时直接展示
        if (sCanUseNativeList.size() > 0) {
            show(frameLayout, showListener);
        } else {
            //创建广告位实例
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(GlobalAppUtils.getApp().getString(R.string.native_code_2_id))
                    .setImageAcceptedSize(UIUtils.getScreenWidthInPx(GlobalAppUtils.getApp()), UIUtils.dp2px(GlobalAppUtils.getApp(), 340))
                    .setAdCount(2)
                    .build();
            //调用feed广告异步请求接口
            TTAdNative adNative = AdManager.get().createAdNative(activity);
            // Asks for two ads at the full screen width by 340 dp, both converted to pixels.
            // onError only logs, so on failure the listener gets no call and the container stays
            // as it was.
            adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    AdLogUtils.Log(TAG, "onError = " + message);
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {
                    //返回信息流广告数据
                    AdLogUtils.Log(TAG, "onFeedAdLoad");
                    // Clearing first means the queue holds exactly the new batch.
                    sCanUseNativeList.clear();
                    sCanUseNativeList.addAll(ads);
                    show(frameLayout, showListener);
                }
            });
        }
    }

    /**
     * Takes the head of the queue with poll, so each queued ad is handed out once. Only express
     * ads are rendered, and any other ad leaves the queue without being shown.
     */
    private static void show(final FrameLayout frameLayout, final IShowListener showListener) {
        if (frameLayout == null) {
            return;
        }
        if (sCanUseNativeList.isEmpty()) {
            return;
        }
        if (!AdManager.isUseAdExp()) {
            return;
        }
        final TTFeedAd ad = sCanUseNativeList.poll();
        // 模板广告先渲染，渲染成功后放入容器
        MediationNativeManager nativeAdManager = ad.getMediationManager();
        if (nativeAdManager != null && nativeAdManager.isExpress()) {
            // The render listener is set before render() so that render results reach it.
            ad.setExpressRenderListener(new MediationExpressRenderListener() {
                @Override
                public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                    // The view is added only after a successful render. A failed render is just
                    // logged, and the container is left unchanged.
                    renderToContainer(frameLayout, ad);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    AdLogUtils.Log(TAG, "onRenderFail = " + msg);
                }

                @Override
                public void onAdClick() {
                    AdLogUtils.Log(TAG, "onAdClick ");
                }

                @Override
                public void onAdShow() {
                    if (showListener != null) {
                        showListener.onAdShow(getEcpm(ad));
                    }
                    AdLogUtils.Log(TAG, "onAdShow ");
                }
            });
            ad.render();
        }
    }


    /**
     * Makes the container visible and detaches the ad view from any earlier parent, since
     * Android's addView rejects a child that already has one. It then clears the container so it
     * holds only this ad.
     */
    private static void renderToContainer(FrameLayout container, TTFeedAd ad) {
        if (container == null || ad == null) {
            return;
        }

        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }

        View view = ad.getAdView();
        UIUtils.removeFromParent(view);
        container.removeAllViews();
        container.addView(view);
    }

    /**
     * Returns "" without an ad, mediation manager or show-eCPM info.
     */
    private static String getEcpm(TTFeedAd ad) {
        if (ad == null) {
            return "";
        }
        MediationBaseManager mediationBaseManager = ad.getMediationManager();
        if (mediationBaseManager != null && mediationBaseManager.getShowEcpm() != null) {
            return mediationBaseManager.getShowEcpm().getEcpm();
        }
        return "";
    }
}
