/*
 * Checks the rate alert that follows unlocks. lockAppsAndStartWorkProcess installs and locks the
 * given apps, adds a home screen, grants usage access and overlays, stores the PIN and starts the
 * work process. unlock then brings a locked app forward and types the PIN on the page that is
 * shown. The first test moves to HOME after one unlock and then after two, and checks that the
 * overlay dialog appears only the second time and not again after a rating. The second test turns
 * overlays off and follows the alert activity's emoji dialog through to a mail intent.
 */
package com.solvivan.rocket.applock.free;

import static com.bridazo.test.AppTestSupport.PIN;
import static com.bridazo.test.AppTestSupport.bringToFront;
import static com.bridazo.test.AppTestSupport.enterPin;
import static com.bridazo.test.AppTestSupport.grantUsageAccess;
import static com.bridazo.test.AppTestSupport.installApp;
import static com.bridazo.test.AppTestSupport.installHandler;
import static com.bridazo.test.AppTestSupport.installHomeScreen;
import static com.bridazo.test.AppTestSupport.layOut;
import static com.bridazo.test.AppTestSupport.registerRemoteConfig;
import static com.bridazo.test.AppTestSupport.startWorkProcess;
import static com.bridazo.test.AppTestSupport.storePinAndLockedApps;
import static com.bridazo.test.AppTestSupport.windowViews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bridazo.test.module.appprotect.lockscreen.LockAppView;
import com.bridazo.test.module.appprotect.recommendrule.external.ExternalNewRateAlertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

/**
 * Job 29: leaving a locked app for the home screen after the second unlock, with no rating yet,
 * shows the rate alert over it; five stars open the store page, and a rated user is not asked again.
 */
@RunWith(RobolectricTestRunner.class)
public class RateAlertTest {
    /**
     * The package set up by installHomeScreen, which bringToFront uses as the place the user
     * leaves to.
     */
    private static final String HOME = "com.example.home";

    /**
     * Set by lockAppsAndStartWorkProcess, which each test calls first.
     */
    private Application app;

    @Test
    public void leavingLockedAppAfterSecondUnlockShowsRateAlert() throws Exception {
        // Three locked apps: two unlocks to reach the alert and a third to show that it does not
        // return.
        lockAppsAndStartWorkProcess("com.example.chat", "com.example.mail", "com.example.bank");
        unlock("com.example.chat");
        bringToFront(HOME, ".Main");
        // One unlock followed by leaving the app shows no dialog.
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        unlock("com.example.mail");
        bringToFront(HOME, ".Main");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof RateAlertDialog && alert.isShowing());
        // The alert is a window of overlay type, not one tied to an activity.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, alert.getWindow().getAttributes().type);
        assertEquals(app.getString(R.string.ww), ((TextView) alert.findViewById(R.id.abu)).getText().toString());

        alert.findViewById(R.id.rz).performClick();
        // The store page opens and the alert closes only after a delay, which two seconds covers.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertFalse(alert.isShowing());
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getData().toString());

        // Rated: the next time the user leaves an unlocked app no alert comes.
        unlock("com.example.bank");
        bringToFront(HOME, ".Main");
        // The shown-dialog list still holds only the first alert.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Without the overlay permission, and with the remote topic if_new_emoji on, the alert opens as
     * a screen with the emoji choices; the middle one leads to the feedback mail.
     */
    @Test
    public void withoutOverlayEmojiAlertScreenLeadsToFeedbackMail() throws Exception {
        // Turns the remote topic on before anything is set up.
        registerRemoteConfig("if_new_emoji");
        lockAppsAndStartWorkProcess("com.example.chat", "com.example.mail");
        // A handler for SENDTO with mailto lets the feedback mail intent resolve.
        installHandler(new ComponentName("com.example.mailer", "com.example.mailer.Compose"), Intent.ACTION_SENDTO, "mailto");
        unlock("com.example.chat");
        unlock("com.example.mail");
        // Overlays are revoked only after both unlocks, so the unlock pages still show as windows
        // and only the alert falls back to an activity.
        ShadowSettings.setCanDrawOverlays(false);
        bringToFront(HOME, ".Main");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ExternalNewRateAlertActivity.class.getName(), started.getComponent().getClassName());

        // The process name is set to the main package before the alert activity is built.
        ShadowApplication.setProcessName(app.getPackageName());
        Activity screen = Robolectric.buildActivity(ExternalNewRateAlertActivity.class, started).setup().get();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof EmojiRateDialog && alert.isShowing());
        RecyclerView choices = alert.findViewById(R.id.nw);
        // The RecyclerView must be laid out before it has child views to click.
        layOut(choices, 480, 400);
        choices.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Dialog improve = ShadowDialog.getLatestDialog();
        assertTrue(improve instanceof FeedbackMailDialog && improve.isShowing());
        improve.findViewById(R.id.mf).performClick();
        // The mail intent is started from the alert screen, not from the application.
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.kz)));
        shadowOf(Looper.getMainLooper()).idle();
        // Sending the mail also finishes the alert screen once the main looper has run.
        assertTrue(screen.isFinishing());
    }

    /** The apps are installed and locked, the home screen too; the work process starts. */
    private void lockAppsAndStartWorkProcess(String... locked) throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (String pkg : locked) {
            installApp(pkg, pkg.substring(pkg.lastIndexOf('.') + 1));
        }
        installHomeScreen(HOME);
        grantUsageAccess();
        ShadowSettings.setCanDrawOverlays(true);
        storePinAndLockedApps(locked);
        startWorkProcess();
    }

    /** The locked app comes to the front; the PIN is typed on the unlock page that covers it. */
    private void unlock(String pkg) {
        bringToFront(pkg, ".Main");
        LockAppView page = null;
        for (View view : windowViews()) {
            if (view instanceof LockAppView && ((LockAppView) view).isLockShown()) {
                page = (LockAppView) view;
            }
        }
        enterPin(page, PIN);
        assertFalse(page.isLockShown());
    }
}
