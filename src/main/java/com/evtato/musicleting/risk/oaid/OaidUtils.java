package com.evtato.musicleting.risk.oaid;

import com.blankj.utilcode.util.Utils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidUtils {

    /**
     * Asks the official (MSA) SDK for the device's OAID.
     */
    public static void getOfficialOaid(final IOaidListener listener) {
        MdidSdkHelper.InitSdk(Utils.getApp(), false, new IIdentifierListener() {
            @Override
            public void onSupport(IdSupplier supplier) {
                String oaid = supplier != null ? supplier.getOAID() : "";
                if (listener != null) {
                    listener.onGetResult(oaid == null ? "" : oaid);
                }
            }
        });
    }
}
