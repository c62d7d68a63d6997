/*
 * Tests that MainActivity asks for the app's own PIN through SelfLockActivity and accepts only the
 * right PIN. The activity controllers replay Android's lifecycle order so the main page sees the
 * lock screen open over it and then close. The returned OK result must stop it from asking again.
 * A later full stop and restart must make it ask once more. asksForPassword reads the shadow's
 * queue of started-for-result activities.
 */
package com.bridazo.test.module.appprotect.lockscreen;

import static com.bridazo.test.AppTestSupport.PIN;
import static com.bridazo.test.AppTestSupport.enterPin;
import static com.bridazo.test.AppTestSupport.startFromLauncher;
import static com.bridazo.test.AppTestSupport.storePinAndLockedApps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bridazo.test.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

/**
 * The app's own screens (HSAppLockActivityWithLock) ask for the app's password before they go on.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfLockTest {

    @Test
    public void mainScreenAsksForThePinRefusesAWrongOneAndGoesOnAfterTheRightOne() throws Exception {
        storePinAndLockedApps();
        // A second of main-looper time lets the splash screen's delayed start of MainActivity run.
        Activity splash = startFromLauncher();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent open = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, open).setup();
        // Setting up the main page must start SelfLockActivity for a result; the same request is
        // later handed back through receiveResult.
        ShadowActivity.IntentForResult ask = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(SelfLockActivity.class.getName(), ask.intent.getComponent().getClassName());
        // Pausing and stopping main around the lock screen's setup follows the order Android uses
        // when one activity opens over another.
        main.pause();
        ActivityController<SelfLockActivity> lock = Robolectric.buildActivity(SelfLockActivity.class, ask.intent).setup();
        shadowOf(lock.get()).setIsTaskRoot(false); // it runs in the main page's task
        main.stop();

        // "4321" is expected to be refused, so the lock screen stays open.
        enterPin(lock.get().getWindow().getDecorView(), "4321");
        assertFalse(lock.get().isFinishing());
        // 600 ms pass before the next attempt so delayed work from the refusal runs first.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        enterPin(lock.get().getWindow().getDecorView(), PIN);
        assertTrue(lock.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock.get()).getResultCode());

        // Android's order when the password page closes over the main page.
        lock.pause();
        main.restart().start();
        // The OK result is delivered between start and resume, after which the main page must
        // neither finish nor ask again.
        shadowOf(main.get()).receiveResult(ask.intent, Activity.RESULT_OK, null);
        main.resume();
        lock.stop().destroy();
        assertFalse(main.get().isFinishing());
        assertFalse(asksForPassword(main.get()));

        // Once the user has left the app, coming back asks again.
        main.pause().stop().restart().start().resume();
        assertTrue(asksForPassword(main.get()));
        // Runs any main-looper work left after the final resume.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the page's latest start is the password page. */
    private static boolean asksForPassword(Activity page) {
        // getNextStartedActivityForResult takes the entry off the queue, so each call sees only
        // starts made since the previous one; null means none.
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        return next != null && next.intent.getComponent().getClassName().equals(SelfLockActivity.class.getName());
    }
}
