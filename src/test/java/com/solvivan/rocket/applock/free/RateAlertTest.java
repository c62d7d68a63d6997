package com.solvivan.rocket.applock.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.lockscreen.LockAppView;
import com.bridazo.test.module.appprotect.recommendrule.external.ExternalNewRateAlertActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Job 29: leaving a locked app for the home screen after the second unlock, with no rating yet,
 * shows the rate alert over it; five stars open the store page, and a rated user is not asked again.
 */
@RunWith(RobolectricTestRunner.class)
public class RateAlertTest {
    private static final String HOME = "com.example.home";

    private Application app;

    @After
    public void backToMainProcess() {
        ShadowApplication.setProcessName(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void leavingLockedAppAfterSecondUnlockShowsRateAlert() throws Exception {
        startWorkProcess("com.example.chat", "com.example.mail", "com.example.bank");
        unlock("com.example.chat");
        toFront(HOME);
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        unlock("com.example.mail");
        toFront(HOME);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof RateAlertDialog && alert.isShowing());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, alert.getWindow().getAttributes().type);
        assertEquals(app.getString(R.string.ww), ((TextView) alert.findViewById(R.id.abu)).getText().toString());

        alert.findViewById(R.id.rz).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertFalse(alert.isShowing());
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getData().toString());

        // Rated: the next time the user leaves an unlocked app no alert comes.
        unlock("com.example.bank");
        toFront(HOME);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Without the overlay permission, and with the remote topic if_new_emoji on, the alert opens as
     * a screen with the emoji choices; the middle one leads to the feedback mail.
     */
    @Test
    public void withoutOverlayEmojiAlertScreenLeadsToFeedbackMail() throws Exception {
        ShadowContentResolver.registerProviderInternal(RuntimeEnvironment.getApplication().getPackageName() + ".autopilot", new Topics());
        startWorkProcess("com.example.chat", "com.example.mail");
        ComponentName mailApp = new ComponentName("com.example.mailer", "com.example.mailer.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        unlock("com.example.chat");
        unlock("com.example.mail");
        ShadowSettings.setCanDrawOverlays(false);
        toFront(HOME);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ExternalNewRateAlertActivity.class.getName(), started.getComponent().getClassName());

        ShadowApplication.setProcessName(app.getPackageName());
        Activity screen = Robolectric.buildActivity(ExternalNewRateAlertActivity.class, started).setup().get();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof RateDialog3 && alert.isShowing());
        RecyclerView choices = alert.findViewById(R.id.nw);
        choices.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        choices.layout(0, 0, 480, 400);
        choices.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Dialog improve = ShadowDialog.getLatestDialog();
        assertTrue(improve instanceof RateDialog2 && improve.isShowing());
        improve.findViewById(R.id.mf).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.kz)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    /** The remote config service: its topic if_new_emoji is on. */
    public static final class Topics extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle answer = new Bundle();
            if (extras != null && "if_new_emoji".equals(extras.getString("key"))) {
                answer.putBoolean("value", true);
            }
            return answer;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private void startWorkProcess(String... locked) throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (Class<?> type : new Class<?>[]{AppLockController.class, LockProcessor.class, ForegroundAppMonitor.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        for (String pkg : locked) {
            install(pkg);
        }
        install(HOME);
        ComponentName home = new ComponentName(HOME, HOME + ".Launcher");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
        ApplicationInfo own = app.getApplicationInfo();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, own.uid, own.packageName, AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        AppLockProvider.setLockStyle(102);
        AppLockProvider.setUnlockPin("1234");
        AppLockProvider.addLockedAppList(new ArrayList<>(Arrays.asList(locked)));
        ShadowApplication.setProcessName(app.getPackageName() + ":work");
        app.onCreate();
        for (int i = 0; i < 8; i++) {
            new Handler(Looper.getMainLooper()).post(() -> { });
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * The app's activity resumes; the event is given again each half second (the program reads
     * the last 3 s of real time) until the work process's monitor has polled it.
     */
    private void toFront(String pkg) throws Exception {
        Field seen = ForegroundAppMonitor.class.getDeclaredField("lastPackage");
        seen.setAccessible(true);
        for (int i = 0; i < 20 && !pkg.equals(seen.get(ForegroundAppMonitor.getInstance())); i++) {
            shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                    ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg).setClass(pkg + ".Main")
                            .setTimeStamp(System.currentTimeMillis()).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            shadowOf(ForegroundReceiverThread.getSharedLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** The locked app comes to the front; the PIN is typed on the unlock page that covers it. */
    private void unlock(String pkg) throws Exception {
        toFront(pkg);
        LockAppView page = null;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view instanceof LockAppView && ((LockAppView) view).isLockShown()) {
                page = (LockAppView) view;
            }
        }
        for (char c : "1234".toCharArray()) {
            findText(page, String.valueOf(c)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(page.isLockShown());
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
