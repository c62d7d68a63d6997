/*
 * Shows a full-screen lock over another app and lets the user unlock it with a pattern, a PIN or a
 * fingerprint, or first slide away a disguise cover. handleShow runs from onStart or onNewIntent.
 * It copies the locked package, its label and a color from the LockProcessor singleton, then calls
 * updateLockView, which inflates and wires the views for LockProcessor's current lock type on
 * first use. A correct entry ends in LockProcessor.onAppUnlocked and moveTaskToBack. A wrong one
 * shakes the content and counts towards an intruder photo and broadcast. Alongside this the
 * activity places native or pending ads, offers a popup menu, logs analytics events and registers
 * itself with LockProcessor from onCreate until onDestroy.
 */
package com.bridazo.test.module.appprotect.lockscreen;

import android.accounts.Account;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.Analytics;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.solvivan.rocket.applock.free.InterstitialAdWrapper;
import com.solvivan.rocket.applock.free.NativeAdWrapper;
import com.solvivan.rocket.applock.free.DeviceUtils;
import com.solvivan.rocket.applock.free.UninstallLockPrefs;
import com.solvivan.rocket.applock.free.LockProcessor;
import com.solvivan.rocket.applock.free.NativeAdManager;
import com.solvivan.rocket.applock.free.AppLockPlacement;
import com.solvivan.rocket.applock.free.SecurityQuestionUtils;
import com.solvivan.rocket.applock.free.SceneManager;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.IntentUtils;
import com.solvivan.rocket.applock.free.ConnectivityUtils;
import com.solvivan.rocket.applock.free.AppIconUtils;
import com.solvivan.rocket.applock.free.VendorPermissionHelper;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.solvivan.rocket.applock.free.ToastUtils;
import com.solvivan.rocket.applock.free.AnalyticsEvents;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.BaseDialog;
import com.solvivan.rocket.applock.free.ContextClickListener;
import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.ExternalAppCompatActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.disguise.DisguiseAppView;
import com.bridazo.test.module.appprotect.disguise.SlideBarView;
import com.bridazo.test.module.appprotect.fingerprint.FingerprintLockAppView;
import com.bridazo.test.module.appprotect.forgetpassword.FindBySecurityQuestionActivity;
import com.bridazo.test.module.appprotect.forgetpassword.FindBySecurityQuestionOrGoogleActivity;
import com.bridazo.test.module.appprotect.settings.IdentifyView;
import com.bridazo.test.module.appprotect.view.LockPatternView;
import com.bridazo.test.module.appprotect.view.PINIndicatorView;
import com.bridazo.test.module.appprotect.view.PINKeyboardView;

/**
 * One lock screen that LockProcessor reaches through its lockActivity field. Most view fields
 * below stay null until updateLockView first shows the lock type that needs them, so code that
 * touches them checks for null or runs only after that case has been shown.
 */
public class LockAppActivity extends ExternalAppCompatActivity {

    /**
     * True from handleShow until onStop or moveTaskToBack; refreshNormalAd places an ad only while
     * it is true.
     */
    public boolean isShowing;

    /**
     * Each flag records that the matching group of views was inflated and its listeners attached,
     * so repeated updateLockView calls skip that setup and only change visibility, colors and
     * content.
     */
    private boolean presentationInflated;
    private boolean fingerprintInflated;
    private boolean patternInflated;

    /**
     * Set once an ad or a pending placement has been put on screen during this showing, and
     * cleared in onStop; refreshNormalAd checks it so a second ad is not added on top of the
     * first.
     */
    private boolean adShown;
    private InterstitialAdWrapper pendingRequest;
    /**
     * Last placement view from createPlacementView whose type was 1 or 2; a placement of any other
     * type resets it to null.
     */
    private AppLockPlacement.PlacementView pendingAd;

    /**
     * Preference store opened in onCreate and used by handleShow to count how often the lock
     * screen has been shown.
     */
    private PrefsStore prefs;

    private MenuItem pathHideMenuItem;
    private MenuItem passwordMenuItem;
    private AppCompatImageView lockIcon;
    private AppCompatImageView backgroundImageView;
    private View contentView;
    private PopupMenu popupMenu;
    private PINKeyboardView keyboardView;
    private TextView titleView;

    private String appName;
    /**
     * Color copied from LockProcessor.lockMode in handleShow; it fills the content background and
     * status bar, and it is restored whenever the identify or disguise overlay closes.
     */
    int statusBarColor;
    /**
     * Created with the activity and bound to the looper of the thread that constructs it; it runs
     * the 200 ms delayed unlock after a correct pattern or PIN.
     */
    Handler handler = new Handler();
    ViewGroup slideView;
    ViewGroup contentContainer;
    SnapSurfaceView snapView;
    IdentifyView identifyView;
    FrameLayout identifyContainer;
    FrameLayout disguiseContainer;

    String lockedPackageName;
    /**
     * Fingerprint failures in the current showing: 1 shows an error text, 2 shows the retry
     * prompt, and 3 falls back to the password screen. onStop resets it to 0, and updateLockView
     * raises it to 2 when LockProcessor.dismissed is already set.
     */
    int fingerprintFailCount;
    /**
     * Unlock style from AppLockProvider.getLockStyle, read in handleShow; updateLockView and
     * updateMenuItems treat 101 as pattern and 102 as PIN.
     */
    int lockMode;
    /**
     * Both dialogs are held in fields so that onStop can dismiss whichever is still open when the
     * screen goes away.
     */
    Dialog alertDialog;
    Dialog confirmDialog;
    Animation slideAnimation;
    PresentationPanelArea presentationArea;
    FingerprintLockAppView fingerprintView;
    PINIndicatorView pinIndicator;
    LockPatternView patternView;
    private View secondaryView;
    private DisguiseAppView disguiseView;

