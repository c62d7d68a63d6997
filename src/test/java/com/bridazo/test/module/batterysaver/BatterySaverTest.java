/*
 * Tests the battery saver flow, from jumping in on the main page through the scan and clean
 * screens to the done page. used registers a fake running app and its foreground time through the
 * running-apps shadow and UsageStatsManager. The first test checks that an app on the ignore list
 * is neither scanned nor killed. The second checks that a scan which ends while its screen is
 * paused waits for onResume. If a clean from another screen has finished meanwhile, the scan then
 * goes straight to the finish screen.
 */
package com.bridazo.test.module.batterysaver;

import static com.bridazo.test.AppTestSupport.awaitScreenOpened;
import static com.bridazo.test.AppTestSupport.awaitText;
import static com.bridazo.test.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bridazo.test.AppTestSupport.ShadowRunningApps;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.batterysaver.ignorelist.BatterySaverIgnoreListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * ShadowRunningApps replaces the platform's running-app lookup and records every app it is asked
 * to kill.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRunningApps.class)
public class BatterySaverTest {

    /** Runs the app and records that it was in the foreground for the minutes within the last hour. */
    private static void used(String packageName, String label, int minutes) throws Exception {
        // Adds one usage record covering the hour up to now; its foreground time is minutes ×
        // 60000 ms, e.g. 50 minutes gives 3,000,000 ms.
        ShadowRunningApps.run(packageName, label, 10);
        long now = System.currentTimeMillis();
        UsageStatsManager usage = (UsageStatsManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(now - 3600000).setLastTimeStamp(now).setLastTimeUsed(now)
                        .setTotalTimeInForeground(minutes * 60000L).build());
    }

    @Test
    public void batterySaverStopsTheDrainingAppsButTheIgnoredOneAndEndsOnTheDonePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Game has 50 minutes and Chat 20 minutes in the foreground.
        used("com.example.game", "Game", 50);
        used("com.example.chat", "Chat", 20);

        // The user leaves Chat out of the battery saver.
        Activity ignoreList = Robolectric.buildActivity(BatterySaverIgnoreListActivity.class).setup().get();
        // awaitText waits for Chat's label; the click goes to the label's parent view, the row,
        // which puts Chat on the ignore list.
        View chatRow = awaitText(ignoreList, "Chat");
        ((View) chatRow.getParent()).performClick();

        // The jump extra must make the main page open the battery saver scan.
        Activity home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_BATTERY_SAVE")).setup().get();
        Intent scanIntent = awaitScreenOpened(home, BatterySaverScanActivity.class);
        Activity scan = Robolectric.buildActivity(BatterySaverScanActivity.class, scanIntent).setup().get();
        Intent cleanIntent = awaitScreenOpened(scan, BatterySaverCleanActivity.class);
        // Only Game is scanned because Chat is ignored, so the list holds exactly one entry.
        assertEquals(Collections.singletonList("com.example.game"), cleanIntent.getStringArrayListExtra("EXTRA_KEY_SCANNED_LIST"));

        Activity clean = Robolectric.buildActivity(BatterySaverCleanActivity.class, cleanIntent).setup().get();
        Intent finishIntent = awaitScreenOpened(clean, BatterySaverCleanFinishActivity.class);
        // Only Game is killed through the running-apps shadow.
        assertEquals(Arrays.asList("com.example.game"), ShadowRunningApps.killed);

        Activity finish = Robolectric.buildActivity(BatterySaverCleanFinishActivity.class, finishIntent).setup().get();
        // The "1" matches the single app killed.
        assertNotNull(findText(finish.getWindow().getDecorView(), "1 apps hibernated"));
        // null as the expected class accepts whatever the finish screen opens; the module-name
        // extra then identifies the page.
        Intent donePage = awaitScreenOpened(finish, null);
        assertEquals("BatterySaver", donePage.getStringExtra("EXTRA_KEY_MODULE_NAME"));
    }

    @Test
    public void scanResumedAfterACleanElsewhereOpensOnlyTheFinishScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        used("com.example.game", "Game", 50);

        // The scan ends while its screen is paused, so it waits for onResume to go on.
        ActivityController<BatterySaverScanActivity> scan = Robolectric.buildActivity(BatterySaverScanActivity.class).setup();
        scan.pause();
        // Polls for up to 300 rounds, each with a real 5 ms sleep and 100 ms of main-looper time,
        // so work off the main thread can finish and post its result.
        for (int i = 0; i < 300 && !scan.get().pendingNavigation; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(scan.get().pendingNavigation);
        // Meanwhile the apps are cleaned on another clean screen, which makes the clean valid for the session.
        Activity clean = Robolectric.buildActivity(BatterySaverCleanActivity.class, new Intent(app, BatterySaverCleanActivity.class)
                .putStringArrayListExtra("EXTRA_KEY_SCANNED_LIST", new ArrayList<>(Arrays.asList("com.example.game")))).setup().get();
        // Waiting for this clean to reach its finish screen makes sure its result is stored before
        // the scan resumes.
        awaitScreenOpened(clean, BatterySaverCleanFinishActivity.class);

        // On resume the pending navigation must open the finish screen instead of a clean screen.
        scan.resume();
        Intent next = shadowOf(scan.get()).getNextStartedActivity();
        assertEquals(BatterySaverCleanFinishActivity.class.getName(), next.getComponent().getClassName());
        // No second start may follow, and the scan screen must finish.
        assertNull(shadowOf(scan.get()).getNextStartedActivity());
        assertTrue(scan.get().isFinishing());
    }
}
