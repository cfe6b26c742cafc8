/*
 * Stand-in for the MSA (official OAID) SDK, a device service not rebuilt here: it hands out an OAID
 * it creates once and keeps, so the id is stable across starts.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.util.UUID;

public class MdidSdkHelper {

    /**
     * Answers on a thread of its own, as the device service does.
     */
    public static void InitSdk(final Context context, boolean isLogOn, final IIdentifierListener listener) {
        new Thread(() -> {
            final String oaid;
            synchronized (MdidSdkHelper.class) {
                SharedPreferences sp = context.getSharedPreferences("msa_device", Context.MODE_PRIVATE);
                String id = sp.getString("oaid", null);
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    sp.edit().putString("oaid", id).commit();
                }
                oaid = id;
            }
            listener.onSupport(() -> oaid);
        }).start();
    }
}
