/*
 * Tests the lock page's menu when the app lacks the overlay permission, so locking Chat opens
 * LockAppActivity. Every test starts from the same stored state: pattern 0125 and Chat locked. The
 * lock page is opened through showLockPage and driven through menu. forgotPassword answers the
 * security question on whichever screen the stored verify type selects. After the right answer,
 * the first test draws a new pattern in the guide and the second opens the account option. The
 * third test toggles path hiding and removes Chat from locking after a pattern check.
 */
package com.bridazo.test.module.appprotect.lockscreen;

import static com.bridazo.test.AppTestSupport.CHAT;
import static com.bridazo.test.AppTestSupport.bringToFront;
import static com.bridazo.test.AppTestSupport.drawPattern;
import static com.bridazo.test.AppTestSupport.findText;
import static com.bridazo.test.AppTestSupport.findView;
import static com.bridazo.test.AppTestSupport.grantUsageAccess;
import static com.bridazo.test.AppTestSupport.installLauncherApp;
import static com.bridazo.test.AppTestSupport.startWorkProcess;
import static com.bridazo.test.AppTestSupport.windowViews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.forgetpassword.FindBySecurityQuestionActivity;
import com.bridazo.test.module.appprotect.forgetpassword.FindBySecurityQuestionOrGoogleActivity;
import com.bridazo.test.module.appprotect.guide.GuidePasswordSetActivity;
import com.bridazo.test.module.appprotect.securityquestions.SecurityQuestionSetActivity;
import com.bridazo.test.module.appprotect.view.LockPatternView;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.SecurityQuestionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The menu of the unlock page (LockAppActivity, used without the overlay permission): forgot
 * password, don't lock this app, hide the pattern path.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenMenuTest {
    /**
     * The Robolectric application, set before each test, used for string lookups and for reading
     * the activities started through it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        installLauncherApp(CHAT, "Chat");
        grantUsageAccess();
        // Without the overlay permission, bringing a locked app to the front is expected to start
        // LockAppActivity, which showLockPage asserts.
        ShadowSettings.setCanDrawOverlays(false);
        // Set up as the guide stores it: pattern 0125, Chat locked.
        AppLockProvider.setLockStyle(101);
        AppLockProvider.setUnlockGesture("0125");
        AppLockProvider.addLockedAppList(new ArrayList<>(Arrays.asList(CHAT)));
    }

    @Test
    public void forgotPasswordTakesOnlyTheRightAnswerAndSetsANewPattern() throws Exception {
        // Verify type 3 is expected to open the question-only screen; " blue " being accepted for
        // the stored "Blue" means the check must ignore case and surrounding spaces.
        FindBySecurityQuestionActivity answer = forgotPassword(3, FindBySecurityQuestionActivity.class,
                R.id.aq_, R.id.aqb, R.id.aq9, R.id.aqc, " blue ");

        // The answer screen's next started activity is the password guide; its intent, with any
        // extras the answer screen set, is used to build the guide.
        Intent reset = shadowOf(answer).getNextStartedActivity();
        GuidePasswordSetActivity password = Robolectric.buildActivity(GuidePasswordSetActivity.class, reset).setup().get();
        LockPatternView pattern = password.findViewById(R.id.wh);
        // The same four cells are drawn twice, to enter and then to confirm; cells are indexes, so
        // 6, 7, 8, 5 must be stored as "6785", replacing "0125" from setUp.
        drawPattern(pattern, 6, 7, 8, 5);
        drawPattern(pattern, 6, 7, 8, 5);
        // Runs 600 ms of delayed main-looper work so the guide's save and toast happen before they
        // are checked.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        assertEquals("6785", AppLockProvider.getUnlockGesture());
        assertEquals(app.getString(R.string.bx), ShadowToast.getTextOfLatestToast());
        // With no account on the phone, the guide goes on to the security question, as after the first set-up.
        assertEquals(SecurityQuestionSetActivity.class.getName(), shadowOf(password).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withAGoogleAccountForgotPasswordOffersTheQuestionThatTakesOnlyTheRightAnswer() throws Exception {
        // An account of type com.google registered with the AccountManager shadow is what the test
        // relies on for the question-or-account screen.
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@gmail.com", "com.google"));
        // Verify type 1 is expected to open the question-or-account screen, and "BLUE" again needs
        // a case-insensitive match.
        FindBySecurityQuestionOrGoogleActivity answer = forgotPassword(1, FindBySecurityQuestionOrGoogleActivity.class,
                R.id.sb, R.id.sc, R.id.s_, R.id.sd, "BLUE");
        // After the right answer this screen must start the password guide.
        assertEquals(GuidePasswordSetActivity.class.getName(), shadowOf(answer).getNextStartedActivity().getComponent().getClassName());

        // The Google account option keeps the screen open while the account prompt runs.
        FindBySecurityQuestionOrGoogleActivity google = Robolectric.buildActivity(FindBySecurityQuestionOrGoogleActivity.class).setup().get();
        google.findViewById(R.id.s6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(google.isFinishing());
    }

    @Test
    public void hidePathAndDontLockThisAppAfterTheIdentityCheck() throws Exception {
        // One lock page serves every menu call below; menu reopens the lock icon's menu for each
        // item.
        LockAppActivity lock = showLockPage();

        // The first item must set path hiding and the second must clear it again.
        menu(lock, app.getString(R.string.bp));
        assertTrue(AppLockProvider.isUnlockLineHide());
        menu(lock, app.getString(R.string.ch));
        assertFalse(AppLockProvider.isUnlockLineHide());

        // Choosing this item must first show the identity check with its own pattern view, and
        // must not unlock Chat by itself.
        menu(lock, app.getString(R.string.layout_dont_lock_app));
        View identify = lock.findViewById(R.id.yv);
        assertTrue(identify.isShown());
        LockPatternView check = (LockPatternView) identify.findViewById(R.id.v6);
        // 0124 differs from the stored 0125 only in its last cell, so Chat must stay locked.
        drawPattern(check, 0, 1, 2, 4);
        assertTrue(AppLockProvider.isAppLocked(CHAT));
        // A second of main-looper time passes before the next attempt, so delayed work from the
        // refused pattern runs first.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The stored pattern must remove Chat from the locked apps, hide the lock page and show a
        // toast.
        drawPattern(check, 0, 1, 2, 5);
        assertFalse(AppLockProvider.isAppLocked(CHAT));
        assertFalse(lock.isShowing);
        assertEquals(app.getString(R.string.bb), ShadowToast.getTextOfLatestToast());
    }

    /**
     * With "Favourite colour?" / "Blue" as the security question, taps "forgot password" on the lock
     * page and answers on the screen that opens: "Red" shows the error and stays, the right answer
     * closes the screen.
     */
    private <A extends Activity> A forgotPassword(int verifyType, Class<A> screen, int questionId, int answerId,
            int okId, int errorId, String rightAnswer) throws Exception {
        // The question and answer are stored masked by maskString; the later check on the shown
        // question expects the screen to show it unmasked.
        AppLockProvider.setSecurityQuestionQuestion(SecurityQuestionUtils.maskString("Favourite colour?"));
        AppLockProvider.setSecurityQuestionAnswer(SecurityQuestionUtils.maskString("Blue"));
        AppLockProvider.setSecurityQuestionConfiged();
        // The verify type decides which screen "forgot password" opens; the caller passes the
        // matching expected class.
        AppLockProvider.setForgetPasswordVerifyType(verifyType);
        menu(showLockPage(), app.getString(R.string.layout_forgot_password));
        // The started intent must name the caller's screen; it is reused so the screen gets the
        // extras the lock page put in it.
        Intent find = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), find.getComponent().getClassName());
        // Sets the reported process name to the package name, so the answer screen is built as if
        // in the app's main process rather than the work process showLockPage started.
        ShadowApplication.setProcessName(app.getPackageName());
        A answer = Robolectric.buildActivity(screen, find).setup().get();
        assertEquals("Favourite colour?", ((TextView) answer.findViewById(questionId)).getText().toString());
        ((EditText) answer.findViewById(answerId)).setText("Red");
        // A wrong answer must show the error view and keep the screen open.
        answer.findViewById(okId).performClick();
        assertTrue(answer.findViewById(errorId).isShown());
        assertFalse(answer.isFinishing());
        ((EditText) answer.findViewById(answerId)).setText(rightAnswer);
        // The right answer finishes the screen; the activity is returned so callers can read what
        // it started next.
        answer.findViewById(okId).performClick();
        assertTrue(answer.isFinishing());
        return answer;
    }

    /** Starts the work process as Android does and brings Chat to the front. */
    private LockAppActivity showLockPage() throws Exception {
        // Starting the work process and bringing Chat's .Main activity to the front must start
        // LockAppActivity; that intent builds the page that is returned.
        startWorkProcess();
        bringToFront(CHAT, ".Main");
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(LockAppActivity.class.getName(), show.getComponent().getClassName());
        return Robolectric.buildActivity(LockAppActivity.class, show).setup().get();
    }

    /** Taps the lock icon, then the item of its menu. */
    private void menu(LockAppActivity lock, String item) {
        // Clicks the lock icon, then runs queued main-looper work so the menu window exists before
        // windows are searched.
        lock.findViewById(R.id.ad8).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Searches each window for a shown ListView and clicks the first row whose views contain
        // the item text; the row's child index is passed as its position and used to look up the
        // id.
        for (View window : windowViews()) {
            ListView list = findView(window, ListView.class);
            if (list != null && list.isShown()) {
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (findText(list.getChildAt(i), item) != null) {
                        list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                        // Runs the work queued by the click so its effects are visible when menu
                        // returns.
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
        // No shown list held the text, so the calling test fails with the missing item named.
        throw new AssertionError("no menu item " + item);
    }
}
