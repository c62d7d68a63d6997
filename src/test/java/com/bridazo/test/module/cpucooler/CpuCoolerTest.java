/*
 * Tests the CPU cooler flow from the main page's jump extra through the scan-and-clean screen and
 * the thermometer to the done page. The running apps come from ShadowRunningApps, which also
 * records the kills. The first test checks the kill order, the session's stored clean result and
 * time, and that a second jump goes straight to the thermometer. The second test checks that a
 * cooling that ends while the screen is paused starts the thermometer only once, on resume.
 */
package com.bridazo.test.module.cpucooler;

import static com.bridazo.test.AppTestSupport.awaitScreenOpened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bridazo.test.AppTestSupport.ShadowRunningApps;
import com.bridazo.test.main.MainActivity;
import com.solvivan.rocket.applock.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRunningApps.class)
public class CpuCoolerTest {

    /**
     * Builds MainActivity with the jump extra that must send it to the CPU cooler; each call
     * builds a fresh main page.
     */
    private static Activity jumpFromHome() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CPU")).setup().get();
    }

    @Test
    public void cpuCoolerCoolsTheRunningAppsAndKeepsTheResultForTheSession() throws Exception {
        // Two running apps are registered; the kill list must keep this order.
        ShadowRunningApps.run("com.example.game", "Game", 30);
        ShadowRunningApps.run("com.example.chat", "Chat", 20);

        Activity home = jumpFromHome();
        Intent scanIntent = awaitScreenOpened(home, CpuCoolerScanAndCleanActivity.class);
        Activity scan = Robolectric.buildActivity(CpuCoolerScanAndCleanActivity.class, scanIntent).setup().get();
        Intent thermometerIntent = awaitScreenOpened(scan, CpuCoolerThermometerActivity.class);
        // The thermometer must be told it follows a clean.
        assertTrue(thermometerIntent.getBooleanExtra("EXTRA_KEY_FROM_CLEAN", false));
        assertEquals(Arrays.asList("com.example.game", "com.example.chat"), ShadowRunningApps.killed);
        assertTrue(CpuContentProvider.isCleanResultValidInSession());
        // The clean must be valid for the session and its stored time within the last 60000 ms.
        assertTrue(System.currentTimeMillis() - CpuContentProvider.getLastCleanedTime() < 60000);

        Activity thermometer = Robolectric.buildActivity(CpuCoolerThermometerActivity.class, thermometerIntent).setup().get();
        // One second of main-looper time must pass before the checked view is visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, thermometer.findViewById(R.id.apb).getVisibility());
        Intent donePage = awaitScreenOpened(thermometer, null);
        assertEquals("CpuCooler", donePage.getStringExtra("EXTRA_KEY_MODULE_NAME"));
        // The done page is identified by its module-name and subtitle extras.
        assertEquals("CPU cooled down", donePage.getStringExtra("EXTRA_KEY_LABEL_SUBTITLE"));

        // Within the session the cooler shows the last result instead of scanning again.
        awaitScreenOpened(jumpFromHome(), CpuCoolerThermometerActivity.class);
    }

    @Test
    public void cpuCoolerFinishedWhilePausedOpensTheThermometerOnResume() throws Exception {
        ShadowRunningApps.run("com.example.game", "Game", 30);

        Intent scanIntent = awaitScreenOpened(jumpFromHome(), CpuCoolerScanAndCleanActivity.class);
        ActivityController<CpuCoolerScanAndCleanActivity> scan =
                Robolectric.buildActivity(CpuCoolerScanAndCleanActivity.class, scanIntent).setup();
        // A dialog covers the screen (paused, not stopped) while the cooling animation ends.
        scan.pause();
        // Six seconds of main-looper time pass while paused, and in that time no screen may start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(scan.get()).getNextStartedActivity());

        scan.resume();
        // Resuming must start the thermometer once, marked as following a clean, and then finish
        // the scan screen.
        Intent thermometer = shadowOf(scan.get()).getNextStartedActivity();
        assertEquals(CpuCoolerThermometerActivity.class.getName(), thermometer.getComponent().getClassName());
        assertTrue(thermometer.getBooleanExtra("EXTRA_KEY_FROM_CLEAN", false));
        assertNull(shadowOf(scan.get()).getNextStartedActivity());
        assertTrue(scan.get().isFinishing());
    }
}
