/*
 * Stand-in for the GroMore/Pangle ad SDK (an ad service, not rebuilt here): only the members the
 * ad library calls. Ads load and call back on the main looper, show once and report an ecpm.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class TTAdNative {
    private static final Random BIDS = new Random();
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        TTAdSdk.MAIN.post(() -> {
            String error = refusal(slot);
            if (error != null) {
                listener.onError(40000, error);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(bid(slot));
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        TTAdSdk.MAIN.post(() -> {
            String error = refusal(slot);
            if (error != null) {
                listener.onError(40000, error);
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new TTFeedAd(context, bid(slot)));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    private static String refusal(AdSlot slot) {
        if (!TTAdSdk.isInitSuccess()) {
            return "sdk not started";
        }
        return TextUtils.isEmpty(slot.codeId) ? "empty code id" : null;
    }

    /**
     * The winning bid of one request, in yuan per thousand shows.
     */
    private static MediationAdEcpmInfo bid(AdSlot slot) {
        // Bids here are random and drawn locally: nextInt(9900)/100.0 spans 0.0 to 98.99, so ecpm
        // runs from "100.0" to "198.99". The real SDK reports the winning bid of an actual
        // mediation request.
        String ecpm = String.valueOf(100 + BIDS.nextInt(9900) / 100.0);
        return new MediationAdEcpmInfo(slot.codeId, ecpm, UUID.randomUUID().toString());
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
