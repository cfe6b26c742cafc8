package com.evtato.musicleting;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.evtato.musicleting.risk.manager.RiskManager;
import com.obvetro.gremorelib.AdManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Paths;

import backend.BackendServer;

/**
 * Not a test: runs the app's start in its host. Robolectric creates the Application from the
 * manifest and launches the Activity against the backend stand-in (started here unless one already
 * runs), then the ad decision is printed. The device's ANDROID_ID is host-device-android-id.
 * Run: mvn -q test -Dtest=HostStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostStart {

    @BeforeClass
    public static void startBackend() {
        try {
            BackendServer.start(Paths.get("stubs/backend-data.json"));
        } catch (IOException alreadyRunning) {
            System.out.println("using the backend stand-in already running");
        }
    }

    @Test
    public void start() throws InterruptedException {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "host-device-android-id");
        Robolectric.buildActivity(MainActivity.class).setup();
        long end = System.currentTimeMillis() + 5000;
        while (!RiskManager.isFinalAdjust() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("ad decision: isUseAdExp=" + AdManager.isUseAdExp() + ", lastMsg=" + AdManager.lastMsg);
    }
}
