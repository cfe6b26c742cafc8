package com.evtato.musicleting.risk;

import static com.evtato.musicleting.risk.TestBackend.events;
import static com.evtato.musicleting.risk.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.blankj.utilcode.util.Utils;
import com.evtato.musicleting.risk.manager.RiskManager;
import com.obvetro.gremorelib.AdManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PollingTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.data(0, 1, "\"poll-device\":{\"activation_type\":\"\",\"adOpenFlag\":1}");
        TestBackend.start();
    }

    @Test
    public void untrackedAnswersPollUntilTheBackendDecides() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "poll-device");
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        Utils.init(app);
        RiskManager.init();
        RiskManager.executeGetConfigTask();
        RiskManager.startGetOaidTask();
        waitFor(() -> RiskManager.sCurrentAdjustBean != null && RiskManager.sRiskConfig != null);
        assertEquals("暂时未归因先按自然量处理广告开关：", AdManager.lastMsg);
        assertFalse("the organic rule checks developer settings", AdManager.isUseAdExp());
        assertFalse(RiskManager.isFinalAdjust());

        TestBackend.data(0, 1, "\"poll-device\":{\"activation_type\":\"\",\"adOpenFlag\":0}");
        waitFor(RiskManager::isFinalAdjust);
        assertEquals("异常设备", AdManager.lastMsg);
        assertFalse(AdManager.isUseAdExp());
    }
}
