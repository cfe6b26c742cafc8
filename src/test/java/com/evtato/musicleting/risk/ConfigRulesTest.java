package com.evtato.musicleting.risk;

import static com.evtato.musicleting.risk.TestBackend.events;
import static com.evtato.musicleting.risk.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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
public class ConfigRulesTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.data(1, 0, "");
        TestBackend.start();
    }

    @Test
    public void serverReviewModeAdLogAndTheCachedConfig() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        RiskManager.init();
        RiskManager.executeGetConfigTask();
        waitFor(RiskManager::isFinalAdjust);
        assertFalse(AdManager.isUseAdExp());
        assertEquals("审核模式", AdManager.lastMsg);

        RiskManager.reportSelfLog("silenced", "home", "1");
        RiskManager.reportTrackLog("silenced");
        RiskManager.feedbackMsg("sent");
        waitFor(() -> events("FeedbackEvent").size() == 1);
        assertTrue("adLog 0 silences the logs", events("silenced").isEmpty());

        TestBackend.write("{\"config\":{\"reviewMode\":0,\"adLog\":1,\"organic\":{\"adOpenFlag\":1}}}");
        RiskManager.executeGetConfigTask();
        waitFor(() -> RiskManager.sRiskConfig.promotion == null);
        TestBackend.write("not json");
        RiskManager.executeGetConfigTask();
        waitFor(() -> RiskManager.sRiskConfig.promotion != null);
        assertEquals("the last complete config comes back", 1, RiskManager.sRiskConfig.reviewMode);
        assertEquals(0, RiskManager.sRiskConfig.adLog);
    }
}
