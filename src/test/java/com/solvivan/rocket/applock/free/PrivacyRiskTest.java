package com.solvivan.rocket.applock.free;

import static com.solvivan.rocket.applock.free.LockEngineTest.CHAT;
import static com.solvivan.rocket.applock.free.LockEngineTest.findText;
import static com.solvivan.rocket.applock.free.LockEngineTest.install;
import static com.solvivan.rocket.applock.free.LockEngineTest.setUpDevice;
import static com.solvivan.rocket.applock.free.LockEngineTest.startWorkProcess;
import static com.solvivan.rocket.applock.free.LockEngineTest.windowView;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.privacyrisk.PrivacyRiskView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Once app lock is set up, installing an app brings up the work process's prompt to lock it, and
 * its lock button adds the app to the locked ones.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyRiskTest {
    private static final String BANK = "com.example.bank";

    @After
    public void backToMainProcess() {
        ShadowApplication.setProcessName(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void installedAppIsOfferedForLockingAndLockedFromThePrompt() throws Exception {
        Application app = setUpDevice(true);
        startWorkProcess(1, CHAT);

        install(BANK, "Bank");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + BANK)));
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyRiskView prompt = windowView(PrivacyRiskView.class);
        assertNotNull(findText(prompt, "Bank"));
        assertFalse(AppLockProvider.isAppLocked(BANK));

        prompt.findViewById(R.id.os).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppLockProvider.isAppLocked(BANK));
        assertNull(windowView(PrivacyRiskView.class));
    }
}
