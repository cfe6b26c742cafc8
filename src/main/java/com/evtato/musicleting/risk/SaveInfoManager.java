package com.evtato.musicleting.risk;

import com.blankj.utilcode.util.SPUtils;

public class SaveInfoManager {
    private static final String KEY_AGREE_POLICY = "agree_policy";

    /**
     * True once the user has agreed to the privacy policy; the flag is kept in preferences.
     */
    public static boolean isAgreePolicy() {
        return SPUtils.getInstance().getBoolean(KEY_AGREE_POLICY, false);
    }
}
