/*
 * Stand-in for the GroMore/Pangle ad SDK (an ad service, not rebuilt here): only the members the
 * ad library calls. Ads load and call back on the main looper, show once and report an ecpm.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationFullScreenManager extends MediationBaseManager {
    private boolean used;

    public MediationFullScreenManager(MediationAdEcpmInfo ecpmInfo) {
        super(ecpmInfo);
    }

    /**
     * Ready until the ad is shown or destroyed.
     */
    public boolean isReady() {
        return !used;
    }

    public void setShown() {
        used = true;
    }

    public void destroy() {
        used = true;
    }
}
