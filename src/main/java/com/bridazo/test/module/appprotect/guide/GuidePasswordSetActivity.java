/*
 * Runs the two-round password setup of the app-lock guide: the user draws a pattern (101) or
 * enters a PIN (102), then repeats it to confirm. refreshUi renders the current step and moves the
 * short-lived step 2 straight on to step 3. The pattern and PIN listeners store the first entry in
 * firstInput and compare the second entry against it. On a match, the secret and mode go to
 * AppLockSession.setTarget, a theme package may be recorded and sent a broadcast, and
 * proceedToNext picks the next screen after 500 ms. Two failed confirmations, the mode switch and
 * the reset view all restart at step 1.
 */
package com.bridazo.test.module.appprotect.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.AppLockSession;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.DeviceUtils;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.RemoteConfig;
import com.solvivan.rocket.applock.free.SecurityQuestionUtils;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.solvivan.rocket.applock.free.ThemeUtils;
import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.HSAppLockActivity;
import com.bridazo.test.module.appprotect.securityquestions.SecurityQuestionSetActivity;
import com.bridazo.test.module.appprotect.view.LockPatternView;
import com.bridazo.test.module.appprotect.view.PINIndicatorView;
import com.bridazo.test.module.appprotect.view.PINKeyboardView;

public class GuidePasswordSetActivity extends HSAppLockActivity {
    private TextView titleText;
    private TextView tipText;
    /**
     * Read once from the intent extra with a default of false; it only changes the step-1 titles.
     */
    private boolean useFingerprint;
    private TextView switchModeText;
    private AppCompatImageView switchModeIcon;

    private TextView resetButton;

    private LockPatternView patternView;

    private PINKeyboardView pinKeyboard;
    private PINIndicatorView pinIndicator;

