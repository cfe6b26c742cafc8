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

import com.blankj.utilcode.util.Utils;
import com.evtato.musicleting.BuildConfig;
import com.evtato.musicleting.risk.manager.RiskManager;
import com.obvetro.gremorelib.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoBackendTest {

    @Test
    public void localReviewModeAndCancelledPolling() throws Exception {
        assertTrue(System.currentTimeMillis() < BuildConfig.expireTime);
        Utils.init(RuntimeEnvironment.getApplication());
        RiskManager.init();
        RiskManager.executeGetConfigTask();
        waitFor(RiskManager::isFinalAdjust);
        assertFalse(AdManager.isUseAdExp());
        assertEquals("本地审核模式", AdManager.lastMsg);

        RiskManager.executeQueryTask(true);
        for (int i = 0; i < 10; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
            Thread.sleep(50);
        }
        RiskManager.cancelAdjustTask();
        Thread.sleep(500);
        TestBackend.data(0, 1, "");
        TestBackend.start();
        for (int i = 0; i < 10; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
            Thread.sleep(50);
        }
        assertNull("no query after the cancel", RiskManager.sCurrentAdjustBean);
    }
}
