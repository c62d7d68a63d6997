/*
 * Runs a fingerprint unlock through the lock screen. Before the work process starts, the device
 * gets fingerprint hardware, one enrolled print and the user's consent. Bringing CHAT to the front
 * then starts LockAppActivity from the application context, and ShadowFingerprintManager feeds it
 * a failed scan followed by a successful one.
 */
package com.solvivan.rocket.applock.free;

import static com.bridazo.test.AppTestSupport.CHAT;
import static com.bridazo.test.AppTestSupport.bringToFront;
import static com.bridazo.test.AppTestSupport.findText;
import static com.bridazo.test.AppTestSupport.setUpDevice;
import static com.bridazo.test.AppTestSupport.startWorkProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;

import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.lockscreen.LockAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.concurrent.TimeUnit;

/**
 * With a fingerprint enrolled and the user's consent, a locked app opens the lock activity, which
 * scans for the fingerprint: a strange finger is refused, the enrolled one unlocks.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintUnlockTest {

    @Test
    public void enrolledFingerprintUnlocksLockedApp() throws Exception {
        Application app = setUpDevice(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        // Both the system feature and the manager's hardware flag are turned on, with one enrolled
        // print.
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        // Consent is given before the work process starts.
        AppLockProvider.setWhetherUserAgreeUseFingerprint(true);
        startWorkProcess(2, CHAT);

        bringToFront(CHAT, ".Main");
        // The lock screen is started from the application, not from an activity, so the queue read
        // is the application shadow's.
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockAppActivity.class.getName(), lock.getComponent().getClassName());
        LockAppActivity activity = Robolectric.buildActivity(LockAppActivity.class, lock).setup().get();
        View screen = activity.getWindow().getDecorView();
        // a5i is shown while the scan waits.
        assertNotNull(findText(screen, app.getString(R.string.a5i)));

        fingerprints.authenticationFails();
        shadowOf(Looper.getMainLooper()).idle();
        // A failed scan shows lh and keeps the lock screen up.
        assertNotNull(findText(screen, app.getString(R.string.lh)));
        assertTrue(activity.isShowing);

        fingerprints.authenticationSucceeds();
        // idleFor runs main-thread work due within the next second, not only work that is due now.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(activity.isShowing);
        // The count on the LockProcessor singleton is 1, so the failed scan was not counted.
        assertEquals(1, LockProcessor.getInstance().getUnlockSuccessCount());
    }
}
