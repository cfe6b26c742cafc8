package com.evtato.musicleting;

import android.app.Activity;
import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.evtato.musicleting.risk.manager.RiskManager;
import com.obvetro.gremorelib.AdManager;
import com.obvetro.gremorelib.IAdSparkResult;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.initAdSpark(this, "official", new IAdSparkResult() {
            @Override
            public void onDidResult(String did) {
                SPUtils.getInstance().put("did", did);
            }

            @Override
            public void onOaidResult(String oaid) {
                RiskManager.setOriginOaidAndStartAdjustTask(oaid, RiskManager.GET_OAID_FROM_ADSPARK);
            }
        });
    }
}
