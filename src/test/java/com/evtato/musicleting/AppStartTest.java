package com.evtato.musicleting;

import static com.evtato.musicleting.risk.TestBackend.events;
import static com.evtato.musicleting.risk.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.blankj.utilcode.util.SPUtils;
import com.evtato.musicleting.risk.TestBackend;
import com.evtato.musicleting.risk.manager.RiskManager;
import com.obvetro.gremorelib.AdManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.data(0, 1, "\"start-device\":{\"activation_type\":\"promotion\",\"utmSource\":\"feed\",\"adOpenFlag\":1}");
        TestBackend.start();
    }

    @Test
    public void startDecidesAdsFromConfigAndAttribution() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "start-device");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(RiskManager::isFinalAdjust);

        assertTrue(AdManager.isUseAdExp());
        assertEquals("归因结果为推广量广告开关", AdManager.lastMsg);
        assertFalse(SPUtils.getInstance().getString("risk_config").isEmpty());
        waitFor(() -> !SPUtils.getInstance().getString("did").isEmpty());
        assertEquals(AdManager.getDid(), SPUtils.getInstance().getString("did"));
        String oaid = SPUtils.getInstance().getString("save_oaid");
        assertFalse(oaid.isEmpty());
        waitFor(() -> events("adjust_get_success").size() == 1);
        assertEquals(oaid, events("adjust_get_success").get(0).get("oaid").getAsString());
        assertEquals(1, events("app_start").size());
    }
}
