/*
 * Exercises the quick-action notification with id 103912. The test gives the device a back camera
 * with a flash, turns the screen off, and inflates the notification's RemoteViews so its buttons
 * can be clicked as ordinary views. Work then has to pass between the main looper, the toggle's
 * own work looper and any service starts, and idle pumps all three by hand. clickOpens waits a
 * second, clicks a button and checks which activity was started. shownToggle asserts that the
 * notification is present, both after the settings switch is turned back on and at the start.
 */
package com.solvivan.rocket.applock.free;

import static com.bridazo.test.AppTestSupport.grantUsageAccess;
import static com.bridazo.test.AppTestSupport.settingsRow;
import static com.bridazo.test.AppTestSupport.startWorkProcess;
import static com.bridazo.test.AppTestSupport.storePinAndLockedApps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.notificationtoggle.DismissLockScreenActivity;
import com.bridazo.test.module.notificationtoggle.NotificationToggleCloseAlertActivity;
import com.bridazo.test.module.setting.SettingActivity;
import com.tormerio.device.permanent.PermanentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

/**
 * Job 27: the quick-action notification of the work process, its buttons, the torch and the
 * settings switch that removes and restores it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationToggleTest {
    /**
     * Set at the start of the test, and read by idle and notificationManager.
     */
    private Application app;
    /**
     * Built on the first service start in idle and reused for every later start command.
     */
    private ServiceController<PermanentService> service;
    /**
     * Incremented before each start command, so the ids are 1, 2, 3 and so on.
     */
    private int startId;

    @Test
    public void toggleButtonsOpenTheirFeaturesSwitchTheTorchAndTheSettingRemovesTheToggle() throws Exception {
        app = RuntimeEnvironment.getApplication();
        grantUsageAccess();
        ShadowSettings.setCanDrawOverlays(true);
        // A single camera "0" with a flash, facing back, gives the torch a device to switch;
        // getTorchMode reads its state below.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", back);
        storePinAndLockedApps();
        startWorkProcess();
        idle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();

        // On the lock screen a button first dismisses the keyguard; the feature opens once the user is present.
        View bar = shownToggle().contentView.apply(app, new FrameLayout(app));
        clickOpens(bar, R.id.a2q, DismissLockScreenActivity.class);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        // The memory screen was held back until USER_PRESENT and is only started now.
        Intent memory = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), memory.getComponent().getClassName());
        assertEquals("EXTRA_VALUE_MEMORY", memory.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
        // With the user present, each button opens MainActivity directly, and the extra names the
        // feature to jump to.
        assertEquals("EXTRA_VALUE_CPU", clickOpens(bar, R.id.a2u, MainActivity.class).getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
        assertEquals("EXTRA_VALUE_JUNK", clickOpens(bar, R.id.a2r, MainActivity.class).getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
        assertEquals("EXTRA_VALUE_BATTERY_SAVE", clickOpens(bar, R.id.a2p, MainActivity.class).getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
        clickOpens(bar, R.id.a2s, NotificationToggleCloseAlertActivity.class);

        Intent flashlight = new Intent("notification_toggle.ACTION_CLICK_FLASHLIGHT").setPackage(app.getPackageName());
        // Each broadcast to this package flips the torch: the first turns it on and the second
        // turns it off.
        app.sendBroadcast(flashlight);
        idle();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // A second passes before the second flip, just as clickOpens waits a second before each
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        app.sendBroadcast(flashlight);
        idle();
        assertFalse(shadowOf(cameras).getTorchMode("0"));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The switch is found inside the settings row whose label matches the string resource.
        View switchRow = settingsRow(settings, app.getString(R.string.a1m)).findViewById(R.id.ajd);
        switchRow.performClick();
        idle();
        // One click removes notification 103912 and a second click brings it back, which
        // shownToggle checks.
        assertNull(shadowOf(notificationManager()).getNotification(103912));
        switchRow.performClick();
        idle();
        shownToggle();
    }

    /**
     * Fails the test unless notification 103912 is currently posted.
     */
    private Notification shownToggle() {
        Notification toggle = shadowOf(notificationManager()).getNotification(103912);
        assertNotNull(toggle);
        return toggle;
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Waits a second, clicks, runs all queued work, then checks that the next started activity is
     * the expected screen and returns its intent for the extras.
     */
    private Intent clickOpens(View bar, int button, Class<?> screen) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        bar.findViewById(button).performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Runs the work thread and the main thread, and starts the services asked for, as Android would. */
    private void idle() {
        // Three rounds let work posted from one looper to the other, or from a service start back
        // to a looper, also run.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The toggle's work handler has its own looper, and the main looper's idle does not
            // run it.
            shadowOf(NotificationToggle.getInstance().workHandler.getLooper()).idle();
            Intent start;
            while ((start = shadowOf(app).getNextStartedService()) != null) {
                if (service == null) {
                    service = Robolectric.buildService(PermanentService.class, start).create();
                }
                // Each queued start is delivered to the one service with flags 0 and a new start
                // id.
                service.withIntent(start).startCommand(0, ++startId);
            }
        }
    }
}
