package com.bridazo.test.main.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;
import com.bridazo.test.module.appprotect.lockscreen.SelfLockActivity;
import com.solvivan.rocket.applock.free.AppInfoProvider;
import com.solvivan.rocket.applock.free.AppLockScene;
import com.solvivan.rocket.applock.free.InstalledPackageTracker;
import com.solvivan.rocket.applock.free.SceneManager;
import com.solvivan.rocket.applock.free.ThreadPoolManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app-lock tab of the main screen lists the installed apps; a tap on a row locks or unlocks
 * the app in the current scene.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a screen tall enough to show the whole short list
public class AppLockListTest {
    private static final String CHAT = "com.example.chat";
    private static final String MAPS = "com.example.maps";

    @Before
    public void setUp() throws Exception {
        // Process singletons: a new process starts with no scene unlocked and nothing cached.
        HSAppLockActivityWithLock.lastScene = null;
        setStatic(AppLockScene.class, "current", null);
        setStatic(AppLockScene.class, "registered", false);
        setStatic(AppLockScene.class, "ended", false);
        Field started = AppLockScene.class.getDeclaredField("startedActivities");
        started.setAccessible(true);
        ((Set<?>) started.get(null)).clear();
        setStatic(InstalledPackageTracker.class, "instance", null);
        setStatic(SceneManager.class, "instance", null);
    }

    @Test
    public void tabListsInstalledAppsAndATapLocksOrUnlocksOneInTheCurrentScene() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, CHAT, "Chat");
        install(app, MAPS, "Maps");
        AppLockProvider.setLockStyle(102);
        AppLockProvider.setUnlockPin("1234");
        AppLockProvider.addLockedAppList(new ArrayList<>(Arrays.asList(CHAT)));

        ActivityController<MainActivity> main = openUnlocked(app);
        View maps = row(main.get(), "Maps");
        row(main.get(), "Chat");

        maps.performClick();
        assertTrue(AppLockProvider.isAppLocked(MAPS));
        assertEquals(2, SceneManager.getInstance().getCurrentScenePackages().size());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        maps.performClick();
        assertFalse(AppLockProvider.isAppLocked(MAPS));
        assertTrue(AppLockProvider.isAppLocked(CHAT));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** Launcher, main screen, the app's PIN: the main screen as the user gets it. */
    private static ActivityController<MainActivity> openUnlocked(Application app) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        ShadowActivity.IntentForResult ask = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(SelfLockActivity.class.getName(), ask.intent.getComponent().getClassName());
        main.pause();
        ActivityController<SelfLockActivity> lock = Robolectric.buildActivity(SelfLockActivity.class, ask.intent).setup();
        main.stop();
        for (char digit : "1234".toCharArray()) {
            find(lock.get().getWindow().getDecorView(), String.valueOf(digit)).performClick();
        }
        lock.pause();
        main.restart().start();
        shadowOf(main.get()).receiveResult(ask.intent, shadowOf(lock.get()).getResultCode(), null);
        main.resume();
        lock.stop().destroy();
        ThreadPoolExecutor pool = ThreadPoolManager.getInstance().executor;
        while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void install(Application app, String pkg, String label) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        // The installed-app list is a process singleton loaded once at start; Android's
        // PACKAGE_ADDED would reload it, the shadow's install sends none.
        AppInfoProvider apps = AppInfoProvider.Holder.getInstance();
        synchronized (apps) {
            Field loaded = AppInfoProvider.class.getDeclaredField("loaded");
            loaded.setAccessible(true);
            loaded.set(apps, false);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The list row that shows the label. */
    private static View row(Activity activity, String label) {
        View view = find(activity.getWindow().getDecorView(), label);
        if (view == null) {
            throw new AssertionError("no row " + label);
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
