package com.bridazo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;
import com.bridazo.test.module.appprotect.lockscreen.SelfLockActivity;
import com.bridazo.test.module.appprotect.view.LockPatternView;
import com.bridazo.test.module.setting.SettingActivity;
import com.solvivan.rocket.applock.free.AppConfigList;
import com.solvivan.rocket.applock.free.AppInfoProvider;
import com.solvivan.rocket.applock.free.AppLockController;
import com.solvivan.rocket.applock.free.AppLockScene;
import com.solvivan.rocket.applock.free.BatteryMonitor;
import com.solvivan.rocket.applock.free.FingerprintLockManager;
import com.solvivan.rocket.applock.free.ForegroundAppMonitor;
import com.solvivan.rocket.applock.free.ForegroundReceiverThread;
import com.solvivan.rocket.applock.free.GdprPermissionHelper;
import com.solvivan.rocket.applock.free.InstalledPackageTracker;
import com.solvivan.rocket.applock.free.LockProcessor;
import com.solvivan.rocket.applock.free.NotificationToggle;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.SceneManager;
import com.solvivan.rocket.applock.free.ScreenEventBus;
import com.solvivan.rocket.applock.free.SettingsItemProvider;
import com.solvivan.rocket.applock.free.SharedViewHolder;
import com.solvivan.rocket.applock.free.TaskRegistry;
import com.solvivan.rocket.applock.free.ThreadPoolManager;
import com.solvivan.rocket.applock.free.UserPresentDelayer;
import com.solvivan.rocket.applock.free.WatchDogAlarm;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The set-up that the tests share: the device (installed and running apps, permissions, remote
 * config), the program's processes as Android starts them, and the user's steps through its screens.
 */
public final class AppTestSupport {
    public static final String CHAT = "com.example.chat";
    public static final String NOTES = "com.example.notes";
    /** The PIN that the user sets in the guide. */
    public static final String PIN = "1234";

    /** The singletons that each process of the program makes for itself. */
    private static final Class<?>[] PROCESS_SINGLETONS = {AppLockController.class, LockProcessor.class,
            ForegroundAppMonitor.class, FingerprintLockManager.class, SceneManager.class, InstalledPackageTracker.class,
            UserPresentDelayer.class, ScreenEventBus.class, TaskRegistry.class, NotificationToggle.class,
            BatteryMonitor.class, SharedViewHolder.class, WatchDogAlarm.class};

    private AppTestSupport() {
    }

    // ---- the program's static state and processes ----

    /** Sets static fields of the program back to what a new process has (null, false). */
    public static void resetStatic(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
    }

    /**
     * The installed-app list is a process singleton loaded once at start; Android's PACKAGE_ADDED
     * would reload it, the shadow's install sends none.
     */
    private static void reloadInstalledApps() throws Exception {
        AppInfoProvider apps = AppInfoProvider.Holder.getInstance();
        synchronized (apps) {
            Field loaded = AppInfoProvider.class.getDeclaredField("loaded");
            loaded.setAccessible(true);
            loaded.set(apps, false);
        }
    }

    /** The scene tracking is a process singleton; a new process starts locked and untracked. */
    public static void resetAppLockScene() throws Exception {
        HSAppLockActivityWithLock.lastScene = null;
        resetStatic(AppLockScene.class, "current", "registered", "ended");
        Field started = AppLockScene.class.getDeclaredField("startedActivities");
        started.setAccessible(true);
        ((Set<?>) started.get(null)).clear();
    }

    /**
     * The :work process starts as Android starts it: the poller of an earlier one stops, none of the
     * statics that another process left are there, and the start-up steps that the application
     * leaves to the idle passes of the main thread run.
     */
    public static void startWorkProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ForegroundAppMonitor.getInstance().stop(AppLockController.class.getName());
        shadowOf(ForegroundReceiverThread.getSharedLooper()).idle();
        for (Class<?> type : PROCESS_SINGLETONS) {
            resetStatic(type, "instance");
        }
        resetStatic(GdprPermissionHelper.class, "started", "granted");
        reloadInstalledApps();
        ShadowApplication.setProcessName(app.getPackageName() + ":work");
        app.onCreate();
        // A live main looper goes idle after every message; the process starts its parts one step
        // per idle pass.
        for (int pass = 0; pass < 10; pass++) {
            new Handler(Looper.getMainLooper()).post(() -> { });
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(ForegroundReceiverThread.getSharedLooper()).idle();
    }

