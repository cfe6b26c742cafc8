/*
 * Stand-in for utilcode's DebugPrint, which the served utilcodex does not hold: a plain log call.
 */
package com.blankj.utilcode.util;

import android.util.Log;

public class DebugPrint {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
