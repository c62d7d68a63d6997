package com.bridazo.test.module.appprotect.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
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
import com.bridazo.test.module.appprotect.lockscreen.SelfLockActivity;
import com.bridazo.test.module.appprotect.securityquestions.SecurityQuestionSetActivity;
import com.bridazo.test.module.appprotect.view.LockPatternView;
import com.solvivan.rocket.applock.free.AppConfigList;
import com.solvivan.rocket.applock.free.AppInfoProvider;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.SecurityQuestionUtils;
import com.solvivan.rocket.applock.free.ThemeUtils;
import com.solvivan.rocket.applock.free.ThreadPoolManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * First run: the launcher entry opens the guide; apps, a pattern drawn twice and a security
 * question are stored and the main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockSetupTest {
    private static final String CHAT = "com.example.chat";
    private static final String THEME = "com.oneapp.max.applock.theme.neon";

    @Before
    public void setUp() throws Exception {
        // The remote config asks the guide for a security question (the stand-in's tree is empty).
        remoteConfig(true, "Application", "Modules", "AppLock", "SecurityQuestion", "IfShowGuideSetPage");
        // Animations off (the developer setting): the guide's ripples loop for ever, and idle()
        // runs looping animations without end.
        ValueAnimator.setDurationScale(0f);
    }

    @After
    public void tearDown() throws Exception {
        configRoot().clear();
        ValueAnimator.setDurationScale(1f);
    }

    @Test
    public void launcherGuideStoresAppsPatternAndQuestionThenOpensMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, CHAT, "Chat");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideAppProtectedActivity.class.getName(), guide.getComponent().getClassName());

        GuidePasswordSetActivity password = setPattern(chooseApps(guide), 0, 1, 2, 5);
        Intent askQuestion = shadowOf(password).getNextStartedActivity();
        assertEquals(SecurityQuestionSetActivity.class.getName(), askQuestion.getComponent().getClassName());

        SecurityQuestionSetActivity question = Robolectric.buildActivity(SecurityQuestionSetActivity.class, askQuestion).setup().get();
        // Picks the third question of the list that drops down under the question.
        question.findViewById(R.id.ai9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Object windowManager = app.getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            ListView list = window.findViewById(R.id.ai4);
            if (list != null) {
                list.performItemClick(list.getChildAt(2), 2, 2);
            }
        }
        String asked = app.getResources().getStringArray(R.array.a)[2];
        assertEquals(asked, ((TextView) question.findViewById(R.id.ai9)).getText().toString());
        ((EditText) question.findViewById(R.id.aig)).setText("Blue Whale");
        question.findViewById(R.id.aib).performClick();
        Intent main = shadowOf(question).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(question.isFinishing());

        assertEquals(101, AppLockProvider.getLockStyle());
        assertEquals("0125", AppLockProvider.getUnlockGesture());
        assertEquals(Arrays.asList(CHAT), AppLockProvider.getAllLockedAppList());
        assertEquals(asked, SecurityQuestionUtils.unmaskString(AppLockProvider.getSecurityQuestionQuestion()));
        assertTrue(SecurityQuestionUtils.checkSecurityAnswer("blue whale"));
        assertEquals(3, AppLockProvider.getForgetPasswordVerifyType());
        // The main screen opens without asking for the password just set.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent after = shadowOf(home).getNextStartedActivity();
        assertFalse(after != null && after.getComponent().getClassName().equals(SelfLockActivity.class.getName()));
    }

    @Test
    public void themeAppStartingTheGuideGetsItsThemeAppliedAndItsIconHidden() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, CHAT, "Chat");
        install(app, THEME, "Neon theme");
        // Started by the theme app, another package.
        ComponentName guideEntry = new ComponentName(app, GuideAppProtectedActivity.class);
        assertTrue(app.getPackageManager().getActivityInfo(guideEntry, 0).exported);
        Intent guide = new Intent().setComponent(guideEntry)
                .putExtra("INTENT_EXTRA_PACKAGE_NAME_FROM_THEME_APP", THEME);

        setPattern(chooseApps(guide), 2, 4, 6, 7, 8);

        assertEquals(THEME, ThemeUtils.getThemePackageName());
        Intent hideIcon = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.test.theme.HIDE_ICON".equals(sent.getAction())) {
                hideIcon = sent;
            }
        }
        assertEquals(THEME, hideIcon.getPackage());
    }

    /** On the app list of the guide, keeps CHAT chosen and taps Lock. */
    private static Intent chooseApps(Intent guide) throws Exception {
        // Preselected as the code allows; with nothing selected when the list appears, its
        // ripple restarts at once for ever and the test's looper never idles.
        guide.putStringArrayListExtra("INTENT_EXTRA_SUGGEST_LOCK_APP_LIST", new ArrayList<>(Arrays.asList(CHAT)));
        // The list loads in the background; it is shown once loaded, as then no empty selection
        // shows either.
        ActivityController<GuideAppProtectedActivity> controller = Robolectric.buildActivity(GuideAppProtectedActivity.class, guide).create();
        ThreadPoolExecutor pool = ThreadPoolManager.getInstance().executor;
        while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
            Thread.sleep(5);
        }
        GuideAppProtectedActivity choose = controller.start().postCreate(null).resume().visible().get();
        waitFor(choose, "Chat");
        choose.findViewById(R.id.vq).performClick();
        Intent setPassword = shadowOf(choose).getNextStartedActivity();
        assertEquals(GuidePasswordSetActivity.class.getName(), setPassword.getComponent().getClassName());
        return setPassword;
    }

    /** Draws the pattern twice on the set-password page and waits the half second it shows. */
    private static GuidePasswordSetActivity setPattern(Intent setPassword, int... cells) {
        GuidePasswordSetActivity password = Robolectric.buildActivity(GuidePasswordSetActivity.class, setPassword).setup().get();
        LockPatternView pattern = password.findViewById(R.id.wh);
        draw(pattern, cells);
        draw(pattern, cells);
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        return password;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> configRoot() throws Exception {
        Field root = AppConfigList.class.getDeclaredField("root");
        root.setAccessible(true);
        return (Map<String, Object>) root.get(AppConfigList.getInstance());
    }

    @SuppressWarnings("unchecked")
    private static void remoteConfig(Object value, String... path) throws Exception {
        Map<String, Object> node = configRoot();
        for (int i = 0; i < path.length - 1; i++) {
            if (!(node.get(path[i]) instanceof Map)) {
                node.put(path[i], new HashMap<String, Object>());
            }
            node = (Map<String, Object>) node.get(path[i]);
        }
        node.put(path[path.length - 1], value);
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

    /** Idles the main looper until the screen shows the text (background loads post back to it). */
    private static View waitFor(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = find(activity.getWindow().getDecorView(), text);
            if (view != null) {
                return view;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no \"" + text + "\" on " + activity + ": " + texts(activity.getWindow().getDecorView()));
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

    /** Draws the cells (0-8, row by row) with one finger, as the 3 x 3 grid lies in the view. */
    private static void draw(LockPatternView view, int... cells) {
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        float left = (view.getWidth() - size * 3) / 2;
        float top = (view.getHeight() - size * 3) / 2;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = left + size * (cells[i] % 3) + size / 2;
            float y = top + size * (cells[i] / 3) + size / 2;
            MotionEvent event = MotionEvent.obtain(time, time + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0);
            view.dispatchTouchEvent(event);
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
