/*
 * Exercises the app-lock list on the main screen end to end: fake launcher apps are installed, a
 * PIN and locked apps are stored, and openUnlocked goes through the launcher, the self-lock prompt
 * and the background load before rows are looked up by their labels. The second test builds a
 * fresh package tracker singleton before installing Maps, so the install broadcast is handled
 * before the list first reads the installed apps.
 */
package com.bridazo.test.main.applock;

import static com.bridazo.test.AppTestSupport.CHAT;
import static com.bridazo.test.AppTestSupport.awaitThreadPool;
import static com.bridazo.test.AppTestSupport.enterPasswordIfAsked;
import static com.bridazo.test.AppTestSupport.installLauncherApp;
import static com.bridazo.test.AppTestSupport.listRowWithText;
import static com.bridazo.test.AppTestSupport.resetAppLockScene;
import static com.bridazo.test.AppTestSupport.resetStatic;
import static com.bridazo.test.AppTestSupport.startFromLauncher;
import static com.bridazo.test.AppTestSupport.storePinAndLockedApps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.lockscreen.SelfLockActivity;
import com.solvivan.rocket.applock.free.InstalledPackageTracker;
import com.solvivan.rocket.applock.free.SceneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The app-lock tab of the main screen lists the installed apps; a tap on a row locks or unlocks
 * the app in the current scene.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a screen tall enough to show the whole short list
public class AppLockListTest {
    /**
     * This is a second installed app that is not locked at first, so taps on its row show both
     * directions of the toggle.
     */
    private static final String MAPS = "com.example.maps";

    @Test
    public void tabListsInstalledAppsAndATapLocksOrUnlocksOneInTheCurrentScene() throws Exception {
        installLauncherApp(CHAT, "Chat");
        installLauncherApp(MAPS, "Maps");
        // Only CHAT is locked, which gives a known start of one locked package in the scene.
        storePinAndLockedApps(CHAT);

        ActivityController<MainActivity> main = openUnlocked();
        View maps = listRowWithText(main.get(), "Maps");
        listRowWithText(main.get(), "Chat");

        // After this tap MAPS joins CHAT in the current scene, so one locked package plus one
        // gives the size of 2 checked below.
        maps.performClick();
        assertTrue(AppLockProvider.isAppLocked(MAPS));
        assertEquals(2, SceneManager.getInstance().getCurrentScenePackages().size());
        // Lets any delayed work posted by the first tap run before the same row is tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        maps.performClick();
        // The second tap on the same row reverses only that app, and CHAT stays locked.
        assertFalse(AppLockProvider.isAppLocked(MAPS));
        assertTrue(AppLockProvider.isAppLocked(CHAT));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void appInstalledBeforeTheListFirstLoadsLeavesTheOtherAppsListed() throws Exception {
        installLauncherApp(CHAT, "Chat");
        storePinAndLockedApps(CHAT);
        // A new process: its package tracker is made (and listens for installs) before it first
        // reads the installed apps.
        resetAppLockScene();
        // Clearing the static field makes the next getInstance build a new tracker, as a new
        // process would. It is built before MAPS is installed, so it already listens when the
        // broadcast arrives.
        resetStatic(InstalledPackageTracker.class, "instance");
        InstalledPackageTracker.getInstance();
        installLauncherApp(MAPS, "Maps");
        // Records the threads alive now, so the ones started while the broadcast is handled can be
        // picked out afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + MAPS)));
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to five seconds for each thread started since the snapshot, so background work
        // begun by the receiver has ended before the list first loads.
        for (Thread receiver : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(receiver)) {
                receiver.join(5000);
            }
        }

        // Both rows must appear, Chat as well as Maps, after the install was handled ahead of the
        // first load.
        ActivityController<MainActivity> main = openUnlocked();
        listRowWithText(main.get(), "Maps");
        listRowWithText(main.get(), "Chat");
    }

    /** Launcher, main screen, the app's PIN: the main screen as the user gets it. */
    private static ActivityController<MainActivity> openUnlocked() throws Exception {
        Activity splash = startFromLauncher();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The main screen is built from the intent that the splash screen started, so it gets the
        // same extras as in a real launch.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        // Because a PIN is stored, the main screen first asks for it by starting SelfLockActivity
        // for a result.
        assertEquals(SelfLockActivity.class.getName(),
                shadowOf(main.get()).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // Once the password is entered, the test waits for the pool work and drains the looper, so
        // the list is filled before the controller is returned.
        enterPasswordIfAsked(main);
        awaitThreadPool();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
