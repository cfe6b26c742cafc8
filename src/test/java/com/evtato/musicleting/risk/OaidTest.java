package com.evtato.musicleting.risk;

import static com.evtato.musicleting.risk.TestBackend.events;
import static com.evtato.musicleting.risk.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.evtato.musicleting.risk.manager.RiskManager;
import com.evtato.musicleting.risk.utils.HashDigits;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OaidTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.data(0, 1, "");
        TestBackend.start();
    }

    @Test
    public void emptySourcesThenAUsableIdThenTheCachedOne() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        Utils.init(RuntimeEnvironment.getApplication());
        RiskManager.init();
        RiskManager.setOriginOaidAndStartAdjustTask("", RiskManager.GET_OAID_FROM_OFFICIAL);
        RiskManager.setOriginOaidAndStartAdjustTask(null, RiskManager.GET_OAID_FROM_UM);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertNull("HMS has not answered yet", RiskManager.sCurrentAdjustBean);
        RiskManager.setOriginOaidAndStartAdjustTask("0000-00000-000", RiskManager.GET_OAID_FROM_HM);
        waitFor(() -> RiskManager.sCurrentAdjustBean != null);
        assertTrue(events("oaid_get_success").isEmpty());

        RiskManager.setOriginOaidAndStartAdjustTask("msa-id", RiskManager.GET_OAID_FROM_OFFICIAL);
        assertEquals("msa-id", SPUtils.getInstance().getString("save_oaid"));
        assertEquals(RiskManager.GET_OAID_FROM_OFFICIAL, SPUtils.getInstance().getInt("oaid_from"));

        RiskManager.resetRiskInit();
        RiskManager.startGetOaidTask();
        assertEquals(HashDigits.hashAndEncode("msa-id"), RiskManager.getConvertOaid());
        waitFor(() -> events("oaid_get_success").size() == 2);
        assertTrue(events("oaid_get_success").stream().allMatch(e -> e.get("info1").getAsString().equals("信通院")));
        assertEquals("the cached id needs no lookup", "msa-id", SPUtils.getInstance().getString("save_oaid"));
    }
}
