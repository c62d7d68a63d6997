/*
 * Drives the work process's lock engine through simulated foreground switches and PIN entry, then
 * checks what the window list or the started activities hold after each step. Each test calls
 * setUpDevice first: with true the unlock page appears as a LockAppView window, and with false the
 * engine starts LockAppActivity instead. Provider settings are made before startWorkProcess, which
 * takes the relock type and the locked packages. Only after that does bringToFront act as an app
 * switch that the engine can react to.
 */
package com.solvivan.rocket.applock.free;

import static com.bridazo.test.AppTestSupport.CHAT;
import static com.bridazo.test.AppTestSupport.NOTES;
import static com.bridazo.test.AppTestSupport.bringToFront;
import static com.bridazo.test.AppTestSupport.enterPin;
import static com.bridazo.test.AppTestSupport.findText;
import static com.bridazo.test.AppTestSupport.installLauncherApp;
import static com.bridazo.test.AppTestSupport.setUpDevice;
import static com.bridazo.test.AppTestSupport.startWorkProcess;
import static com.bridazo.test.AppTestSupport.windowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.lockscreen.LockAppActivity;
import com.bridazo.test.module.appprotect.lockscreen.LockAppView;
import com.bridazo.test.module.appprotect.lockscreen.LockPageAboveDialogView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The lock engine of the work process: a locked app coming to the front shows the unlock page,
 * which takes only the right password; the relock type decides when an unlocked app locks again.
 */
@RunWith(RobolectricTestRunner.class)
public class LockEngineTest {

    @Test
    public void lockedAppInFrontShowsUnlockPageThatTakesOnlyTheRightPin() throws Exception {
        // With true, the lock shows as a window view; the returned Application is used later to
        // read broadcasts and send screen events.
        Application app = setUpDevice(true);
        // A trigger count of 2 means the first wrong PIN below sends nothing and the second one
        // sends the invasion broadcast.
        AppLockProvider.setIntruderSelfieEnabledValue(true);
        AppLockProvider.setIntruderSelfieTriggerCount(2);
        // Relock type 1 with CHAT as the only locked package, so NOTES stays open throughout.
        startWorkProcess(1, CHAT);

        bringToFront(NOTES, ".Main");
        // NOTES is not locked, so switching to it puts no page in the window list.
        assertNull(windowView(LockAppView.class));
        bringToFront(CHAT, ".Main");
        LockAppView page = windowView(LockAppView.class);
        // The page title is the locked app's label, not its package name.
        assertEquals("Chat", page.titleView.getText().toString());

        enterPin(page, "1111");
        enterPin(page, "2222");
        // Two wrong PINs leave the page in place.
        assertNotNull(windowView(LockAppView.class));
        // The second wrong attempt reaches the intruder selfie count.
        Intent invasion = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        // Only the last broadcast is read, so broadcasts sent earlier in setup do not affect this
        // check.
        assertEquals("notification_toggle.ACTION_INVASION_TRIGGERED", invasion.getAction());
        assertEquals(CHAT, invasion.getStringExtra("INTENT_EXTRA_KEY_PACKAGE_NAME"));

        // The first unlock under relock type 1 tells that apps lock again after screen off.
        enterPin(page, "1234");
        // The notice about relocking covers the page, and the page only goes away once OK is
        // clicked.
        findText(windowView(LockPageAboveDialogView.class), "OK").performClick();
        assertNull(windowView(LockAppView.class));
        assertNull(windowView(LockPageAboveDialogView.class));

        bringToFront(NOTES, ".Main");
        bringToFront(CHAT, ".Main");
        // Under type 1, leaving and coming back without a screen-off keeps Chat unlocked.
        assertNull(windowView(LockAppView.class));
        // The screen goes off over the app; once the phone is unlocked the app locks again.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // The two broadcasts are delivered on the main looper, so it must run before the page can
        // appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(windowView(LockAppView.class));
    }

    @Test
    public void unlockingAnAppKeepsOnlyThatAppUnlocked() throws Exception {
        setUpDevice(true);
        installLauncherApp("com.example.chat.lite", "Chat Lite");
        // Two locked packages; unlocking one of them must not open the other.
        startWorkProcess(1, CHAT, "com.example.chat.lite");
        bringToFront("com.example.chat.lite", ".Main");
        enterPin(windowView(LockAppView.class), "1234");
        findText(windowView(LockPageAboveDialogView.class), "OK").performClick();
        assertNull(windowView(LockAppView.class));

        bringToFront(CHAT, ".Main");
        // The title "Chat" shows the page belongs to CHAT and is not one left over from Chat Lite.
        assertEquals("Chat", windowView(LockAppView.class).titleView.getText().toString());
    }

    @Test
    public void withoutOverlayTheLockActivityTakesThePinAndRelocksImmediately() throws Exception {
        // With false the engine cannot add a window, so it starts LockAppActivity, and the test
        // reads that intent.
        Application app = setUpDevice(false);
        startWorkProcess(2, CHAT);
        bringToFront(CHAT, ".Main");
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockAppActivity.class.getName(), lock.getComponent().getClassName());
        // The activity is built from the engine's own intent, so it gets whatever extras the
        // engine put in it.
        ActivityController<LockAppActivity> controller = Robolectric.buildActivity(LockAppActivity.class, lock).setup();
        View screen = controller.get().getWindow().getDecorView();
        assertNotNull(findText(screen, "Chat"));
        enterPin(screen, "4321");
        // isShowing stays true after the wrong PIN "4321" and turns false only after "1234".
        assertTrue(controller.get().isShowing);
        enterPin(screen, "1234");
        assertFalse(controller.get().isShowing);

        // Relock type 2: the app locks again as soon as it comes back; as that is within two
        // minutes of its unlock, the lock screen also offers relocking after screen off.
        bringToFront(NOTES, ".Main");
        bringToFront(CHAT, ".Main");
        // The second launch goes to the existing activity through newIntent, as it would for an
        // activity that is already running.
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        assertTrue(controller.get().isShowing);
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The offer comes as an AlertDialog whose message is compared with the app's string
        // resource.
        assertEquals(app.getString(R.string.ic), shadowOf(offer).getMessage().toString());
    }

    @Test
    public void lockedInstallerLocksItsUninstallScreensAndCountsThem() throws Exception {
        Application app = setUpDevice(true);
        installLauncherApp("com.google.android.packageinstaller", "Package installer");
        // The locked name differs from the package that is installed and brought to the front, yet
        // the uninstall screen below still locks.
        startWorkProcess(1, CHAT, "com.android.packageinstaller");

        bringToFront("com.google.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");
        // The installer's ordinary install screen stays unlocked; only the uninstall activity
        // brings up the page.
        assertNull(windowView(LockAppView.class));
        bringToFront("com.google.android.packageinstaller", "com.android.packageinstaller.UninstallerActivity");
        LockAppView page = windowView(LockAppView.class);
        assertEquals(app.getString(R.string.cl), page.titleView.getText().toString());
        // One page showing gives a count of 1 in the uninstall prefs.
        assertEquals(1, UninstallLockPrefs.getUninstallShowCount(app));
    }
}
