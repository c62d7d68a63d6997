package com.bridazo.test.module.appprotect.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;
import com.solvivan.rocket.applock.free.AppLockScene;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The app's own screens (HSAppLockActivityWithLock) ask for the app's password before they go on.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfLockTest {

    @Before
    public void setUp() throws Exception {
        // The scene tracking is a process singleton; a new process starts locked and untracked.
        HSAppLockActivityWithLock.lastScene = null;
        for (String name : new String[]{"current", "registered", "ended"}) {
            Field field = AppLockScene.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
        Field started = AppLockScene.class.getDeclaredField("startedActivities");
        started.setAccessible(true);
        ((Set<?>) started.get(null)).clear();
    }

    @Test
    public void mainScreenAsksForThePinRefusesAWrongOneAndGoesOnAfterTheRightOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLockProvider.setLockStyle(102);
        AppLockProvider.setUnlockPin("1234");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent open = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, open).setup();
        ShadowActivity.IntentForResult ask = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(SelfLockActivity.class.getName(), ask.intent.getComponent().getClassName());
        main.pause();
        ActivityController<SelfLockActivity> lock = Robolectric.buildActivity(SelfLockActivity.class, ask.intent).setup();
        shadowOf(lock.get()).setIsTaskRoot(false); // it runs in the main page's task
        main.stop();

        enterPin(lock.get(), "4321");
        assertFalse(lock.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        enterPin(lock.get(), "1234");
        assertTrue(lock.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock.get()).getResultCode());

        // Android's order when the password page closes over the main page.
        lock.pause();
        main.restart().start();
        shadowOf(main.get()).receiveResult(ask.intent, Activity.RESULT_OK, null);
        main.resume();
        lock.stop().destroy();
        assertFalse(main.get().isFinishing());
        assertFalse(asksForPassword(main.get()));

        // Once the user has left the app, coming back asks again.
        main.pause().stop().restart().start().resume();
        assertTrue(asksForPassword(main.get()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the page's latest start is the password page. */
    private static boolean asksForPassword(Activity page) {
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        return next != null && next.intent.getComponent().getClassName().equals(SelfLockActivity.class.getName());
    }

    static void enterPin(Activity activity, String pin) {
        for (char digit : pin.toCharArray()) {
            findText(activity.getWindow().getDecorView(), String.valueOf(digit)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
