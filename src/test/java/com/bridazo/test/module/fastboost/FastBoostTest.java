/*
 * Robolectric test that runs three boost screens against two running apps registered on the
 * ShadowRunningApps shadow, then checks each screen's result text. The boost helper starts a
 * screen, pumps the main looper until the result card appears, closes the card and expects the
 * screen to finish. ShadowRunningApps.killed is static state shared by all screens, so it is
 * cleared between the memory and CPU checks.
 */
package com.bridazo.test.module.fastboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.bridazo.test.AppTestSupport.ShadowRunningApps;
import com.bridazo.test.module.cpucooler.CpuBoostActivity;
import com.bridazo.test.module.memoryboost.MemoryFastBoostActivity;
import com.solvivan.rocket.applock.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRunningApps.class)
public class FastBoostTest {

    /** Starts the screen as its caller does, runs the boost to its card and closes the card. */
    private static Activity boost(Class<? extends Activity> screen, Intent intent) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Each round sleeps 5 ms of real time, giving background threads a chance to post results,
        // then advances the main looper 100 ms; fifty rounds come to 5 simulated seconds.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Closing the result card is what must finish the screen; the following second of looper
        // time lets that finish run.
        activity.findViewById(R.id.a79).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        return activity;
    }

    private static String message(Activity activity) {
        return ((TextView) activity.findViewById(R.id.a76)).getText().toString();
    }

    @Test
    public void fastBoostScreensScanAndKillTheRunningAppsAndShowTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowRunningApps.run("com.example.game", "Game", 30);
        ShadowRunningApps.run("com.example.chat", "Chat", 20);
        // The fast boost screen is expected to notify this URI, passed to it as an extra, once it
        // is done.
        Uri content = Uri.parse("content://" + app.getPackageName() + ".user_present_placement/boost");

        Activity fastBoost = boost(FastBoostActivity.class, new Intent(app, FastBoostActivity.class)
                .putExtra("EXTRA_BOOST_TITLE", "Boosted").putExtra("EXTRA_BOOST_MESSAGE", "All apps closed")
                .putExtra("EXTRA_KEY_CONTENT_URI", content.toString()).putExtra("EXTRA_KEY_TYPE_FROM", "Toggle"));
        assertEquals("All apps closed", message(fastBoost));
        assertTrue(shadowOf(app.getContentResolver()).getNotifiedUris().stream().anyMatch(n -> content.equals(n.uri)));

        Activity memoryBoost = boost(MemoryFastBoostActivity.class, new Intent(app, MemoryFastBoostActivity.class));
        // The two apps were registered with 30 and 20, and the message shows their sum, 50.0MB.
        assertEquals("50.0MB of memory freed", message(memoryBoost));
        // The kill order follows the order in which the apps were registered.
        assertEquals(Arrays.asList("com.example.game", "com.example.chat"), ShadowRunningApps.killed);

        // Without this clear, the memory boost's kills would still be in the list during the CPU
        // check.
        ShadowRunningApps.killed.clear();
        Activity cpuBoost = boost(CpuBoostActivity.class, new Intent(app, CpuBoostActivity.class));
        // The temperature and percentage vary, so the pattern accepts a drop of 1 to 4 degrees and
        // any two-digit percentage.
        assertTrue(message(cpuBoost), message(cpuBoost).matches("CPU temperature dropped by [1-4]°C\\. \\d\\d% of the heat was removed\\."));
        assertEquals(Arrays.asList("com.example.game", "com.example.chat"), ShadowRunningApps.killed);
    }
}
