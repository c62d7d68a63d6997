package com.bridazo.test.module.appprotect.disguise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;
import com.bridazo.test.module.appprotect.lockscreen.LockAppView;
import com.bridazo.test.module.appprotect.lockscreen.SelfLockActivity;
import com.solvivan.rocket.applock.free.AppLockController;
import com.solvivan.rocket.applock.free.ForegroundAppMonitor;
import com.solvivan.rocket.applock.free.ForegroundReceiverThread;
import com.solvivan.rocket.applock.free.LockProcessor;
import com.solvivan.rocket.applock.free.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Disguise lock: the guide turns it on for chosen locked apps.
 */
@RunWith(RobolectricTestRunner.class)
public class DisguiseTest {
    private static final String CHAT = "com.example.chat";
    private Application app;

    @After
    public void tearDown() {
        ShadowApplication.setProcessName(app.getPackageName());
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        install(CHAT, "Chat");
        AppLockProvider.setLockStyle(102);
        AppLockProvider.setUnlockPin("1234");
        HSAppLockActivityWithLock.lastScene = null;
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void guideTurnsDisguiseOnForTheChosenAppWhoseLockThenShowsTheFakeMessage() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.adm).performClick();
        assertEquals("Lock an app first", ShadowToast.getTextOfLatestToast());

        AppLockProvider.addLockedAppList(new ArrayList<>(Arrays.asList(CHAT)));
        main.findViewById(R.id.adm).performClick();
        DisguisedGuideOneActivity one = next(main, DisguisedGuideOneActivity.class);
        one.findViewById(R.id.adf).performClick();
        DisguisedGuideTwoActivity two = next(one, DisguisedGuideTwoActivity.class);
        for (int id : new int[]{R.id.t5, R.id.ahx, R.id.ale}) {
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            two.findViewById(id).performClick();
        }
        swipe(two.findViewById(R.id.q2));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(AppLockProvider.getHaveActivatedDisguiseFeature());
        DisguiseHomeActivity home = next(two, DisguiseHomeActivity.class);
        RecyclerView list = home.findViewById(R.id.q9);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(1);
        assertEquals("Chat", ((TextView) row.findViewById(R.id.q6)).getText().toString());
        row.performClick();
        assertTrue(AppLockProvider.isAppDisguised(CHAT));

        // Opening the app now shows the fake message; OK goes home, the hidden swipe unlocks.
        DisguiseAppView cover = (DisguiseAppView) lockChat(DisguiseAppView.class);
        assertEquals("Unfortunately, Chat has stopped.", cover.titleView.getText().toString());
        cover.homeButton.performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        swipe(cover.findViewById(R.id.pp));
        assertFalse(windowViews().contains(cover));
        assertTrue(((LockAppView) shown(LockAppView.class)).isLockShown());
    }

    @Test
    public void onlyTheChosenAppIsDisguisedNotOneWhoseNameItContains() {
        install("com.whatsapp", "WhatsApp");
        install("com.whatsapp.w4b", "WhatsApp Business");
        AppLockProvider.addLockedAppList(new ArrayList<>(Arrays.asList("com.whatsapp", "com.whatsapp.w4b")));
        AppLockProvider.setHaveActivatedDisguiseFeature();
        MainActivity main = openMain();
        main.findViewById(R.id.adm).performClick();
        DisguiseHomeActivity home = next(main, DisguiseHomeActivity.class);
        RecyclerView list = home.findViewById(R.id.q9);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(2);
        assertEquals("WhatsApp Business", ((TextView) row.findViewById(R.id.q6)).getText().toString());
        row.performClick();
        assertTrue(AppLockProvider.isAppDisguised("com.whatsapp.w4b"));
        assertFalse(AppLockProvider.isAppDisguised("com.whatsapp"));
    }

    private View lockChat(Class<? extends View> shownType) throws Exception {
        // One process per test: the poller and singletons of an earlier test's process go.
        ForegroundAppMonitor.getInstance().stop(AppLockController.class.getName());
        shadowOf(ForegroundReceiverThread.getSharedLooper()).idle();
        for (Class<?> type : new Class<?>[]{AppLockController.class, LockProcessor.class, ForegroundAppMonitor.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        ApplicationInfo own = app.getApplicationInfo();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, own.uid, own.packageName, AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.home";
        launcher.activityInfo.name = "Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        ShadowApplication.setProcessName(app.getPackageName() + ":work");
        app.onCreate();
        for (int i = 0; i < 8; i++) {
            new Handler(Looper.getMainLooper()).post(() -> { });
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(ForegroundReceiverThread.getSharedLooper()).idle();
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(CHAT).setClass(CHAT + ".Main")
                        .setTimeStamp(System.currentTimeMillis() - 1000).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        shadowOf(ForegroundReceiverThread.getSharedLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return shown(shownType);
    }

    private List<View> windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private View shown(Class<? extends View> type) {
        for (View view : windowViews()) {
            if (type.isInstance(view)) {
                return view;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** A left-to-right swipe across the whole screen width. */
    private static void swipe(View bar) {
        long now = SystemClock.uptimeMillis();
        int width = bar.getResources().getDisplayMetrics().widthPixels;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, width / 2f, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, width - 1, 1, 0));
    }

    private MainActivity openMain() {
        return enterPasswordIfAsked(Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup());
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return enterPasswordIfAsked(Robolectric.buildActivity(type, intent).setup().visible());
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /**
     * The user enters the password on the program's password screen if the page asks for it; the
     * page then comes back to the front as on a device: start, result, resume.
     */
    private static <T extends Activity> T enterPasswordIfAsked(ActivityController<T> page) {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(page.get()).getNextStartedActivityForResult()) != null) {
            if (started.intent.getComponent() != null
                    && started.intent.getComponent().getClassName().equals(SelfLockActivity.class.getName())) {
                page.pause().stop();
                SelfLockActivity lock = Robolectric.buildActivity(SelfLockActivity.class, started.intent).setup().get();
                for (char c : "1234".toCharArray()) {
                    findText(lock.getWindow().getDecorView(), String.valueOf(c)).performClick();
                }
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(lock.isFinishing());
                page.restart().start();
                shadowOf(page.get()).receiveResult(started.intent, shadowOf(lock).getResultCode(), null);
                page.resume();
            }
        }
        return page.get();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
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
