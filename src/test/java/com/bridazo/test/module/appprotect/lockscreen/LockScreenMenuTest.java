package com.bridazo.test.module.appprotect.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.forgetpassword.FindBySecurityQuestionActivity;
import com.bridazo.test.module.appprotect.forgetpassword.FindBySecurityQuestionOrGoogleActivity;
import com.bridazo.test.module.appprotect.guide.GuidePasswordSetActivity;
import com.bridazo.test.module.appprotect.view.LockPatternView;
import com.solvivan.rocket.applock.free.AppInfoProvider;
import com.solvivan.rocket.applock.free.AppLockController;
import com.solvivan.rocket.applock.free.ForegroundAppMonitor;
import com.solvivan.rocket.applock.free.ForegroundReceiverThread;
import com.solvivan.rocket.applock.free.LockProcessor;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.SceneManager;
import com.solvivan.rocket.applock.free.SecurityQuestionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The menu of the unlock page (LockAppActivity, used without the overlay permission): forgot
 * password, don't lock this app, hide the pattern path.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenMenuTest {
    private static final String CHAT = "com.example.chat";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Singletons of an earlier test's process must not leak into this one.
        for (Class<?> type : new Class<?>[]{AppLockController.class, LockProcessor.class,
                ForegroundAppMonitor.class, SceneManager.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = CHAT;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = CHAT;
        info.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = CHAT;
        launcher.activityInfo.name = CHAT + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
        shadowOf(app.getPackageManager()).setApplicationIcon(CHAT,
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        AppInfoProvider apps = AppInfoProvider.Holder.getInstance();
        synchronized (apps) {
            Field loaded = AppInfoProvider.class.getDeclaredField("loaded");
            loaded.setAccessible(true);
            loaded.set(apps, false);
        }
        ApplicationInfo own = app.getApplicationInfo();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, own.uid, own.packageName, AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(false);
        // Set up as the guide stores it: pattern 0125, Chat locked.
        AppLockProvider.setLockStyle(101);
        AppLockProvider.setUnlockGesture("0125");
        AppLockProvider.addLockedAppList(new ArrayList<>(Arrays.asList(CHAT)));
    }

    @After
    public void backToMainProcess() {
        ShadowApplication.setProcessName(app.getPackageName());
    }

    @Test
    public void forgotPasswordTakesOnlyTheRightAnswerAndSetsANewPattern() throws Exception {
        AppLockProvider.setSecurityQuestionQuestion(SecurityQuestionUtils.maskString("Favourite colour?"));
        AppLockProvider.setSecurityQuestionAnswer(SecurityQuestionUtils.maskString("Blue"));
        AppLockProvider.setSecurityQuestionConfiged();
        AppLockProvider.setForgetPasswordVerifyType(3);
        LockAppActivity lock = showLockPage();

        menu(lock, app.getString(R.string.layout_forgot_password));
        Intent find = shadowOf(app).getNextStartedActivity();
        assertEquals(FindBySecurityQuestionActivity.class.getName(), find.getComponent().getClassName());
        ShadowApplication.setProcessName(app.getPackageName());
        FindBySecurityQuestionActivity answer = Robolectric.buildActivity(FindBySecurityQuestionActivity.class, find).setup().get();
        assertEquals("Favourite colour?", ((TextView) answer.findViewById(R.id.aq_)).getText().toString());
        ((EditText) answer.findViewById(R.id.aqb)).setText("Red");
        answer.findViewById(R.id.aq9).performClick();
        assertTrue(answer.findViewById(R.id.aqc).isShown());
        assertFalse(answer.isFinishing());
        ((EditText) answer.findViewById(R.id.aqb)).setText(" blue ");
        answer.findViewById(R.id.aq9).performClick();
        assertTrue(answer.isFinishing());

        Intent reset = shadowOf(answer).getNextStartedActivity();
        GuidePasswordSetActivity password = Robolectric.buildActivity(GuidePasswordSetActivity.class, reset).setup().get();
        LockPatternView pattern = password.findViewById(R.id.wh);
        draw(pattern, 6, 7, 8, 5);
        draw(pattern, 6, 7, 8, 5);
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        assertEquals("6785", AppLockProvider.getUnlockGesture());
        assertEquals(app.getString(R.string.bx), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(password).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withAGoogleAccountForgotPasswordOffersTheQuestionThatTakesOnlyTheRightAnswer() throws Exception {
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@gmail.com", "com.google"));
        AppLockProvider.setSecurityQuestionQuestion(SecurityQuestionUtils.maskString("Favourite colour?"));
        AppLockProvider.setSecurityQuestionAnswer(SecurityQuestionUtils.maskString("Blue"));
        AppLockProvider.setSecurityQuestionConfiged();
        AppLockProvider.setForgetPasswordVerifyType(1);
        LockAppActivity lock = showLockPage();

        menu(lock, app.getString(R.string.layout_forgot_password));
        Intent find = shadowOf(app).getNextStartedActivity();
        assertEquals(FindBySecurityQuestionOrGoogleActivity.class.getName(), find.getComponent().getClassName());
        ShadowApplication.setProcessName(app.getPackageName());
        FindBySecurityQuestionOrGoogleActivity answer = Robolectric.buildActivity(FindBySecurityQuestionOrGoogleActivity.class, find).setup().get();
        assertEquals("Favourite colour?", ((TextView) answer.findViewById(R.id.sb)).getText().toString());
        ((EditText) answer.findViewById(R.id.sc)).setText("Red");
        answer.findViewById(R.id.s_).performClick();
        assertTrue(answer.findViewById(R.id.sd).isShown());
        assertFalse(answer.isFinishing());
        ((EditText) answer.findViewById(R.id.sc)).setText("BLUE");
        answer.findViewById(R.id.s_).performClick();
        assertTrue(answer.isFinishing());
        assertEquals(GuidePasswordSetActivity.class.getName(), shadowOf(answer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hidePathAndDontLockThisAppAfterTheIdentityCheck() throws Exception {
        LockAppActivity lock = showLockPage();

        menu(lock, app.getString(R.string.bp));
        assertTrue(AppLockProvider.isUnlockLineHide());
        menu(lock, app.getString(R.string.ch));
        assertFalse(AppLockProvider.isUnlockLineHide());

        menu(lock, app.getString(R.string.layout_dont_lock_app));
        View identify = lock.findViewById(R.id.yv);
        assertTrue(identify.isShown());
        LockPatternView check = (LockPatternView) identify.findViewById(R.id.v6);
        draw(check, 0, 1, 2, 4);
        assertTrue(AppLockProvider.isAppLocked(CHAT));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        draw(check, 0, 1, 2, 5);
        assertFalse(AppLockProvider.isAppLocked(CHAT));
        assertFalse(lock.isShowing);
        assertEquals(app.getString(R.string.bb), ShadowToast.getTextOfLatestToast());
    }

    /** Starts the work process as Android does and brings Chat to the front. */
    private LockAppActivity showLockPage() {
        ShadowApplication.setProcessName(app.getPackageName() + ":work");
        app.onCreate();
        for (int i = 0; i < 8; i++) {
            new Handler(Looper.getMainLooper()).post(() -> { });
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(ForegroundReceiverThread.getSharedLooper()).idle();
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(CHAT).setClass(CHAT + ".Main")
                        .setTimeStamp(System.currentTimeMillis() - 1).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        shadowOf(ForegroundReceiverThread.getSharedLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(LockAppActivity.class.getName(), show.getComponent().getClassName());
        return Robolectric.buildActivity(LockAppActivity.class, show).setup().get();
    }

    /** Taps the lock icon, then the item of its menu. */
    private void menu(LockAppActivity lock, String item) {
        lock.findViewById(R.id.ad8).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Object windowManager = app.getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            ListView list = find(window, ListView.class);
            if (list != null && list.isShown()) {
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (find(list.getChildAt(i), item) != null) {
                        list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    private static <T> T find(View view, Object what) {
        if (what instanceof Class ? ((Class<?>) what).isInstance(view)
                : view instanceof TextView && what.equals(((TextView) view).getText().toString())) {
            @SuppressWarnings("unchecked") T found = (T) view;
            return found;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the cells (0-8, row by row) with one finger. */
    private static void draw(LockPatternView view, int... cells) {
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        float left = (view.getWidth() - size * 3) / 2;
        float top = (view.getHeight() - size * 3) / 2;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action,
                    left + size * (cell % 3) + size / 2, top + size * (cell / 3) + size / 2, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