    /**
     * 101 图案，102 PIN
     */
    private int inputMode;
    /**
     * 代表四种状态：1 设置密码 2 设置密码完成 3 确认密码 4 确认密码完成
     */
    private int step;
    /**
     * Holds the first-round pattern string or PIN. It is cleared to "" on create, on a mode switch
     * and on reset, and overwritten whenever step 1 completes.
     */
    private String firstInput;
    /**
     * 输错次数，达到2次重新设置密码
     */
    private int errorCount = 0;
    /**
     * Created while the activity is constructed on the main thread, so the delayed runnables in
     * proceedToNext run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Must be called after changing inputMode or step, and only after onCreate has assigned every
     * view it touches. An inputMode other than 101 or 102 leaves the views unchanged apart from
     * the tip visibility at the end.
     */
    private void refreshUi() {
        switch (inputMode) {
            case 101:
                patternView.setVisibility(View.VISIBLE);
                pinKeyboard.setVisibility(View.INVISIBLE);
                pinIndicator.setVisibility(View.INVISIBLE);
                switch (step) {
                    case 1:
                        if (useFingerprint) {
                            titleText.setText(getString(R.string.o3));
                        } else {
                            titleText.setText(getString(R.string.og));
                        }
                        tipText.setText(getString(R.string.o9));
                        patternView.setInputEnabled(true);
                        patternView.setPatternState(4);
                        patternView.invalidate();
                        resetButton.setVisibility(View.INVISIBLE);
                        // The switch label and icon are set only in step 1; every mode switch
                        // passes through step 1, so they stay in step with inputMode.
                        switchModeText.setText(getResources().getString(R.string.o0));
                        switchModeIcon.setImageResource(R.drawable.vl);
                        break;
                    case 2:
                        titleText.setText(getString(R.string.oh));
                        tipText.setText(getString(R.string.o_, getString(R.string.ny)));
                        patternView.setInputEnabled(false);
                        patternView.clearPattern();
                        resetButton.setVisibility(View.VISIBLE);
                        // Step 2 is never left standing: the step-2 text is shown, then step
                        // becomes 3 and the recursive call replaces it with the step-3 text.
                        // Listeners therefore only ever see step 1, 3 or 4.
                        step = 3;
                        refreshUi();
                        break;
                    case 3:
                        titleText.setText(getString(R.string.oi));
                        tipText.setText(getString(R.string.oa));
                        patternView.setInputEnabled(true);
                        resetButton.setVisibility(View.VISIBLE);
                        // Logs the confirm-page view with the caller's entrance extra, or "Error"
                        // when there is no intent.
                        if (getIntent() != null) {
                            AnalyticsTracker.logEventWithPairs("AppLock_PageConfirmPassword_Viewed",
                                    new String[] {"Entrance", getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE")});
                            AnalyticsTracker.logFirebaseEventWithParams("Guide", "AppLock_ConfirmPassword_Entrance", getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE"));
                        } else {
                            AnalyticsTracker.logEventWithPairs("AppLock_PageConfirmPassword_Viewed",
                                    new String[] {"Entrance", "Error"});
                            AnalyticsTracker.logFirebaseEventWithParams("Guide", "AppLock_ConfirmPassword_Entrance", "Error");
                        }
                        break;
                    case 4:
                        titleText.setText(getString(R.string.oj));
                        tipText.setText(getString(R.string.ob));
                        patternView.setInputEnabled(false);
                        resetButton.setVisibility(View.VISIBLE);
                        // Step 4 disables pattern input, so further gestures are not accepted
                        // while proceedToNext waits.
                        break;
                    default:
                        break;
                }
                break;
            case 102:
                pinKeyboard.setVisibility(View.VISIBLE);
                pinIndicator.setVisibility(View.VISIBLE);
                patternView.setVisibility(View.INVISIBLE);
                switch (step) {
                    case 1:
                        if (useFingerprint) {
                            titleText.setText(getString(R.string.o6));
                        } else {
                            titleText.setText(getString(R.string.ol));
                        }
                        tipText.setText(getString(R.string.oc));
                        pinKeyboard.setTouchable(true);
                        resetButton.setVisibility(View.INVISIBLE);
                        switchModeText.setText(getResources().getString(R.string.nz));
                        switchModeIcon.setImageResource(R.drawable.vk);
                        break;
                    case 2:
                        titleText.setText(getString(R.string.om));
                        tipText.setText(getString(R.string.od, getString(R.string.ny)));
                        pinKeyboard.setTouchable(false);
                        pinIndicator.applyState(5);
                        // Clearing the indicator makes the confirmation round start with no digits
                        // entered.
                        pinIndicator.reset();
                        resetButton.setVisibility(View.VISIBLE);
                        step = 3;
                        refreshUi();
                        break;
                    case 3:
                        titleText.setText(getString(R.string.on));
                        tipText.setText(getString(R.string.oe));
                        pinKeyboard.setTouchable(true);
                        resetButton.setVisibility(View.VISIBLE);
                        if (getIntent() != null) {
                            AnalyticsTracker.logEventWithPairs("AppLock_PageConfirmPassword_Viewed",
                                    new String[] {"Entrance", getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE")});
                        } else {
                            AnalyticsTracker.logEventWithPairs("AppLock_PageConfirmPassword_Viewed",
                                    new String[] {"Entrance", "Error"});
                        }
                        break;
                    case 4:
                        titleText.setText(getString(R.string.oo));
                        tipText.setText(getString(R.string.of));
                        // Disabling the keyboard in step 4 stops new digits after a confirmed PIN.
                        pinKeyboard.setTouchable(false);
                        pinIndicator.applyState(5);
                        resetButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // GONE rather than INVISIBLE, so an empty tip takes no layout space.
        tipText.setVisibility(TextUtils.isEmpty(tipText.getText()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Every path waits 500 ms on handler before leaving. With no primary account, the verify type
     * becomes -1, and the security-question page opens only if SecurityQuestionUtils reports it
     * enabled and the remote flag (default false) is true; otherwise the main screen opens. With
     * an account, the verify type becomes 1 and the main screen opens.
     */
    final void proceedToNext() {
        if (DeviceUtils.getPrimaryAccount() == null) {
            AppLockProvider.setForgetPasswordVerifyType(-1);
            if (SecurityQuestionUtils.isSecurityQuestionEnabled()
                    && RemoteConfig.getBoolean(false, new String[] {"Application", "Modules", "AppLock", "SecurityQuestion", "IfShowGuideSetPage"})) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The lock mode is applied and the selected packages are saved on the
                        // session before the security-question page starts.
                        AppLockSession session = AppLockSession.getInstance();
                        session.applyLockMode();
                        session.saveSelectedPackages();
                        // SINGLE_TOP with CLEAR_TOP reuses an existing SecurityQuestionSetActivity
                        // on the stack. EXTRA_START_BY_GUIDE_PAGE and the entrance (or "Error")
                        // are passed along.
                        Intent intent = new Intent(GuidePasswordSetActivity.this, SecurityQuestionSetActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .putExtra("EXTRA_START_BY_GUIDE_PAGE", true);
                        if (getIntent() != null) {
                            intent.putExtra("INTENT_EXTRA_ENTRANCE", getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE"));
                        } else {
                            intent.putExtra("INTENT_EXTRA_ENTRANCE", "Error");
                        }
                        startActivity(intent);
                        finish();
                        // This runs last, so applyLockMode, saveSelectedPackages and finish above
                        // act on the session instance that was already in use.
                        AppLockSession.instance = null;
                    }
                }, 500);

            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLockSession.getInstance().finishAndOpenMain(GuidePasswordSetActivity.this);
                    }
                }, 500);
            }
        } else {
            AppLockProvider.setForgetPasswordVerifyType(1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLockSession.getInstance().finishAndOpenMain(GuidePasswordSetActivity.this);
                }
            }, 500);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b9);
        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.q6);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The remote GuidePage flag defaults to true. When it is set,
                // GuideAppProtectedActivity opens with the entrance forwarded only if non-empty.
                // The page finishes either way, matching onKeyDown.
                if (RemoteConfig.getBoolean(true, new String[] {"Application", "Modules", "GuidePage"})) {
                    Intent intent = new Intent(GuidePasswordSetActivity.this, GuideAppProtectedActivity.class);
                    String from = getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE");
                    if (!TextUtils.isEmpty(from)) {
                        intent.putExtra("INTENT_EXTRA_ENTRANCE", from);
                    }
                    startActivity(intent);
                }
                finish();
            }
        });

