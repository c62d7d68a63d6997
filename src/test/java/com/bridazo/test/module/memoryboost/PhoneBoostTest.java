package com.bridazo.test.module.memoryboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Debug;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridazo.test.main.advanced.PhoneManagerActivity;
import com.bridazo.test.module.memoryboost.ignorelist.BoostIgnoreListActivity;
import com.solvivan.rocket.applock.free.AppMemoryCleanManager;
import com.solvivan.rocket.applock.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneBoostTest.ShadowRunningApps.class)
public class PhoneBoostTest {

    /**
     * The device's running apps: Robolectric's ActivityManager with the memory (PSS) of each
     * process, which it does not report, and a record of every package whose background processes
     * were killed.
     */
    @Implements(ActivityManager.class)
    public static class ShadowRunningApps extends ShadowActivityManager {
        static final Map<Integer, Integer> pssKb = new HashMap<>();
        static final List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        public static final List<String> killed = new CopyOnWriteArrayList<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].otherPss = pssKb.containsKey(pids[i]) ? pssKb.get(pids[i]) : 0;
            }
            return infos;
        }

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }

        /** Installs a launchable app with the label and runs it in one process of that many MB. */
        public static void run(String packageName, String label, int megabytes) {
            Application app = RuntimeEnvironment.getApplication();
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            info.applicationInfo.nonLocalizedLabel = label;
            shadowOf(app.getPackageManager()).installPackage(info);
            ResolveInfo launcher = new ResolveInfo();
            launcher.activityInfo = new ActivityInfo();
            launcher.activityInfo.packageName = packageName;
            launcher.activityInfo.name = packageName + ".Main";
            launcher.activityInfo.applicationInfo = info.applicationInfo;
            launcher.nonLocalizedLabel = label;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
            int pid = 2000 + processes.size();
            processes.add(new ActivityManager.RunningAppProcessInfo(packageName, pid, new String[]{packageName}));
            pssKb.put(pid, megabytes * 1024);
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
        }

        public static void clear() {
            pssKb.clear();
            processes.clear();
            killed.clear();
        }
    }

    @Before
    public void clearDevice() throws Exception {
        ShadowRunningApps.clear();
        // The boost manager keeps the last scan for the process; this test starts a fresh one.
        Field instance = AppMemoryCleanManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Runs the main looper (and lets the scanners' threads work) until the activity starts the
     * screen (null: any screen, such as the done page, another helper's); the home screen may
     * start others before it.
     */
    public static Intent opened(Activity activity, Class<? extends Activity> screen) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && (screen == null || next.getComponent().getClassName().equals(screen.getName()))) {
                return next;
            }
            if (next == null) {
                Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " did not open " + screen);
    }

    public static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

    @Test
    public void phoneBoostKillsTheRunningAppsButTheIgnoredOneAndEndsOnTheDonePage() throws Exception {
        ShadowRunningApps.run("com.example.game", "Game", 30);
        ShadowRunningApps.run("com.example.chat", "Chat", 20);
        ShadowRunningApps.run("com.example.music", "Music", 10);

        // The user puts Music on the boost ignore list.
        Activity ignoreList = Robolectric.buildActivity(BoostIgnoreListActivity.class).setup().get();
        View musicRow = null;
        for (int i = 0; i < 100 && musicRow == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
            musicRow = findText(ignoreList.getWindow().getDecorView(), "Music");
        }
        ((View) musicRow.getParent()).performClick();
        ignoreList.finish();

        Activity phoneManager = Robolectric.buildActivity(PhoneManagerActivity.class).setup().get();
        phoneManager.findViewById(R.id.ae3).performClick();
        Intent scanIntent = shadowOf(phoneManager).getNextStartedActivity();
        Activity scan = Robolectric.buildActivity(PhoneBoostScanActivity.class, scanIntent).setup().get();
        Intent resultIntent = opened(scan, PhoneBoostResultActivity.class);

        assertEquals("50.0", ((TextView) scan.findViewById(R.id.i_)).getText().toString());
        assertEquals("MB", ((TextView) scan.findViewById(R.id.ib)).getText().toString());
        assertEquals(50L * 1024 * 1024, resultIntent.getLongExtra("INTENT_EXTRA_KEY_TOTAL_BOOST_SIZE_IN_BYTE", 0));
        assertEquals(Arrays.asList("com.example.game", "com.example.chat"), ShadowRunningApps.killed);

        Activity result = Robolectric.buildActivity(PhoneBoostResultActivity.class, resultIntent).setup().get();
        Intent donePage = opened(result, null);
        assertEquals("50.0 MB", ((TextView) result.findViewById(R.id.f6)).getText().toString());
        assertEquals("MemoryBoost", donePage.getStringExtra("EXTRA_KEY_MODULE_NAME"));
        assertTrue(result.isFinishing());

        // A second boost in the same session shows the result without scanning again.
        phoneManager.findViewById(R.id.ae3).performClick();
        assertEquals(PhoneBoostResultActivity.class.getName(),
                shadowOf(phoneManager).getNextStartedActivity().getComponent().getClassName());
    }
}
