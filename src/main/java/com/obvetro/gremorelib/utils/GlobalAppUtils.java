package com.obvetro.gremorelib.utils;

import android.app.Application;

/**
 * Holds the application that AdManager.init stores, for the resource reads of the ad library.
 */
public class GlobalAppUtils {
    private static Application sApp;

    public static void initApp(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }
}
