package com.obvetro.gremorelib.utils;

import android.util.Log;

public class AdLogUtils {

    public static void Log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