    /**
     * Wrong pattern or PIN entries since the last handleShow. The intruder photo fires only when
     * this count equals the configured trigger count exactly.
     */
    int intruderCount;
    /**
     * Filled by showPendingAd from a ViewStub the first time a type 1 placement arrives; onStop
     * empties and hides it, and the fingerprint case hides it.
     */
    private FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering this instance lets code holding the singleton reach the visible lock screen;
        // onDestroy removes the registration only if it still points here.
        LockProcessor lockProcessor = LockProcessor.getInstance();
        new StringBuilder("LockProcessor registerLockAppActivity() activity = ").append(this);
        lockProcessor.lockActivity = this;
        setContentView(R.layout.bq);

        contentView = findViewById(R.id.c5);
        // Store named "optimizer_app_lock_work"; handleShow later increments
        // PREF_KEY_UNLOCK_SCREEN_SHOW_COUNT in it.
        prefs = PrefsStore.get(this, "optimizer_app_lock_work");
        lockIcon = (AppCompatImageView) findViewById(R.id.ad8);
        // The popup anchors to the lock icon, and its context is wrapped in a theme so the menu
        // takes that style rather than the activity's.
        popupMenu = new PopupMenu(new ContextThemeWrapper(this, R.style.fe), lockIcon);
        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(R.menu.f, menu);
        // These two items are kept in fields because updateMenuItems and the path-hide case
        // retitle or hide them after the menu is built.
        pathHideMenuItem = menu.findItem(R.id.a3k);
        passwordMenuItem = menu.findItem(R.id.a3h);
        MenuItem menuItem = menu.findItem(R.id.a3i);
        // The do-not-lock item is hidden when SceneManager reports the scene "Lock all_-1" and
        // shown for every other scene.
        if (TextUtils.equals(SceneManager.getInstance().getCurrentScene(), "Lock all_-1")) {
            menuItem.setVisible(false);
        } else {
            menuItem.setVisible(true);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.a3i:
                        // Removing the package is deferred until the identify overlay reports
                        // success. If the scene then holds no packages, the app lock controller is
                        // destroyed; either way the task goes to the back and a toast is shown.
                        final Runnable runnable = new Runnable() {

                            @Override
                            public void run() {
                                SceneManager.getInstance().removePackageFromScene(SceneManager.getInstance().getCurrentScene(), lockedPackageName);

                                if (SceneManager.getInstance().getCurrentScenePackages().size() == 0) {
                                    AppLockProvider.destroyAppLockController();
                                }

                                moveTaskToBack(true);
                                Toast.makeText(getApplicationContext(), R.string.bb, Toast.LENGTH_SHORT).show();
                            }
                        };
                        showIdentifyView(runnable);

                        AnalyticsTracker.logEvent("AppLock_PageUnlock_OnOthers_Settings_BtnDoNotLock_Clicked");
                        break;

                    case R.id.a3h:
                        // Clearing overlayAllowed and rebuilding the view shows whatever lock type
                        // LockProcessor reports afterwards; updateMenuItems makes this item
                        // visible only on the 802 fingerprint screen.
                        LockProcessor.getInstance().overlayAllowed = false;
                        updateLockView();
                        break;

                    case R.id.a3j:
                        // The account only chooses the target page: without one the
                        // security-question page opens, and with one the question-or-account page
                        // opens. The verify type decides what happens when security questions are
                        // off or not configured.
                        Account account = DeviceUtils.getGoogleAccount();
                        new StringBuilder("LockAppActivity onMenuItemClick() item: forget_password account = ").append(account);
                        switch (AppLockProvider.getForgetPasswordVerifyType()) {
                            // For types -1 and 1, disabled or unconfigured security questions open
                            // SelfLockActivity with the forget-password hint flag instead of a
                            // find page.
                            case -1:
                            case 1:
                                if (!SecurityQuestionUtils.isSecurityQuestionEnabled() || !AppLockProvider.isSecurityQuestionConfiged()) {
                                    // NEW_TASK with SINGLE_TOP and CLEAR_TOP brings an existing
                                    // instance of the target to the top of its task, delivering
                                    // the intent to it rather than stacking a second copy.
                                    startActivity(new Intent(LockAppActivity.this, SelfLockActivity.class).putExtra("INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    break;
                                }
                                if (account == null) {
                                    // to SecurityQuestion page
                                    startActivity(new Intent(LockAppActivity.this, FindBySecurityQuestionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    break;
                                }
                                // to SecurityQuestionOrGoogle page
                                startActivity(new Intent(LockAppActivity.this, FindBySecurityQuestionOrGoogleActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                break;
                            // For type 3, disabled or unconfigured security questions do nothing
                            // at all; otherwise the same account check chooses between the two
                            // find pages.
                            case 3:
                                if (!SecurityQuestionUtils.isSecurityQuestionEnabled() || !AppLockProvider.isSecurityQuestionConfiged()) {
                                    break;
                                }
                                if (account == null) {
                                    // to SecurityQuestion page
                                    startActivity(new Intent(LockAppActivity.this, FindBySecurityQuestionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    break;
                                } else {
                                    // to SecurityQuestionOrGoogle page
                                    startActivity(new Intent(LockAppActivity.this, FindBySecurityQuestionOrGoogleActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    break;
                                }
                            // Any other verify type only shows an informational dialog whose
                            // single button dismisses it.
                            default:
                                showDialog(new BaseDialog.DialogCompatBuilder(LockAppActivity.this)
                                        .setTitle(getString(R.string.m4))
                                        .setMessage(getString(R.string.m3))
                                        .setPositiveButton(getResources().getString(R.string.ti), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create()
                                );
                                break;
                        }
                        // These analytics calls run after every verify-type branch, including the
                        // one that does nothing and the dialog.
                        AnalyticsTracker.logEventWithPairs("AppLock_UnlockPage_ForgetPassword_Clicked", new String[]{"Entrance", "Out"});
                        AnalyticsTracker.logFirebaseEventWithParams("PageUnlock", "AppLock_OnOtherApps_ForgetPassword", "Out");
                        break;

                    case R.id.a3k:
                        // Flips the stored hide-path flag and applies it to the pattern view when
                        // that view exists. Title bp goes with a visible path and ch with a hidden
                        // one, the same pairing updateMenuItems uses.
                        if (AppLockProvider.isUnlockLineHide()) {
                            pathHideMenuItem.setTitle(R.string.bp);
                            AppLockProvider.setUnlockLineHideValue(false);
                            if (patternView != null) {
                                patternView.setPathHide(false);
                            }
                        } else {
                            AppLockProvider.setUnlockLineHideValue(true);
                            pathHideMenuItem.setTitle(R.string.ch);
                            if (patternView != null) {
                                patternView.setPathHide(true);
                            }
                        }
                        break;
                }
                // Returning true marks every click as handled, including clicks on items that no
                // case matches.
                return true;
            }
        });
        lockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is not shown while the activity is finishing, so it never attaches to a
                // window that is going away.
                if (!isFinishing()) {
                    popupMenu.show();
                }
            }
        });

        contentContainer = (ViewGroup) findViewById(R.id.ane);
        titleView = (TextView) findViewById(R.id.anf);
    }

    /**
     * Covers the screen with an identity check and runs the runnable only on success. The stub
     * leaves the hierarchy once inflated, so only the first call inflates. Later calls reuse
     * identifyView and replace its listener, so only the latest runnable can run. Cancel, the back
     * key and onStop all hide the overlay without running it.
     */
    private void showIdentifyView(final Runnable runnable) {
        ViewStub identityStub = (ViewStub) findViewById(R.id.aqn);
        if (identityStub != null) {
            identityStub.inflate();
            identifyContainer = (FrameLayout) findViewById(R.id.yv);
            identifyView = (IdentifyView) View.inflate(LockAppActivity.this, R.layout.hf, null);
            identifyContainer.addView(identifyView);
        }

        identifyView.setOnIdentitySuccessListener(new IdentifyView.IdentifyListener() {
            @Override
            public void onIdentifySuccess() {
                identifyContainer.setVisibility(View.GONE);
                // The status bar goes back to the lock screen color before the runnable runs,
                // because the runnable may move the task away.
                StatusBarTinter.setStatusBarColor(LockAppActivity.this, statusBarColor);

                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onIdentifyCancelled() {
                identifyContainer.setVisibility(View.GONE);
                StatusBarTinter.setStatusBarColor(LockAppActivity.this, statusBarColor);
            }
        });
        identifyView.start();
        identifyContainer.setVisibility(View.VISIBLE);
        // While the overlay is up the status bar takes color mf; both listener paths and onKeyDown
        // restore statusBarColor.
        StatusBarTinter.setStatusBarColor(LockAppActivity.this, getResources().getColor(R.color.mf));
    }

    // Lock types: 801 disguise cover, 802 fingerprint, 803 pattern or PIN
    final void updateLockView() {
        int lockType = LockProcessor.getInstance().getLockType();
        switch (lockType) {
            case 801:
                // The label is read at this call, so the cover shows the app name copied by the
                // latest handleShow.
                final String currentLabel = appName;
                ViewStub viewStub = (ViewStub) findViewById(R.id.aqk);
                // The cover and its slide listener are created only on first inflate; later calls
                // just set the name and show the container again.
                if (viewStub != null) {
                    viewStub.inflate();
                    disguiseContainer = (FrameLayout) findViewById(R.id.qc);
                    disguiseView = (DisguiseAppView) View.inflate(this, R.layout.gh, null);
                    disguiseView.setSlideSuccessfullyListener(new SlideBarView.SlideListener() {
                        @Override
                        public void onSlideStart() {

                        }

                        @Override
                        public void onSlideSuccess() {
                            disguiseContainer.setVisibility(View.GONE);
                            StatusBarTinter.setStatusBarColor(LockAppActivity.this, statusBarColor);
                            // Once the cover is slid away the method runs again, so the screen is
                            // rebuilt for the lock type LockProcessor reports at that moment.
                            updateLockView();

                            AnalyticsTracker.logEvent("DisguiseLock_PageCover_Unlock_Success");
                        }


                        @Override
                        public void onSlideCancel() {

                        }
                    });
                    disguiseContainer.addView(disguiseView);
                }
                disguiseView.setAppName(currentLabel);
                disguiseContainer.setVisibility(View.VISIBLE);
                StatusBarTinter.setStatusBarColor(this, getResources().getColor(R.color.c_));
                AnalyticsTracker.logEvent("DisguiseLock_PageCoverOnOtherApps_Viewed");
                break;
            case 803:
                // The photo view, slide view, background and presentation panel are looked up and
                // wired once; later calls reuse the fields.
                if (!presentationInflated) {
                    snapView = (SnapSurfaceView) findViewById(R.id.gq);
                    snapView.setOnPhotoTakenListener(new SnapSurfaceView.PhotoTakenListener() {
                        @Override
                        public void onPhotoSaved() {
                            // The photo view is hidden again after a save succeeds or fails; only
                            // updateForgetHint makes it visible.
                            if (snapView != null) {
                                snapView.setVisibility(View.INVISIBLE);
                            }
                        }

                        @Override
                        public void onPhotoSaveFailed() {
                            if (snapView != null) {
                                snapView.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                    slideView = (ViewGroup) findViewById(R.id.anm);
                    backgroundImageView = (AppCompatImageView) findViewById(R.id.c2);
                    secondaryView = findViewById(R.id.aoj);

                    viewStub = (ViewStub) findViewById(R.id.aqo);
                    if (viewStub != null) {
                        viewStub.inflate();
                        presentationArea = (PresentationPanelArea) findViewById(R.id.a3o);
                        presentationArea.setFocusable(false);
                        // Page 0 of the panel hides the password content and any other page shows
                        // it fully. While scrolling away from page 0 the alpha follows the offset,
                        // so halfway gives 0.5.
                        presentationArea.init(this, new PresentationPanelArea.PageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {
                                if (position == 0) {
                                    contentContainer.setAlpha(0);
                                } else {
                                    contentContainer.setAlpha(1);
                                }
                            }

                            @Override
                            public void onPageScrolled(int position, float offset) {
                                if (position == 0) {
                                    contentContainer.setAlpha(offset);
                                } else {
                                    contentContainer.setAlpha(1);
                                }
                            }
                        }, true);
                    }
                    presentationInflated = true;
                }
                // The pattern and PIN area is shown and any fingerprint view is hidden, because
                // both lock types share this activity and a previous showing may have used the
                // other one.
                secondaryView.setVisibility(View.VISIBLE);
                if (fingerprintView != null) {
                    fingerprintView.setVisibility(View.GONE);
                }
                // Pattern, PIN indicator and keyboard come from one stub, so all three fields are
                // set together and both listeners are attached once.
                if (!patternInflated) {
                    viewStub = (ViewStub) findViewById(R.id.aqj);
                    if (viewStub != null) {
                        viewStub.inflate();
                        patternView = (LockPatternView) findViewById(R.id.v6);
                        pinIndicator = (PINIndicatorView) findViewById(R.id.a8k);
                        keyboardView = (PINKeyboardView) findViewById(R.id.a8n);
                        // White with alpha 179 of 255, about 70 percent opaque.
                        patternView.setLineColor(Color.argb(179, 255, 255, 255));
                        patternView.setGestureFinishListener(new LockPatternView.OnGestureFinishListener() {
                            @Override
                            public void onGestureFinished(int state, String password) {
                                boolean resetPassword;

                                // A match with the stored gesture sets pattern state 2 and a
                                // mismatch sets state 3; despite its name, resetPassword is true
                                // only when the input was correct.
                                if (password.equals(AppLockProvider.getUnlockGesture())) {
                                    resetPassword = true;
                                    patternView.setPatternState(2);
                                } else {
                                    resetPassword = false;
                                    patternView.setPatternState(3);
                                }

                                if (resetPassword) {
                                    // The unlock waits 200 ms, so the state just set stays on
                                    // screen before the task moves back. If a relock hint is
                                    // pending, it is handled here. With relock type 1 a dialog is
                                    // shown and the unlock waits for its button; otherwise the
                                    // package is unlocked at once.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            boolean shouldFinish = true;

                                            boolean needHintRelock = AppLockProvider.getNeedHintRelockAfterScreenOffValue();
                                            if (needHintRelock) {
                                                AppLockProvider.setNeedHintRelockAfterScreenOffValue();

                                                if (AppLockProvider.getRelockType() == 1) {
                                                    alertDialog = new AlertDialog.Builder(LockAppActivity.this)
                                                            .setTitle(R.string.ie)
                                                            .setMessage(R.string.id)
                                                            .setPositiveButton(R.string.ti, new ContextClickListener(LockAppActivity.this) {
                                                                @Override
                                                                public void onDialogClick(DialogInterface dialog) {
                                                                    dialog.dismiss();
                                                                    LockProcessor.getInstance().onAppUnlocked(lockedPackageName);
                                                                    moveTaskToBack(true);
                                                                }
                                                            })
                                                            .create();
                                                    showDialog(alertDialog);
                                                    shouldFinish = false;
                                                }
                                            }
                                            if (shouldFinish) {
                                                LockProcessor.getInstance().onAppUnlocked(lockedPackageName);
                                                moveTaskToBack(true);
                                            }
                                        }
                                    }, 200);

                                    AnalyticsTracker.logEventWithPairs("AppLock_PageUnlockOnOtherApp_InputPassword", new String[]{"InputResult", "Right"});
                                    AnalyticsTracker.logFirebaseEventWithParams("PageUnlock", "AppLock_OnOtherApps_PasswordResult", "Right");
                                    AnalyticsTracker.logEvent("UnLock_Successfully");
                                } else {
                                    //error
                                    animateContent();
                                    updateForgetHint();

                                    AnalyticsTracker.logEvent("UnLock_Failed");
                                    AnalyticsTracker.logEventWithPairs("AppLock_PageUnlockOnOtherApp_InputPassword", new String[]{"InputResult", "Wrong"});
                                    AnalyticsTracker.logFirebaseEventWithParams("PageUnlock", "AppLock_OnOtherApps_PasswordResult", "Wrong");
                                }
                            }
                        });
                        keyboardView.setOnKeyboardClickListener(new PINKeyboardView.OnKeyClickListener() {
                            @Override
                            public void onKeyClick(int key) {
                                // Non-negative keys are digits and are appended; any negative key
                                // removes the last digit.
                                if (key >= 0) {
                                    pinIndicator.addDigit(key);
                                } else {
                                    pinIndicator.removeLast();
                                }
                            }
                        });
                        pinIndicator.setOnPINFinishedListener(new PINIndicatorView.OnPINFinishedListener() {
                            @Override
                            public void onPINFinished(String pin) {
                                boolean resetPassword;
                                // A match with the stored PIN applies indicator state 2 and a
                                // mismatch state 3; as with the pattern, resetPassword means the
                                // PIN was correct.
                                if (pin.equals(AppLockProvider.getUnlockPin())) {
                                    resetPassword = true;
                                    pinIndicator.applyState(2);
                                } else {
                                    resetPassword = false;
                                    pinIndicator.applyState(3);
                                }

                                if (resetPassword) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            boolean shouldFinish = true;

                                            boolean needHintRelock = AppLockProvider.getNeedHintRelockAfterScreenOffValue();
                                            if (needHintRelock) {
                                                AppLockProvider.setNeedHintRelockAfterScreenOffValue();

                                                if (AppLockProvider.getRelockType() == 1) {
                                                    alertDialog = new AlertDialog.Builder(LockAppActivity.this)
                                                            .setTitle(R.string.ie)
                                                            .setMessage(R.string.id)
                                                            .setPositiveButton(R.string.ti, new ContextClickListener(LockAppActivity.this) {
                                                                @Override
                                                                public void onDialogClick(DialogInterface dialog) {
                                                                    dialog.dismiss();
                                                                    LockProcessor.getInstance().onAppUnlocked(lockedPackageName);
                                                                    moveTaskToBack(true);
                                                                }
                                                            })
                                                            .create();
                                                    showDialog(alertDialog);
                                                    shouldFinish = false;
                                                }
                                            }
                                            if (shouldFinish) {
                                                LockProcessor.getInstance().onAppUnlocked(lockedPackageName);
                                                moveTaskToBack(true);
                                            }
                                            // The indicator is cleared after the unlock decision,
                                            // even when the relock dialog is still waiting for its
                                            // button.
                                            pinIndicator.reset();
                                        }
                                    }, 200);

                                    AnalyticsTracker.logEventWithPairs("AppLock_PageUnlockOnOtherApp_InputPassword", new String[]{"InputResult", "Right"});
                                    AnalyticsTracker.logFirebaseEventWithParams("PageUnlock", "AppLock_OnOtherApps_PasswordResult", "Right");
                                    AnalyticsTracker.logEvent("UnLock_Successfully");
                                } else {
                                    //error
                                    animateContent();
                                    updateForgetHint();

                                    AnalyticsTracker.logEvent("UnLock_Failed");
                                    AnalyticsTracker.logEventWithPairs("AppLock_PageUnlockOnOtherApp_InputPassword", new String[]{"InputResult", "Wrong"});
                                    AnalyticsTracker.logFirebaseEventWithParams("PageUnlock", "AppLock_OnOtherApps_PasswordResult", "Wrong");
                                }
                            }
                        });
                    }
                    patternInflated = true;
                }
                // 101: pattern, 102: PIN
                switch (lockMode) {
                    case 101:
                        patternView.setVisibility(View.VISIBLE);
                        patternView.setPathHide(AppLockProvider.isUnlockLineHide());
                        keyboardView.setVisibility(View.GONE);
                        pinIndicator.setVisibility(View.GONE);
                        break;
                    case 102:
                        patternView.setVisibility(View.GONE);
                        keyboardView.setVisibility(View.VISIBLE);
                        pinIndicator.setVisibility(View.VISIBLE);
                        // Clears digits left over from an earlier showing.
                        pinIndicator.reset();
                        break;
                }

                // Colors and drawables are set on every call, because the disguise case sets the
                // status bar to a different color and another showing may have changed them.
                contentView.setBackgroundColor(statusBarColor);
                StatusBarTinter.setStatusBarColor(this, statusBarColor);
                backgroundImageView.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.eg, null));
                lockIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.wt, null));
                titleView.setTextColor(getResources().getColor(R.color.mf));
                presentationArea.setAppNameColor(getResources().getColor(R.color.mf));

                // The package installer gets a fixed icon and label; any other package shows its
                // own icon and appName.
                if (TextUtils.equals(lockedPackageName, "com.android.packageinstaller")) {
                    presentationArea.setIconAndTitle(ColorUtils.loadDrawable(this, R.drawable.a12), getString(R.string.cn));
                } else {
                    presentationArea.setIconAndTitle(AppIconUtils.getAppIcon(lockedPackageName), appName);
                }

                // The content alpha is set from the panel's current page by the same rule as
                // onPageSelected, so it is right even if no page change occurs.
                if (presentationArea.getAdsPagerCurrentItem() == 0) {
                    contentContainer.setAlpha(0);
                } else {
                    contentContainer.setAlpha(1);
                }

                // When LockProcessor reports the flag, a yes/no dialog appears. After the identity
                // check, yes sets relock type 1, relocks the package through
                // LockProcessor.listener and moves the task back with a toast. The package is
                // captured in a final local, so the later callback relocks the package shown when
                // the dialog was created.
                if (LockProcessor.getInstance().consumeUnlockFlag()) {
                    final String lockedPackage = lockedPackageName;
                    confirmDialog = new AlertDialog.Builder(LockAppActivity.this)
                            .setMessage(R.string.ic)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    confirmDialog.dismiss();
                                    showIdentifyView(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppLockProvider.setRelockType(1);
                                            LockProcessor lockProcessor = LockProcessor.getInstance();
                                            lockProcessor.listener.onLock(lockedPackage);
                                            moveTaskToBack(true);
                                            ToastUtils.showToast(getString(R.string.bv));
                                        }
                                    });
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    confirmDialog.dismiss();
                                }
                            })
                            .create();
                    showDialog(confirmDialog);
                }
                // Excluded packages get no ad and lose any already placed. Otherwise, when ads are
                // allowed, tablets let the panel show its own ad. Phones show a polled native ad,
                // or a pending placement if the panel has none. When ads are not allowed, a
                // pending placement is shown instead.
                if (AppLockPlacement.getInstance().isExcludedPackage(lockedPackageName)) {
                    pauseLockViews();
                    AnalyticsTracker.logEventWithPairs("AppLockViewDontDisplayAd", new String[]{"Reason", "SensitiveApp"});
                } else {
                    AppLockPlacement.getInstance().onTradPageShow(lockedPackageName);
                    if (AppLockPlacement.getInstance().shouldShowAd) {
                        NativeAdManager.trackPlacement("AppLockerNative");
                        if (AppLockPlacement.isTabletLayout()) {
                            presentationArea.showAd();
                        } else {
                            NativeAdWrapper nativeAd = AppLockPlacement.getInstance().pollAd();
                            new StringBuilder("LockAppActivity handlePresentationAreaShow() normalAd = ").append(nativeAd);
                            if (nativeAd != null) {
                                showAd(nativeAd);
                                adShown = true;
                            } else if (!presentationArea.hasAd()) {
                                showPendingAd();
                                adShown = true;
                            }
                        }
                    } else {
                        showPendingAd();
                        adShown = true;
                        AnalyticsTracker.logEventWithPairs("AppLockViewDontDisplayAd", new String[]{"Reason", "IAPOrPromoteOrNoInternet"});
                    }
                }
                // Menu items are updated last, after lockMode and the lock type are settled for
                // this screen.
                updateMenuItems(lockType);
                break;
            case 802:
                // The fingerprint screen always shows its content at full alpha, since it has no
                // panel page to fade against.
                contentView.setBackgroundColor(statusBarColor);
                StatusBarTinter.setStatusBarColor(this, statusBarColor);
                contentContainer.setAlpha(1);
                titleView.setTextColor(getResources().getColor(R.color.mf));

                if (!fingerprintInflated) {
                    viewStub = (ViewStub) findViewById(R.id.aql);
                    if (viewStub != null) {
                        viewStub.inflate();
                        fingerprintView = (FingerprintLockAppView) findViewById(R.id.sq);
                        // Listener attached only once; its failure count lives in
                        // fingerprintFailCount, not in the view.
                        fingerprintView.setFingerprintListener(new FingerprintLockAppView.FingerprintViewListener() {
                            @Override
                            public void onAuthSuccess() {
                                unlockLockedApp();
                                AnalyticsTracker.logEvent("UnLock_Successfully");
                            }

                            @Override
                            public void onAuthFailed() {
                                // Example: a first failure shows the error text and a second sets
                                // LockProcessor.dismissed and shows the retry prompt. A third runs
                                // the same fallback as pressing retry.
                                fingerprintFailCount++;
                                if (fingerprintFailCount == 1) {
                                    fingerprintView.showErrorText();
                                } else if (fingerprintFailCount == 2) {
                                    // Setting dismissed makes later fingerprint showings start at
                                    // count 2, so a single failure there falls straight back to
                                    // the password screen.
                                    LockProcessor.getInstance().dismissed = true;
                                    fingerprintView.showRetryPrompt();
                                } else if (fingerprintFailCount == 3) {
                                    onRetryClicked();
                                }
                                AnalyticsTracker.logEvent("UnLock_Failed");
                            }

                            @Override
                            public void onRetryClicked() {
                                // The fallback resets the scan and clears overlayAllowed before
                                // rebuilding the view, so the screen shows the type LockProcessor
                                // reports afterwards, and a toast is shown.
                                FingerprintLockAppView.resetScan();
                                LockProcessor.getInstance().overlayAllowed = false;
                                updateLockView();
                                Toast.makeText(getApplicationContext(), R.string.l_, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    fingerprintInflated = true;
                }
                fingerprintView.setVisibility(View.VISIBLE);
                fingerprintView.updateState(true);
                // Example: with dismissed already true, the count starts at 2 and the next failure
                // reaches 3, which triggers the fallback immediately.
                if (LockProcessor.getInstance().dismissed) {
                    fingerprintFailCount = 2;
                }

                // The pattern and PIN area and the ad container may remain from an earlier
                // showing, so they are hidden here.
                if (secondaryView != null) {
                    secondaryView.setVisibility(View.GONE);
                }
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
                if (AppLockPlacement.getInstance().isExcludedPackage(lockedPackageName)) {
                    pauseLockViews();
                    AnalyticsTracker.logEventWithPairs("AppLockViewDontDisplayAd", new String[]{"Reason", "SensitiveApp"});
                } else {
                    // Unlike the password case, this path uses updateShowAllowed and canShowAd,
                    // and the ad is shown inside the fingerprint view rather than the panel.
                    AppLockPlacement.getInstance().updateShowAllowed(lockedPackageName);
                    if (AppLockPlacement.getInstance().canShowAd) {
                        NativeAdManager.trackPlacement("AppLockerNative");
                        fingerprintView.showAd();
                    }
                }
                updateMenuItems(lockType);
                break;
        }
    }

    /**
     * Used for excluded packages: panel cleanup is scheduled and fingerprint ads are released with
     * a delay, unlike clearViews, which releases them at once.
     */
    private void pauseLockViews() {
        if (presentationArea != null) {
            presentationArea.scheduleCleanup();
        }
        if (fingerprintView != null) {
            fingerprintView.releaseAdsDelayed();
        }
    }

    /**
     * Only the panel receives native ads; without a panel the ad is not shown, yet callers still
     * set adShown.
     */
    private void showAd(NativeAdWrapper nativeAd) {
        if (presentationArea != null) {
            presentationArea.showNativeAd(nativeAd);
        }
    }

    /**
     * The switch-to-password item is visible only on the 802 fingerprint screen. The path-hide
     * item appears only for a pattern, titled from the stored flag. For a lockMode other than 101
     * or 102 on other screens, the path-hide item keeps its previous visibility.
     */
    private void updateMenuItems(int lockType) {
        if (lockType == 802) {
            passwordMenuItem.setVisible(true);
            pathHideMenuItem.setVisible(false);
        } else {
            passwordMenuItem.setVisible(false);
            switch (lockMode) {
                case 101:
                    pathHideMenuItem.setVisible(true);
                    if (AppLockProvider.isUnlockLineHide()) {
                        pathHideMenuItem.setTitle(R.string.ch);
                    } else {
                        pathHideMenuItem.setTitle(R.string.bp);
                    }
                    break;
                case 102:
                    pathHideMenuItem.setVisible(false);
                    break;
            }
        }
    }

    /**
     * Same steps as the pattern and PIN runnables, but with no 200 ms delay. With a pending hint
     * and relock type 1, the unlock happens only when the dialog button is pressed; otherwise it
     * happens at once.
     */
    private void unlockLockedApp() {
        if (AppLockProvider.getNeedHintRelockAfterScreenOffValue()) {
            AppLockProvider.setNeedHintRelockAfterScreenOffValue();
            if (AppLockProvider.getRelockType() == 1) {
                alertDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.ie)
                        .setMessage(R.string.id)
                        .setPositiveButton(R.string.ti, new ContextClickListener(this) {
                            @Override
                            public void onDialogClick(DialogInterface dialog) {
                                dialog.dismiss();
                                LockProcessor.getInstance().onAppUnlocked(lockedPackageName);
                                moveTaskToBack(true);
                            }
                        })
                        .create();
                showDialog(alertDialog);
                return;
            }
        }
        LockProcessor.getInstance().onAppUnlocked(lockedPackageName);
        moveTaskToBack(true);
    }

    /**
     * Loads the shake animation once and reuses it, and its end listener clears the PIN indicator.
     * On panel page 0 only the icon and name animate, because the content sits at alpha 0 there;
     * on other pages both containers run the same animation object.
     */
    private void animateContent() {
        if (slideAnimation == null) {
            slideAnimation = AnimationUtils.loadAnimation(this, R.anim.ac);
            slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (pinIndicator != null) {
                        pinIndicator.reset();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // presentationArea is set whenever a wrong pattern or PIN can reach this method, because
        // those listeners exist only after the 803 setup.
        if (presentationArea.getAdsPagerCurrentItem() == 0) {
            presentationArea.animateIconAndName(slideAnimation);
        } else {
            contentContainer.startAnimation(slideAnimation);
            slideView.startAnimation(slideAnimation);
        }
    }

    /**
     * Counts wrong entries only while intruder selfie is enabled. Example: with a trigger count of
     * 3, the third wrong entry shows the photo view and sends a broadcast naming the package. The
     * fourth and later entries trigger nothing until handleShow resets the count to 0.
     */
    private void updateForgetHint() {
        boolean isIntruderSelfieEnabled = AppLockProvider.isIntruderSelfieEnabled();
        if (isIntruderSelfieEnabled) {
            intruderCount++;
            if (intruderCount == AppLockProvider.getIntruderSelfieTriggerCount()) {
                snapView.setIntrudePackageName(lockedPackageName);
                snapView.setVisibility(View.VISIBLE);
                Intent broadcastIntent = new Intent("notification_toggle.ACTION_INVASION_TRIGGERED");
                // setPackage limits delivery of the broadcast to receivers in this app's own
                // package.
                broadcastIntent.setPackage(getPackageName());
                broadcastIntent.putExtra("INTENT_EXTRA_KEY_PACKAGE_NAME", lockedPackageName);
                sendBroadcast(broadcastIntent);
            }
        }

    }

    /**
     * Places a placement view from AppLockPlacement. Type 1 goes into the ad container, which is
     * inflated on first use. Type 2 goes into the panel, and any other type is dropped. A null
     * placement leaves pendingAd unchanged.
     */
    private void showPendingAd() {
        AppLockPlacement.PlacementView target = AppLockPlacement.getInstance().createPlacementView();
        if (target != null) {
            pendingAd = target;
            switch (target.type) {
                case 1:
                    if (adContainer == null) {
                        ViewStub viewStub = (ViewStub) findViewById(R.id.aqm);
                        if (viewStub != null) {
                            viewStub.inflate();
                            adContainer = (FrameLayout) findViewById(R.id.uw);
                        }
                    }
                    if (target.view != null) {
                        // Panel and fingerprint ads are cleared first, so they do not show
                        // alongside the placement, and the container is emptied so it holds one
                        // view.
                        clearViews();
                        adContainer.setVisibility(View.VISIBLE);
                        adContainer.removeAllViews();
                        adContainer.addView(target.view);
                    }
                    break;

                case 2:
                    View presentationView = target.view;
                    if (presentationArea != null) {
                        presentationArea.showView(presentationView);
                    }
                    break;
                default:
                    pendingAd = null;
                    break;
            }
        }
    }

    /**
     * Starts one showing. It marks it with LockProcessor, resets the intruder count, reads style,
     * label, package and color, then builds the view. Example: a stored show count of 4 becomes 5.
     */
    private void handleShow() {
        LockProcessor.getInstance().lockScreenShown = true;

        isShowing = true;
        intruderCount = 0;

        // These reads must come before updateLockView, which depends on lockMode, appName,
        // lockedPackageName and statusBarColor.
        lockMode = AppLockProvider.getLockStyle();
        appName = LockProcessor.getInstance().appLabel;
        lockedPackageName = LockProcessor.getInstance().packageName;
        statusBarColor = LockProcessor.getInstance().lockMode;
        titleView.setText(appName);
        updateLockView();

        prefs.putInt("PREF_KEY_UNLOCK_SCREEN_SHOW_COUNT", prefs.getInt("PREF_KEY_UNLOCK_SCREEN_SHOW_COUNT", 0) + 1);

        if (TextUtils.equals("com.android.packageinstaller", lockedPackageName)) {
            // The package installer also has its own show counter, incremented by one per showing
            // like the general one.
            UninstallLockPrefs.setUninstallShowCount(this, UninstallLockPrefs.getUninstallShowCount(this) + 1);
        }
        AnalyticsTracker.logFirebaseEvent("App_Opened");
        // In the array each key is followed by its value; accessibility, network state, locked
        // count and SDK level are read at the moment of showing.
        AnalyticsTracker.logEventWithFlagAndParams("AppLock_PageUnlock_OnOtherApps_Viewed", true, new String[]{"Format", "Activity", "WithAccessibility", VendorPermissionHelper.isAccessibilityServiceEnabled() ? "Yes" : "No", "NetworkStatus", ConnectivityUtils.isNetworkAvailable(this) ? "Yes" : "No", "LockedCount", String.valueOf(AppLockProvider.getAllLockedAppCount()), "OSVersion", Build.VERSION.SDK_INT + ""});
        AnalyticsTracker.logFirebaseEventWithParams("PageUnlock", "AppLock_PageUnlock_OnOtherApps_Viewed", "",
                "AppLock_OnOtherApps_Viewed_Format", "Activity",
                "AppLock_OnOtherApps_Viewed_WithAcc", VendorPermissionHelper.isAccessibilityServiceEnabled() ? "Yes" : "No",
                "AppLock_OnOtherApps_Viewed_NetStatus", ConnectivityUtils.isNetworkAvailable(this) ? "Yes" : "No",
                "AppLock_OnOtherApps_Viewed_Count", String.valueOf(AppLockProvider.getAllLockedAppCount()),
                "AppLock_OnOtherApps_Viewed_OSVersion", Build.VERSION.SDK_INT + "");

        Analytics.logEvent("AppLock_PageUnlock_OnOtherApps_Viewed");
        AnalyticsEvents.record("applock_pageunlock_onotherapps_viewed");

        if (TextUtils.equals(lockedPackageName, "com.android.packageinstaller")) {
            AnalyticsTracker.logEvent("LockUninstallation_Viewed");

        }
    }

    /**
     * A new intent for the running activity starts a showing now and is tagged, so onStart, which
     * checks the same extra on getIntent, does not start a second one for it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleShow();
        intent.putExtra("INTENT_EXTRA_ALREADY_HANDLE_ON_SHOW", true);
        setIntent(intent);
    }

    /**
     * Shows on first launch. Once any onNewIntent has stored a tagged intent, later onStart calls
     * skip handleShow until another new intent arrives.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!getIntent().getBooleanExtra("INTENT_EXTRA_ALREADY_HANDLE_ON_SHOW", false)) {
            handleShow();
        }
    }

    /**
     * Ends the showing. It dismisses the menu and dialogs, stops the fingerprint scan and resets
     * its count, reports the panel's view time, and empties the ad container. It also hides the
     * identify and disguise overlays, so the next showing starts from a plain lock screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isShowing = false;
        adShown = false;
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        if (fingerprintView != null) {
            FingerprintLockAppView.cancelScan();
            fingerprintFailCount = 0;
        }
        if (presentationArea != null) {
            presentationArea.reportViewTime();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        if (pendingRequest != null) {
            pendingRequest.release();
            pendingRequest = null;
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
        if(identifyContainer != null) {
            identifyContainer.setVisibility(View.GONE);
        }
        if(disguiseContainer != null) {
            disguiseContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the camera and ads, then unregisters from LockProcessor only if it still points at
     * this instance, so a newer activity's registration is left in place.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (snapView != null) {
            snapView.releaseCamera();
        }
        if (presentationArea != null) {
            presentationArea.releaseAd();
        }
        if (fingerprintView != null) {
            fingerprintView.clearAds();
        }
        clearViews();
        LockProcessor lockProcessor = LockProcessor.getInstance();
        new StringBuilder("LockProcessor unregisterLockAppActivity() activity = ").append(this);
        if (this == lockProcessor.lockActivity) {
            lockProcessor.lockActivity = null;
        }
    }

    /**
     * Every unlock path ends here. isShowing is cleared and the exit transition set before the
     * platform call, and any exception from that call is caught and reported as false.
     */
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        isShowing = false;
        overridePendingTransition(0, R.anim.a9);

        boolean success = false;
        try {
            success = super.moveTaskToBack(nonRoot);
        } catch (Exception e) {
            new StringBuilder("LockAppActivity @Override moveTaskToBack() Exception = ").append(e.toString());
        }
        return success;
    }

    /**
     * Public so other classes can drop the current ads; here showPendingAd and onDestroy call it.
     */
    public final void clearViews() {
        if (presentationArea != null) {
            presentationArea.scheduleCleanup();
        }
        if (fingerprintView != null) {
            fingerprintView.releaseAds();
        }
    }

    /**
     * Places a polled native ad only while showing, only if none is placed yet, and only for a
     * package that is not excluded. A null poll leaves adShown false, so a later call can try
     * again.
     */
    public final void refreshNormalAd() {
        if (isShowing && !adShown) {
            if (!AppLockPlacement.getInstance().isExcludedPackage(lockedPackageName)) {
                NativeAdWrapper nativeAd = AppLockPlacement.getInstance().pollAd();
                if (nativeAd != null) {
                    showAd(nativeAd);
                    adShown = true;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The toast appears only for request code 4444 with RESULT_OK and non-null data.
        if (data != null && requestCode == 4444 && resultCode == RESULT_OK) {
            Toast.makeText(getApplicationContext(), R.string.bx, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back first closes the identify overlay and consumes the key. Otherwise it starts the home
     * screen when some activity resolves the home intent, so the user lands there rather than in
     * the locked app, and the key event still goes on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (identifyContainer != null && identifyContainer.getVisibility() == View.VISIBLE) {
                identifyContainer.setVisibility(View.GONE);
                StatusBarTinter.setStatusBarColor(this, statusBarColor);
                return true;
            }
            Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (IntentUtils.isIntentResolvable(homeIntent)) {
                try {
                    startActivity(homeIntent);
                } catch (Exception e) {
                    // HSApplication.as decides whether a failed home launch is rethrown or only
                    // printed.
                    if (HSApplication.as) {
                        throw e;
                    } else {
                        e.printStackTrace();
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
