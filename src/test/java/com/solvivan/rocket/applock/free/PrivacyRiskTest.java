package com.solvivan.rocket.applock.free;

import static com.bridazo.test.AppTestSupport.CHAT;
import static com.bridazo.test.AppTestSupport.await;
import static com.bridazo.test.AppTestSupport.findText;
import static com.bridazo.test.AppTestSupport.installLauncherApp;
import static com.bridazo.test.AppTestSupport.layOut;
import static com.bridazo.test.AppTestSupport.setUpDevice;
import static com.bridazo.test.AppTestSupport.startWorkProcess;
import static com.bridazo.test.AppTestSupport.windowView;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.privacyrisk.PrivacyRiskSceneView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Once app lock is set up, installing an app brings up the work process's prompt to lock it in
 * the scenes that the user picks; its lock button adds the app to the locked ones (Default).
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyRiskTest {
    private static final String BANK = "com.example.bank";

    @Test
    public void installedAppIsOfferedForLockingAndLockedFromThePrompt() throws Exception {
        Application app = setUpDevice(true);
        startWorkProcess(1, CHAT);

        installLauncherApp(BANK, "Bank");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + BANK)));
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyRiskSceneView prompt = windowView(PrivacyRiskSceneView.class);
        layOut(prompt, 480, 800);
        assertNotNull(findText(prompt, "Bank"));
        assertFalse(AppLockProvider.isAppLocked(BANK));

        // The prompt offers the scenes to lock the app in; the user picks Default.
        View row = findText(prompt, "Default");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        prompt.findViewById(R.id.iy).performClick();
        await(() -> AppLockProvider.isAppLocked(BANK));
        assertNull(windowView(PrivacyRiskSceneView.class));
    }
}
