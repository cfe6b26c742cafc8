/*
 * Stand-in for the GroMore/Pangle ad SDK (an ad service, not rebuilt here): only the members the
 * ad library calls. Ads load and call back on the main looper, show once and report an ecpm.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public class TTFeedAd {
    private final MediationNativeManager manager;
    private final View adView;
    private MediationExpressRenderListener listener;

    TTFeedAd(Context context, MediationAdEcpmInfo ecpmInfo) {
        manager = new MediationNativeManager(ecpmInfo);
        TextView view = new TextView(context);
        view.setText("Ad");
        adView = view;
    }

    /**
     * Reports that the user dismissed the ad. The library sends none on a plain show; kept so the
     * native ad test can see that.
     */
    public void uploadDislikeEvent(String event) {
        Log.d("TTFeedAd", "dislike event " + event);
    }

    public MediationNativeManager getMediationManager() {
        return manager;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.listener = listener;
    }

    /**
     * Renders the ad view, then reports it shown.
     */
    public void render() {
        final MediationExpressRenderListener l = listener;
        if (l != null) {
            TTAdSdk.MAIN.post(() -> {
                l.onRenderSuccess(adView, 0, 0, true);
                l.onAdShow();
            });
        }
    }

    public View getAdView() {
        return adView;
    }
}