    /** Stores the PIN and the locked apps with the relock type, then starts the work process. */
    public static void startWorkProcess(int relockType, String... lockedApps) throws Exception {
        storePinAndLockedApps(lockedApps);
        AppLockProvider.setRelockType(relockType);
        startWorkProcess();
    }

    /** The program's main process starts again: its static state goes and the application starts. */
    public static void restartMainProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication.setProcessName(app.getPackageName());
        resetStatic(GdprPermissionHelper.class, "started", "granted");
        SettingsItemProvider.getInstance().source = null;
        app.onCreate();
    }

    // ---- the device ----

    /**
     * A device with Chat and Notes installed, usage access granted and, if asked, the overlay
     * permission.
     */
    public static Application setUpDevice(boolean overlay) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installLauncherApp(CHAT, "Chat");
        installLauncherApp(NOTES, "Notes");
        grantUsageAccess();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        ShadowSettings.setCanDrawOverlays(overlay);
        return app;
    }

    public static void grantUsageAccess() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo own = app.getApplicationInfo();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, own.uid, own.packageName, AppOpsManager.MODE_ALLOWED);
    }

    /** The app lock is set up as the guide stores it: the PIN, and these apps locked. */
    public static void storePinAndLockedApps(String... lockedApps) {
        AppLockProvider.setLockStyle(102);
        AppLockProvider.setUnlockPin(PIN);
        if (lockedApps.length > 0) {
            AppLockProvider.addLockedAppList(new ArrayList<>(Arrays.asList(lockedApps)));
        }
    }

    /** A package is installed (the label may be null). */
    public static PackageInfo installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /** An app that the launcher shows, with its label and icon, is installed. */
    public static void installLauncherApp(String packageName, String label) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = installApp(packageName, label);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        launcher.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName,
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        reloadInstalledApps();
    }

    /** A home screen app is installed. */
    public static void installHomeScreen(String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        installApp(packageName, "Home");
        ComponentName home = new ComponentName(packageName, packageName + ".Launcher");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
    }

    /** An activity that the intent's action and scheme open (a mail app, a browser ...) is installed. */
    public static void installHandler(ComponentName activity, String action, String scheme) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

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
        public static void run(String packageName, String label, int megabytes) throws Exception {
            installLauncherApp(packageName, label);
            int pid = 2000 + processes.size();
            processes.add(new ActivityManager.RunningAppProcessInfo(packageName, pid, new String[]{packageName}));
            pssKb.put(pid, megabytes * 1024);
            shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                    .setProcesses(processes);
        }
    }

    /**
     * The remote config service (the autopilot provider) in place of the values shipped with the
     * app, with the given keys switched on.
     */
    public static void registerRemoteConfig(String... switchedOn) {
        ShadowContentResolver.registerProviderInternal(RuntimeEnvironment.getApplication().getPackageName() + ".autopilot",
                new RemoteConfigTopics(new HashSet<>(Arrays.asList(switchedOn))));
    }

    private static final class RemoteConfigTopics extends ContentProvider {
        private final Set<String> switchedOn;

        RemoteConfigTopics(Set<String> switchedOn) {
            this.switchedOn = switchedOn;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle answer = new Bundle();
            if ("CALL_GET_TOPIC_VALUE".equals(method) && extras != null && switchedOn.contains(extras.getString("key"))) {
                answer.putBoolean("value", true);
            }
            return answer;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The remote config's answer laid over the app's config tree at the path, as a fetch would. */
    @SuppressWarnings("unchecked")
    public static void setConfig(Object value, String... path) throws Exception {
        Field root = AppConfigList.class.getDeclaredField("root");
        root.setAccessible(true);
        Map<String, Object> node = (Map<String, Object>) root.get(AppConfigList.getInstance());
        for (int i = 0; i < path.length - 1; i++) {
            if (!(node.get(path[i]) instanceof Map)) {
                node.put(path[i], new HashMap<String, Object>());
            }
            node = (Map<String, Object>) node.get(path[i]);
        }
        node.put(path[path.length - 1], value);
    }

    // ---- the work process at work ----

    /**
     * An activity of the app resumes, as UsageStatsManager reports it ("." starts a class of the
     * package); the work process's poller, done with the last app, polls it.
     */
    public static void bringToFront(String packageName, String activity) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(ForegroundReceiverThread.getSharedLooper()).idle();
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(packageName)
                        .setClass(activity.startsWith(".") ? packageName + activity : activity)
                        .setTimeStamp(System.currentTimeMillis() - 1).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        shadowOf(ForegroundReceiverThread.getSharedLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views that the program has added to the window manager (overlays, dialogs, pages). */
    public static List<View> windowViews() {
        Object windowManager = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /** The first window view of the type, or null. */
    public static <T extends View> T windowView(Class<T> type) {
        for (View view : windowViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    // ---- the user on the screens ----

    /** Types the PIN on the screen's keypad and waits the second that the page takes to answer. */
    public static void enterPin(View screen, String pin) {
        for (char digit : pin.toCharArray()) {
            findText(screen, String.valueOf(digit)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** Draws the cells (0-8, row by row) with one finger, as the 3 x 3 grid lies in the view. */
    public static void drawPattern(LockPatternView view, int... cells) {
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

    /** The launcher opens the program's launcher activity (the splash). */
    public static Activity startFromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
    }

    /** The main screen opens with the intent; the user enters the password if it asks for it. */
    public static MainActivity openMainScreen(Intent intent) {
        return enterPasswordIfAsked(Robolectric.buildActivity(MainActivity.class, intent).setup());
    }

    /**
     * Follows what the activity started to the screen of the type and opens it; the user enters
     * the password if it asks for it.
     */
    public static <T extends Activity> T openStartedScreen(Activity from, Class<T> type) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return enterPasswordIfAsked(Robolectric.buildActivity(type, intent).setup());
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /**
     * The user enters the password on the program's password screen if the page asks for it, in
     * Android's order: the page pauses, the password screen opens in its task, the page stops; the
     * password screen pauses, the page starts again, gets the result and resumes.
     */
    public static <T extends Activity> T enterPasswordIfAsked(ActivityController<T> page) {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(page.get()).getNextStartedActivityForResult()) != null) {
            if (started.intent.getComponent() != null
                    && started.intent.getComponent().getClassName().equals(SelfLockActivity.class.getName())) {
                page.pause();
                ActivityController<SelfLockActivity> lock = Robolectric.buildActivity(SelfLockActivity.class, started.intent).setup();
                shadowOf(lock.get()).setIsTaskRoot(false);
                page.stop();
                enterPin(lock.get().getWindow().getDecorView(), PIN);
                assertTrue(lock.get().isFinishing());
                lock.pause();
                page.restart().start();
                shadowOf(page.get()).receiveResult(started.intent, shadowOf(lock.get()).getResultCode(), null);
                page.resume();
                lock.stop().destroy();
            }
        }
        return page.get();
    }

    /**
     * Runs the main looper (and lets the program's threads work) until the activity starts the
     * screen (null: any screen); the activity may start others before it.
     */
    public static Intent awaitScreenOpened(Activity activity, Class<? extends Activity> screen) throws InterruptedException {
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

    /** Runs the main looper, letting the program's threads work, until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** Runs the main looper until the screen shows the text (background loads post back to it). */
    public static View awaitText(Activity activity, String text) throws Exception {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 500 && findText(root, text) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View found = findText(root, text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity + ": " + shownTexts(root));
        }
        return found;
    }

    /** Waits until the program's thread pool has done every task given to it. */
    public static void awaitThreadPool() throws InterruptedException {
        ThreadPoolExecutor pool = ThreadPoolManager.getInstance().executor;
        while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
            Thread.sleep(5);
        }
    }

    /** The shown text view with the text, or null. */
    public static View findText(View view, String text) {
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

    /** The first view of the type in the tree, or null. */
    public static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown text views that have one, in the order of the tree. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The row of the screen's list that shows the text. */
    public static View listRowWithText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no row " + text);
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Measures and lays the view out at that size, as a screen of it would. */
    public static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** The row of the settings list with the title, every row laid out. */
    public static View settingsRow(Activity settings, String title) {
        RecyclerView list = settings.findViewById(R.id.ak7);
        layOut(list, 480, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView titleView = row.findViewById(R.id.ajg);
            if (titleView != null && title.contentEquals(titleView.getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The third tab of the main screen, then its settings entry. */
    public static SettingActivity openSettingsFromMoreTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.ae1)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.more_settings).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, next).setup().get();
    }
}
