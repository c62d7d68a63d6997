package com.bridazo.test.module.appprotect.guide;

import static com.bridazo.test.AppTestSupport.CHAT;
import static com.bridazo.test.AppTestSupport.awaitText;
import static com.bridazo.test.AppTestSupport.awaitThreadPool;
import static com.bridazo.test.AppTestSupport.drawPattern;
import static com.bridazo.test.AppTestSupport.installLauncherApp;
import static com.bridazo.test.AppTestSupport.startFromLauncher;
import static com.bridazo.test.AppTestSupport.windowViews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.lockscreen.SelfLockActivity;
import com.bridazo.test.module.appprotect.securityquestions.SecurityQuestionSetActivity;
import com.bridazo.test.module.appprotect.view.LockPatternView;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.SecurityQuestionUtils;
import com.solvivan.rocket.applock.free.ThemeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * First run: the launcher entry opens the guide; apps, the fingerprint consent, a pattern drawn
 * twice and a security question are stored and the main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockSetupTest {
    private static final String THEME = "com.oneapp.max.applock.theme.neon";

    @Before
    public void setUp() throws Exception {
        // Animations off (the developer setting): the guide's ripples loop for ever, and idle()
        // runs looping animations without end.
        ValueAnimator.setDurationScale(0f);
    }

    @Test
    public void launcherGuideStoresAppsPatternAndQuestionThenOpensMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installLauncherApp(CHAT, "Chat");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        Activity splash = startFromLauncher();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideAppProtectedActivity.class.getName(), guide.getComponent().getClassName());

        Intent setPassword = chooseApps(guide, true);
        assertTrue(setPassword.getBooleanExtra("INTENT_EXTRA_WHETHER_USE_FINGERPRINT", false));
        assertTrue(AppLockProvider.getWhetherUserAgreeUseFingerprint());
        GuidePasswordSetActivity password = setPattern(setPassword, 0, 1, 2, 5);
        Intent askQuestion = shadowOf(password).getNextStartedActivity();
        assertEquals(SecurityQuestionSetActivity.class.getName(), askQuestion.getComponent().getClassName());

        SecurityQuestionSetActivity question = Robolectric.buildActivity(SecurityQuestionSetActivity.class, askQuestion).setup().get();
        // Picks the third question of the list that drops down under the question.
        question.findViewById(R.id.ai9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (View window : windowViews()) {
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
        installLauncherApp(CHAT, "Chat");
        installLauncherApp(THEME, "Neon theme");
        // Started by the theme app, another package.
        ComponentName guideEntry = new ComponentName(app, GuideAppProtectedActivity.class);
        assertTrue(app.getPackageManager().getActivityInfo(guideEntry, 0).exported);
        Intent guide = new Intent().setComponent(guideEntry)
                .putExtra("INTENT_EXTRA_PACKAGE_NAME_FROM_THEME_APP", THEME);

        setPattern(chooseApps(guide, false), 2, 4, 6, 7, 8);

        assertEquals(THEME, ThemeUtils.getThemePackageName());
        Intent hideIcon = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.test.theme.HIDE_ICON".equals(sent.getAction())) {
                hideIcon = sent;
            }
        }
        assertEquals(THEME, hideIcon.getPackage());
    }

    /**
     * On the app list of the guide, keeps CHAT chosen and taps Lock; with a fingerprint enrolled,
     * takes the fingerprint unlock that the guide then offers.
     */
    private static Intent chooseApps(Intent guide, boolean fingerprintEnrolled) throws Exception {
        // Preselected as the code allows; with nothing selected when the list appears, its
        // ripple restarts at once for ever and the test's looper never idles.
        guide.putStringArrayListExtra("INTENT_EXTRA_SUGGEST_LOCK_APP_LIST", new ArrayList<>(Arrays.asList(CHAT)));
        // The list loads in the background; it is shown once loaded, as then no empty selection
        // shows either.
        ActivityController<GuideAppProtectedActivity> controller = Robolectric.buildActivity(GuideAppProtectedActivity.class, guide).create();
        awaitThreadPool();
        GuideAppProtectedActivity choose = controller.start().postCreate(null).resume().visible().get();
        awaitText(choose, "Chat");
        choose.findViewById(R.id.vq).performClick();
        if (fingerprintEnrolled) {
            ShadowDialog.getLatestDialog().findViewById(R.id.a71).performClick();
        }
        Intent setPassword = shadowOf(choose).getNextStartedActivity();
        assertEquals(GuidePasswordSetActivity.class.getName(), setPassword.getComponent().getClassName());
        return setPassword;
    }

    /** Draws the pattern twice on the set-password page and waits the half second it shows. */
    private static GuidePasswordSetActivity setPattern(Intent setPassword, int... cells) {
        GuidePasswordSetActivity password = Robolectric.buildActivity(GuidePasswordSetActivity.class, setPassword).setup().get();
        LockPatternView pattern = password.findViewById(R.id.wh);
        drawPattern(pattern, cells);
        drawPattern(pattern, cells);
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        return password;
    }
}
