/*
 * Drives AdManager and its interstitial and native shower helpers under Robolectric, with recorder
 * logging every listener callback into calls so each test can assert their exact order. Before
 * each test, startSdk initialises the manager, idles the main looper so callbacks posted there
 * arrive, builds an Activity and opens the ad gate with setUseAdExp(true, ...). The tests then
 * load or preload ads, idle the looper again and compare the recorded callbacks and the ready
 * state.
 */
package com.obvetro.gremorelib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.obvetro.gremorelib.helper.FullInterstitialSecondShower;
import com.obvetro.gremorelib.helper.FullInterstitialShower;
import com.obvetro.gremorelib.helper.NativeSecondShower;
import com.obvetro.gremorelib.helper.NativeShower;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLibraryTest {
    /**
     * Static, unlike calls, so it is not rebuilt with each new test instance and keeps gathering
     * results from each init call made in startSdk; that is why only its first entry is checked
     * against a different value.
     */
    private static final List<String> initResults = new ArrayList<>();
    /**
     * An instance field, and JUnit makes a new instance for each test, so each test starts with an
     * empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private final IShowListener recorder = new IShowListener() {
        @Override
        public void onAdShow(String ecpm) {
            // An empty ecpm is logged under another name, so any expected "show" also proves that
            // a non-empty ecpm was passed.
            calls.add(ecpm.isEmpty() ? "show without ecpm" : "show");
        }

        @Override
        public void onAdLoadEnd() {
            calls.add("loadEnd");
        }

        @Override
        public void onAdEnd() {
            calls.add("end");
        }
    };
    private Activity activity;

    @Before
    public void startSdk() {
        AdManager.init(RuntimeEnvironment.getApplication(), (enable, success) -> initResults.add(enable + "," + success));
        // Runs the tasks that init queued on the main looper, so their callbacks have reached
        // initResults before any test reads them.
        shadowOf(getMainLooper()).idle();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every test starts with the gate open; gatePassesEveryResultToTheListener closes it
        // itself.
        AdManager.setUseAdExp(true, "test");
    }

    @Test
    public void initReportsStartThenRepeat() {
        // The first result reports enable false and success true.
        assertEquals("false,true", initResults.get(0));
        // Every later result, whatever its count, must report true for both.
        assertTrue(initResults.subList(1, initResults.size()).stream().allMatch("true,true"::equals));
        assertTrue(AdManager.isInitEnd());
    }

    @Test
    public void adSparkHandsOnDidAndOaid() {
        List<String> ids = new ArrayList<>();
        AdManager.initAdSpark(activity, "test", new IAdSparkResult() {
            @Override
            public void onDidResult(String did) {
                ids.add("did " + did);
            }

            @Override
            public void onOaidResult(String oaid) {
                ids.add("oaid");
            }
        });
        // Idling only runs what is already queued on the main looper, and an id that comes from
        // another thread may not be there yet. The loop keeps idling until both ids arrive or 5 s
        // pass.
        long end = System.currentTimeMillis() + 5000;
        while (ids.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(ids.contains("did " + AdManager.getDid()));
        assertTrue(ids.contains("oaid"));
        assertFalse(AdManager.getDid().isEmpty());

        ShadowLog.clear();
        // With the log cleared, the single AppLog entry asserted below shows that the empty event
        // logs nothing and that the register call logs exactly one line ending in REGISTER.
        AdManager.appLogEvent("");
        AdManager.appLogRegister();
        assertEquals(1, ShadowLog.getLogsForTag("AppLog").size());
        assertTrue(ShadowLog.getLogsForTag("AppLog").get(0).msg.endsWith(AdManager.REGISTER));
    }

    @Test
    public void gatePassesEveryResultToTheListener() {
        List<String> results = new ArrayList<>();
        AdManager.setAdjustListener((msg, open) -> results.add(msg + ":" + open));
        // Both calls carry the same values, yet the listener is expected to hear both, so repeats
        // are passed on and not filtered as unchanged.
        AdManager.setUseAdExp(false, "off");
        AdManager.setUseAdExp(false, "off");
        assertEquals(List.of("off:false", "off:false"), results);
        assertFalse(AdManager.isUseAdExp());
        assertEquals("off", AdManager.lastMsg);

        // With the gate closed, each helper is expected to call only onAdEnd, with no show, once
        // the looper has run.
        FullInterstitialShower.loadAndShow(activity, recorder);
        FullInterstitialSecondShower.loadAndShow(activity, recorder);
        shadowOf(getMainLooper()).idle();
        assertEquals("gate off ends at once", List.of("end", "end"), calls);
    }

    @Test
    public void interstitialLoadsShowsOnceAndPreloads() {
        FullInterstitialShower.loadAndShow(activity, recorder);
        shadowOf(getMainLooper()).idle();
        // A full load-and-show reports the show before the end, and the shown ad no longer counts
        // as ready.
        assertEquals(List.of("show", "end"), calls);
        assertFalse("shown ads are used up", FullInterstitialShower.isReady());

        calls.clear();
        FullInterstitialShower.preLoad(activity, recorder);
        shadowOf(getMainLooper()).idle();
        assertTrue(FullInterstitialShower.isReady());
        // Shows the ad that preLoad left ready, giving the same show-then-end order as a direct
        // load.
        FullInterstitialShower.preAdShow(activity, recorder);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("show", "end"), calls);

        calls.clear();
        // Nothing is ready and the looper is not idled, so the end must come within the show call
        // itself.
        FullInterstitialShower.show(activity, recorder);
        assertEquals("nothing ready to show", List.of("end"), calls);
        FullInterstitialShower.preLoad(activity, recorder);
        shadowOf(getMainLooper()).idle();
        // closeAd discards an ad that preLoad made ready.
        FullInterstitialShower.closeAd();
        assertFalse(FullInterstitialShower.isReady());
    }

    @Test
    public void secondInterstitialPreloadClosesBothSlots() {
        FullInterstitialShower.preLoad(activity, recorder);
        shadowOf(getMainLooper()).idle();
        FullInterstitialSecondShower.preLoad(activity, recorder);
        shadowOf(getMainLooper()).idle();
        // Preloading the second slot is expected to leave the first slot's ready ad gone.
        assertFalse(FullInterstitialShower.isReady());
        assertTrue(FullInterstitialSecondShower.isReady());

        FullInterstitialSecondShower.loadAndShow(activity, recorder);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("show", "end"), calls);
        assertFalse(FullInterstitialSecondShower.isReady());
        FullInterstitialSecondShower.loadAndShow(activity, recorder);
        shadowOf(getMainLooper()).idle();
        // closeAd runs after the second load-and-show has been idled, and the slot must still end
        // up not ready.
        FullInterstitialSecondShower.closeAd();
        assertFalse(FullInterstitialSecondShower.isReady());
    }

    @Test
    public void nativeAdsFillTheContainerAndReuseTheSurplus() {
        FrameLayout container = new FrameLayout(activity);
        NativeShower.loadAndShow(activity, container, recorder);
        shadowOf(getMainLooper()).idle();
        // A fresh native load reports loadEnd before the show, and the container then holds
        // exactly one view.
        assertEquals(List.of("loadEnd", "show"), calls);
        assertEquals(1, container.getChildCount());

        Object first = container.getChildAt(0);
        calls.clear();
        NativeShower.loadAndShow(activity, container, recorder);
        shadowOf(getMainLooper()).idle();
        // No loadEnd means this show used an ad left over from the earlier load. The container
        // still holds one child, but a different one, so the old view was replaced, not added to.
        assertEquals("the surplus ad needs no load", List.of("show"), calls);
        assertEquals(1, container.getChildCount());
        assertNotSame(first, container.getChildAt(0));

        FrameLayout second = new FrameLayout(activity);
        calls.clear();
        NativeSecondShower.loadAndShow(activity, second, recorder);
        shadowOf(getMainLooper()).idle();
        // As with the reused ad above, only a show is reported and no loadEnd.
        assertEquals(List.of("show"), calls);
        assertNotEquals(0, second.getChildCount());
        // The TTFeedAd stub logs under this tag only from uploadDislikeEvent, so an empty log
        // shows that no show path called it.
        assertTrue("shown ads are not disliked", ShadowLog.getLogsForTag("TTFeedAd").isEmpty());
    }
}