        titleText = (TextView) findViewById(R.id.wo);
        tipText = (TextView) findViewById(R.id.wn);
        useFingerprint = getIntent().getBooleanExtra("INTENT_EXTRA_WHETHER_USE_FINGERPRINT", false);
        switchModeText = (TextView) findViewById(R.id.wj);
        switchModeIcon = (AppCompatImageView) findViewById(R.id.wg);

        LinearLayout inputModeSwitchLayout = (LinearLayout) findViewById(R.id.wi);
        // Toggles between 101 and 102 and restarts the setup: errors, PIN digits, the drawn
        // pattern and firstInput are cleared, and step returns to 1. Any other inputMode value is
        // left as is, but the restart still happens.
        inputModeSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                switch (inputMode) {
                    case 101:
                        inputMode = 102;
                        break;
                    case 102:
                        inputMode = 101;
                        break;
                    default:
                        break;
                }
                errorCount = 0;
                pinIndicator.reset();
                patternView.clearPattern();
                firstInput = "";
                step = 1;
                refreshUi();
            }
        });

        resetButton = (TextView) findViewById(R.id.wm);
        // Restarts at step 1 in the same mode as the switch does, and also empties the session's
        // targetPackage.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                errorCount = 0;
                pinIndicator.reset();
                patternView.clearPattern();
                firstInput = "";
                step = 1;
                refreshUi();
                AppLockSession.getInstance().targetPackage = "";
            }
        });

        patternView = (LockPatternView) findViewById(R.id.wh);
        assert patternView != null;
        patternView.setPathHide(false);
        patternView.setGestureFinishListener(new LockPatternView.OnGestureFinishListener() {
            @Override
            public final void onGestureFinished(int listSize, String input) {
                // Patterns with fewer than 4 points are rejected. In step 1 this only changes the
                // pattern state and does not count as an error. In step 3 it counts toward
                // errorCount like a mismatch. In any other step it is ignored.
                if (listSize < 4) {
                    switch (step) {
                        case 1:
                            patternView.setPatternState(6);
                            break;
                        case 3:
                            tipText.setText(getString(R.string.o4));
                            patternView.setPatternState(3);
                            errorCount++;
                            // Example: a first bad confirmation leaves errorCount at 1 and shows
                            // the tip; a second one reaches 2, resets the count to 0 and returns
                            // to step 1. firstInput is not cleared here; the next step-1 gesture
                            // overwrites it.
                            if (errorCount == 2) {
                                errorCount = 0;
                                step = 1;
                                refreshUi();
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (step) {
                        case 1:
                            // refreshUi moves on through step 2 into step 3, so the next gesture
                            // is treated as the confirmation.
                            firstInput = input;
                            step = 2;
                            refreshUi();
                            break;
                        case 3:
                            if (input.equals(firstInput)) {
                                // Step 4 is rendered first, which disables input, and then the
                                // confirmed secret and mode are handed to the session.
                                step = 4;
                                refreshUi();
                                AppLockSession.getInstance().setTarget(firstInput, inputMode);
                                // Apply the theme of the app that opened this page and ask it to hide its icon
                                String targetTheme = getIntent().getStringExtra("INTENT_EXTRA_PACKAGE_NAME_FROM_THEME_APP");
                                // The theme is recorded only when the extra is non-empty and
                                // ThemeUtils accepts the package. The name is written to the
                                // optimizer_app_lock_theme store, and notifyChange is sent for
                                // that key.
                                if (!TextUtils.isEmpty(targetTheme) && ThemeUtils.isValidThemePackage(targetTheme)) {
                                    String realTarget = TextUtils.isEmpty(targetTheme) ? "com.solvivan.rocket.applock.free" : targetTheme;
                                    PrefsStore prefs = PrefsStore.getInstance(HSApplication.getContext(), "optimizer_app_lock_theme");
                                    prefs.putString("PREF_KEY_APP_LOCK_THEME_PACKAGE_NAME", realTarget);
                                    prefs.notifyChange("PREF_KEY_APP_LOCK_THEME_PACKAGE_NAME");
                                    Intent intent = new Intent("com.test.theme.HIDE_ICON");
                                    // The broadcast is limited to the theme package, and
                                    // FLAG_INCLUDE_STOPPED_PACKAGES lets it reach that package
                                    // even while it is in the stopped state.
                                    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                    intent.setPackage(targetTheme);
                                    HSApplication.getContext().sendBroadcast(intent);
                                }
                                // Only schedules the navigation; the completion events below are
                                // logged right away, before the 500 ms delay ends.
                                proceedToNext();

                                AnalyticsTracker.logEventWithPairs("AppLock_CompleteSetPassword", new String[] {"passwordType", "Pattern"});
                                AnalyticsTracker.logFirebaseEventWithParams("Guide", "AppLock_CompleteSetPassword_Type", "Pattern");
                            } else {
                                tipText.setText(getString(R.string.o4));
                                patternView.setPatternState(3);
                                errorCount++;
                                if (errorCount == 2) {
                                    errorCount = 0;
                                    step = 1;
                                    refreshUi();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        pinKeyboard = (PINKeyboardView) findViewById(R.id.wl);
        pinKeyboard.setOnKeyboardClickListener(new PINKeyboardView.OnKeyClickListener() {
            @Override
            public final void onKeyClick(int digit) {
                // Non-negative values are appended as digits, and any negative value removes the
                // last digit.
                if (digit >= 0) {
                    pinIndicator.addDigit(digit);
                } else {
                    pinIndicator.removeLast();
                }
            }
        });
        pinIndicator = (PINIndicatorView) findViewById(R.id.wk);
        // The PIN length that triggers this callback is decided inside PINIndicatorView. Steps
        // other than 1 and 3 fall into the default branch and are ignored.
        pinIndicator.setOnPINFinishedListener(new PINIndicatorView.OnPINFinishedListener() {
            @Override
            public final void onPINFinished(String pin) {
                switch (step) {
                    case 1:
                        firstInput = pin;
                        step = 2;
                        refreshUi();
                        break;
                    case 3:
                        // On a match, the PIN path does the same as the pattern path: step 4,
                        // setTarget, optional theme, proceedToNext, then events tagged "Pin".
                        if (pin.equals(firstInput)) {
                            step = 4;
                            refreshUi();
                            AppLockSession.getInstance().setTarget(firstInput, inputMode);
                            // Apply the theme of the app that opened this page and ask it to hide its icon
                            String targetTheme = getIntent().getStringExtra("INTENT_EXTRA_PACKAGE_NAME_FROM_THEME_APP");
                            if (!TextUtils.isEmpty(targetTheme) && ThemeUtils.isValidThemePackage(targetTheme)) {
                                String realTarget = TextUtils.isEmpty(targetTheme) ? "com.solvivan.rocket.applock.free" : targetTheme;
                                PrefsStore prefs = PrefsStore.getInstance(HSApplication.getContext(), "optimizer_app_lock_theme");
                                prefs.putString("PREF_KEY_APP_LOCK_THEME_PACKAGE_NAME", realTarget);
                                prefs.notifyChange("PREF_KEY_APP_LOCK_THEME_PACKAGE_NAME");
                                Intent intent = new Intent("com.test.theme.HIDE_ICON");
                                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                intent.setPackage(targetTheme);
                                HSApplication.getContext().sendBroadcast(intent);
                            }
                            proceedToNext();

                            AnalyticsTracker.logEventWithPairs("AppLock_CompleteSetPassword", new String[] {"passwordType", "Pin"});
                            AnalyticsTracker.logFirebaseEventWithParams("Guide", "AppLock_CompleteSetPassword_Type", "Pin");
                        } else {
                            tipText.setText(getString(R.string.o5));
                            // After showing the error, reset clears the digits for the next try;
                            // errorCount then sends the user back to step 1 on the second
                            // mismatch, as with patterns.
                            pinIndicator.applyState(3);
                            pinIndicator.reset();
                            errorCount++;
                            if (errorCount == 2) {
                                errorCount = 0;
                                step = 1;
                                refreshUi();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });


        // The starting state is set after every view and listener is assigned, because refreshUi
        // touches patternView, pinKeyboard, pinIndicator and resetButton.
        firstInput = "";
        step = 1;
        inputMode = 101;
        refreshUi();

        String from = getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE");
        // The set-password view is logged only when an entrance extra is present and non-empty.
        if (!TextUtils.isEmpty(from)) {
            AnalyticsTracker.logEventWithPairs("AppLock_PageSetPassword_Viewed", new String[] {"Entrance", from});
            AnalyticsTracker.logFirebaseEventWithParams("Guide", "AppLock_SetPassword_Viewed_Entrance", from);
        }

        StatusBarTinter.tint(this, ColorUtils.getColor(this, R.color.mf));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same handling as the toolbar navigation; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (RemoteConfig.getBoolean(true, new String[] {"Application", "Modules", "GuidePage"})) {
                Intent intent = new Intent(GuidePasswordSetActivity.this, GuideAppProtectedActivity.class);
                String from = getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE");
                if (!TextUtils.isEmpty(from)) {
                    intent.putExtra("INTENT_EXTRA_ENTRANCE", from);
                }
                startActivity(intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
