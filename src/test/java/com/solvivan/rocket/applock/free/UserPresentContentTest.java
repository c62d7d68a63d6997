/*
 * Drives the app's unlock flow end to end under Robolectric. The test seeds running processes and
 * a battery state, starts the work process, then simulates unlocks through unlockAndAwait and
 * checks which notification id gets posted. It also checks that tapping the notification routes
 * through MainActivity to PhoneBoostScanActivity exactly once. The helpers share the app and
 * notifications fields, so the test method must assign both before it calls them.
 */
package com.solvivan.rocket.applock.free;

import static com.bridazo.test.AppTestSupport.installApp;
import static com.bridazo.test.AppTestSupport.startWorkProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.memoryboost.PhoneBoostScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Job 26: a minute after the user unlocks the device, with the app in the background, the work
 * process posts the first external content that its rules and limits allow; a tap opens the
 * feature once.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPresentContentTest {
    /**
     * Assigned at the start of the test and read by both helpers.
     */
    private Application app;
    private NotificationManager notifications;

    @Test
    public void unlockPostsTheBoostNotificationWhoseTapOpensPhoneBoostOnceThenTheNextAllowedContent() throws Exception {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each package is installed first and then listed as a running process, so any scan of
        // running apps finds these two entries.
        runningApps("com.example.game", "com.example.chat");
        // Sticky, so later reads of the battery state get this intent. The battery is at 50 of
        // 100, and the temperature of 450 is in tenths of a degree Celsius, which is 45.0 °C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 100)
                .putExtra("temperature", 450));
        startWorkProcess();

        Notification boost = unlockAndAwait(803018);
        // The tap is delivered while the process name equals the app's own package, so any code
        // that checks the process name sees the main process.
        ShadowApplication.setProcessName(app.getPackageName());
        boost.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tap).setup();
        // setup() runs the activity through create, start and resume. The first activity that
        // MainActivity starts must be the boost scan.
        assertEquals(PhoneBoostScanActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // Recreating with the same intent must not start the scan a second time, which proves the
        // tap is consumed once.
        main.recreate();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertNull(shadowOf(notifications).getNotification(803018));

        // The same day the boost is not offered again: the hot CPU comes next.
        unlockAndAwait(803011);
        assertNull(shadowOf(notifications).getNotification(803018));
    }

    private void runningApps(String... packages) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String pkg : packages) {
            installApp(pkg, null);
            // The pids come out as 1000 and 1001, from the list size before each add.
            processes.add(new ActivityManager.RunningAppProcessInfo(pkg, 1000 + processes.size(), new String[]{pkg}));
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    /** The screen goes off, the user unlocks it, a minute passes; the scans run on their own threads. */
    private Notification unlockAndAwait(int id) throws InterruptedException {
        // The screen-off is sent before the user-present broadcast, in the same order as on a
        // device.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // This advances the main looper's clock by 61 seconds, so anything posted with a
        // one-minute delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        // The loop polls for at most 300 × 10 ms, about 3 s of real time. Each round idles the
        // looper so that results posted from scan threads get handled.
        for (int i = 0; i < 300 && shadowOf(notifications).getNotification(id) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Notification notification = shadowOf(notifications).getNotification(id);
        assertNotNull(notification);
        return notification;
    }
}
