package com.evtato.musicleting.risk;

import static com.evtato.musicleting.risk.TestBackend.events;
import static com.evtato.musicleting.risk.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.evtato.musicleting.risk.manager.RiskManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportsTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.data(0, 1, "\"report-device\":{\"activation_type\":\"promotion\",\"utmSource\":\"feed\",\"adOpenFlag\":1}");
        TestBackend.start();
    }

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "report-device");
        Utils.init(app);
        RiskManager.init();
    }

    @Test
    public void adShowLogCarriesSourceAndEcpmAndDropsRepeats() throws Exception {
        RiskManager.executeQueryTask(false);
        waitFor(() -> RiskManager.sCurrentAdjustBean != null);
        RiskManager.reportSelfLog("warm_up", "home", "1");
        String scene = null;
        for (int i = 0; i < 20 && scene == null; i++) {
            // A pair counts only when both calls fell within 10 ms.
            long start = System.nanoTime();
            RiskManager.reportSelfLog("ad_show", "home" + i, "12.5");
            RiskManager.reportSelfLog("ad_show", "home" + i, "12.5");
            scene = System.nanoTime() - start < 10_000_000 ? "home" + i : null;
        }
        Thread.sleep(12);
        RiskManager.reportSelfLog("ad_show", scene, "12.5");
        RiskManager.feedbackMsg("after ad_show");
        String sent = scene + "_feed";
        Supplier<List<JsonObject>> logs = () -> events("ad_show").stream()
                .filter(e -> e.get("sceneName").getAsString().equals(sent)).collect(Collectors.toList());
        waitFor(() -> logs.get().size() >= 2
                && events("FeedbackEvent").stream().anyMatch(e -> e.get("info1").getAsString().equals("after ad_show")));
        assertEquals("the repeat within 10 ms is dropped", 2, logs.get().size());
        assertEquals("12.5", logs.get().get(0).get("ssid").getAsString());
    }

    @Test
    public void trackEventsCarryDidAndFlagsOnlyAfterThePolicy() throws Exception {
        SPUtils.getInstance().put("did", "saved-did");
        RiskManager.reportTrackLog("track", "before");
        waitFor(() -> events("track").size() == 1);
        assertFalse(events("track").get(0).has("bd_did"));
        assertFalse(events("track").get(0).has("info3"));

        SPUtils.getInstance().put("agree_policy", true);
        RiskManager.reportTrackLog("track", "after");
        waitFor(() -> events("track").size() == 2);
        assertEquals("saved-did", events("track").get(1).get("bd_did").getAsString());
        assertTrue(events("track").get(1).has("info3"));
    }

    @Test
    public void feedbackDropsEmptyText() throws Exception {
        RiskManager.feedbackMsg("");
        RiskManager.feedbackMsg("too loud");
        waitFor(() -> events("FeedbackEvent").stream().anyMatch(e -> e.get("info1").getAsString().equals("too loud")));
        assertTrue(events("FeedbackEvent").stream().allMatch(e -> e.has("info1") && !e.get("info1").getAsString().isEmpty()));
    }

    @Test
    public void privacyScrollEventsAreReportedOnce() throws Exception {
        RiskManager.setHasYsScroll();
        RiskManager.setHasYsScroll();
        RiskManager.setYsScrollEnd();
        RiskManager.setYsScrollEnd();
        RiskManager.feedbackMsg("after scroll");
        waitFor(() -> events("privacy_scroll_end").size() == 1
                && events("FeedbackEvent").stream().anyMatch(e -> e.get("info1").getAsString().equals("after scroll")));
        assertEquals(1, events("privacy_has_scroll").size());
        assertEquals(1, events("privacy_scroll_end").size());
        assertTrue(RiskManager.isHasYsScroll() && RiskManager.isYsScrollEnd());
    }
}
