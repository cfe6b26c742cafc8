package com.evtato.musicleting;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.evtato.musicleting.risk.manager.RiskManager;
import com.obvetro.gremorelib.AdManager;

public class MusicApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        AdManager.init(this, null);
        RiskManager.init();
        RiskManager.executeGetConfigTask();
        RiskManager.startGetOaidTask();
    }
}
