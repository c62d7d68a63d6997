/*
 * Drives the disguise feature through its real screens. setUp installs Chat, stores a PIN with no
 * locked apps and resets the lock scene. The first test walks both guide pages to the disguise
 * list and then starts the work process to check the fake crash cover. The second checks that
 * choosing an app does not also disguise another app whose package name the chosen one contains.
 * swipe sends a synthetic drag, used both to finish the guide and to dismiss the cover.
 */
package com.bridazo.test.module.appprotect.disguise;

import static com.bridazo.test.AppTestSupport.CHAT;
import static com.bridazo.test.AppTestSupport.bringToFront;
import static com.bridazo.test.AppTestSupport.grantUsageAccess;
import static com.bridazo.test.AppTestSupport.installApp;
import static com.bridazo.test.AppTestSupport.installHomeScreen;
import static com.bridazo.test.AppTestSupport.layOut;
import static com.bridazo.test.AppTestSupport.openMainScreen;
import static com.bridazo.test.AppTestSupport.openStartedScreen;
import static com.bridazo.test.AppTestSupport.resetAppLockScene;
import static com.bridazo.test.AppTestSupport.startWorkProcess;
import static com.bridazo.test.AppTestSupport.storePinAndLockedApps;
import static com.bridazo.test.AppTestSupport.windowView;
import static com.bridazo.test.AppTestSupport.windowViews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.lockscreen.LockAppView;
import com.solvivan.rocket.applock.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Disguise lock: the guide turns it on for chosen locked apps.
 */
@RunWith(RobolectricTestRunner.class)
public class DisguiseTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        installApp(CHAT, "Chat");
        // It is called with no packages, so the locked list starts empty, and the first tap on the
        // entry below depends on that.
        storePinAndLockedApps();
        resetAppLockScene();
    }

    @Test
    public void guideTurnsDisguiseOnForTheChosenAppWhoseLockThenShowsTheFakeMessage() throws Exception {
        MainActivity main = openMainScreen(new Intent(app, MainActivity.class));
        // With no app locked, the disguise entry only shows a toast and opens nothing.
        main.findViewById(R.id.adm).performClick();
        assertEquals("Lock an app first", ShadowToast.getTextOfLatestToast());

        // Once CHAT is locked directly, the same entry opens the guide instead.
        AppLockProvider.addLockedAppList(new ArrayList<>(Arrays.asList(CHAT)));
        main.findViewById(R.id.adm).performClick();
        DisguisedGuideOneActivity one = openStartedScreen(main, DisguisedGuideOneActivity.class);
        one.findViewById(R.id.adf).performClick();
        DisguisedGuideTwoActivity two = openStartedScreen(one, DisguisedGuideTwoActivity.class);
        // Two simulated seconds run before each of the three taps, so delayed work posted by the
        // page or by the previous tap has run first.
        for (int id : new int[]{R.id.t5, R.id.ahx, R.id.ale}) {
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            two.findViewById(id).performClick();
        }
        // The swipe completes the guide, and after two more seconds the feature is recorded as
        // activated.
        swipe(two.findViewById(R.id.q2));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(AppLockProvider.getHaveActivatedDisguiseFeature());
        DisguiseHomeActivity home = openStartedScreen(two, DisguiseHomeActivity.class);
        RecyclerView list = home.findViewById(R.id.q9);
        // A RecyclerView creates no child rows until it is measured and laid out, hence the
        // explicit 480 by 800 layout.
        layOut(list, 480, 800);
        // The child at index 1 is taken as the first app row, and the label check below confirms
        // that it is Chat.
        View row = list.getChildAt(1);
        assertEquals("Chat", ((TextView) row.findViewById(R.id.q6)).getText().toString());
        row.performClick();
        assertTrue(AppLockProvider.isAppDisguised(CHAT));

        // Opening the app now shows the fake message; OK goes home, the hidden swipe unlocks.
        DisguiseAppView cover = lockChat();
        // The cover title is built from the app label, Chat here.
        assertEquals("Unfortunately, Chat has stopped.", cover.titleView.getText().toString());
        cover.homeButton.performClick();
        // The home button starts an intent in the home category, which leaves the locked app.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // The swipe removes the cover window but leaves the ordinary lock view showing, so the
        // disguise sits over the lock and does not replace it.
        swipe(cover.findViewById(R.id.pp));
        assertFalse(windowViews().contains(cover));
        assertTrue(windowView(LockAppView.class).isLockShown());
    }

    @Test
    public void onlyTheChosenAppIsDisguisedNotOneWhoseNameItContains() throws Exception {
        // One package name is the other plus a suffix, and both apps are locked.
        installApp("com.whatsapp", "WhatsApp");
        installApp("com.whatsapp.w4b", "WhatsApp Business");
        AppLockProvider.addLockedAppList(new ArrayList<>(Arrays.asList("com.whatsapp", "com.whatsapp.w4b")));
        // With the feature already activated, the entry opens the disguise list directly and skips
        // the guide.
        AppLockProvider.setHaveActivatedDisguiseFeature();
        MainActivity main = openMainScreen(new Intent(app, MainActivity.class));
        main.findViewById(R.id.adm).performClick();
        DisguiseHomeActivity home = openStartedScreen(main, DisguiseHomeActivity.class);
        RecyclerView list = home.findViewById(R.id.q9);
        layOut(list, 480, 800);
        // With three rows laid out, index 2 holds the second app, and the label check pins down
        // which one it is.
        View row = list.getChildAt(2);
        assertEquals("WhatsApp Business", ((TextView) row.findViewById(R.id.q6)).getText().toString());
        row.performClick();
        assertTrue(AppLockProvider.isAppDisguised("com.whatsapp.w4b"));
        assertFalse(AppLockProvider.isAppDisguised("com.whatsapp"));

        // Added a second time (as the floating-window guide does); one untick still clears it.
        AppLockProvider.addDisguisedApp("com.whatsapp.w4b");
        row.performClick();
        assertFalse(AppLockProvider.isAppDisguised("com.whatsapp.w4b"));
    }

    /** The work process starts and Chat comes to the front. */
    private DisguiseAppView lockChat() throws Exception {
        // Usage access, overlay permission and a home app are all set up before the work process
        // starts, so it can see which app is in front and draw over it.
        grantUsageAccess();
        ShadowSettings.setCanDrawOverlays(true);
        installHomeScreen("com.example.home");
        startWorkProcess();
        // Bringing the disguised CHAT to the front makes the work process add the cover window
        // that is returned below.
        bringToFront(CHAT, ".Main");
        return windowView(DisguiseAppView.class);
    }

    /** A left-to-right swipe across the whole screen width. */
    private static void swipe(View bar) {
        // All three events share one down time and are 100 ms apart. The x position goes from 1 to
        // half the width to width minus 1, for example 1, 240 and 479 on a 480-pixel screen, while
        // y stays at 1, so the motion is purely horizontal.
        long now = SystemClock.uptimeMillis();
        int width = bar.getResources().getDisplayMetrics().widthPixels;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, width / 2f, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, width - 1, 1, 0));
    }
}
