/*
 * Shows and removes the app-lock overlay windows through the system WindowManager: a full-screen
 * lock view, a slide-to-reveal disguise view, a full-screen identity check and two small dimmed
 * dialogs. showLockPage picks the disguise or the lock view from LockProcessor's lock type, and a
 * successful slide on the disguise calls showLockPage again. The lock view's unlock callbacks pass
 * through the prompt or confirm dialog and the identity view before the PasswordListener is told.
 * dismissAll tears every window down. Each view keeps a shown flag that the add and remove calls
 * set and clear.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.disguise.DisguiseAppView;
import com.bridazo.test.module.appprotect.disguise.SlideBarView;
import com.bridazo.test.module.appprotect.fingerprint.FingerprintLockAppView;
import com.bridazo.test.module.appprotect.lockscreen.LockAppView;
import com.bridazo.test.module.appprotect.lockscreen.LockPageAboveDialogView;
import com.bridazo.test.module.appprotect.settings.IdentifyView;

import java.lang.reflect.Field;

public final class AppLockOverlayManager {

    /**
     * Obtained from the application context, so every overlay is added to and removed from this
     * one manager, whichever callback triggers it.
     */
    WindowManager windowManager;
    /**
     * Shared by the prompt and confirm dialogs. It is built lazily the first time either dialog is
     * shown and reused afterwards: wrap-content size, with the content behind dimmed to half.
     */
    WindowManager.LayoutParams dialogParams;
    private WindowManager.LayoutParams lockParams;
    /**
     * Inflated once in the constructor and reused for every showing; dismissLockView removes its
     * window but keeps the instance.
     */
    public LockAppView lockView;
    public IdentifyView identifyView;
    /**
     * Inflated anew for each showing and nulled after a successful removal; the dismiss method
     * only removes it while pending is set.
     */
    public LockPageAboveDialogView confirmDialog;
    public LockPageAboveDialogView promptDialog;

    /**
     * Receives the outcome of the lock flow: onPasswordVerified when an unlock completes, and
     * onPasswordReset when the confirm flow passes the identity check.
     */
    PasswordListener listener;
    private WindowManager.LayoutParams disguiseParams;
    /**
     * Created lazily by showLockPage and kept after dismissal; nameSet is cleared on removal and
     * decides whether the next showing must remove it first.
     */
    public DisguiseAppView disguiseView;

    /**
     * Builds the lock window parameters, inflates the lock view, wires its callbacks, then
     * registers languageObserver. That field's initializer runs before this body, so it is already
     * assigned at registration.
     */
    public AppLockOverlayManager(PasswordListener listener) {
        this.listener = listener;

        Context appContext = HSApplication.xv();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);

        lockParams = new WindowManager.LayoutParams();
        // Uses the overlay type on Android O and later and the older phone window type below it;
        // the disguise and identity windows use the same split.
        lockParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        lockParams.format = PixelFormat.RGBA_8888;
        lockParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // FLAG_NOT_FOCUSABLE keeps key focus with the app underneath, and FLAG_NOT_TOUCH_MODAL
            // lets touches outside the window pass through; the translucent bar flags are added
            // only on Lollipop and later.
            lockParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    lockParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
                    // Let the lock page extend into the display cutout area
                    Class<?> clazz = lockParams.getClass();
                    // The field is reached by reflection and set to 1; a missing or inaccessible
                    // field is only logged, and the window keeps its default cutout handling.
                    Field field = clazz.getDeclaredField("layoutInDisplayCutoutMode");
                    field.set(lockParams, 1);
                } catch (IllegalAccessException|NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        } else {
            lockParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        lockParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lockParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        lockParams.gravity = Gravity.TOP;


        // Inflated with the application context and no parent, since the view is attached directly
        // to the window manager.
        lockView = (LockAppView) View.inflate(appContext, R.layout.i9, null);
        lockView.setOnUnlockSuccessListener(new LockAppView.UnlockListener() {
            @Override
            public void onUnlockSettingsChanged() {
                // Any change to the unlock settings closes every overlay.
                dismissAll();
            }

            @Override
            public void runAfterUnlock(final Runnable runnable) {
                // Work that must follow an unlock is deferred behind a fresh identity check.
                showIdentifyView(runnable);
            }

            @Override
            public void onAppUnlocked(final String packageName) {
                // When the relock hint flag is set and the relock type is 1, the unlock is not
                // reported yet: a prompt dialog is shown, and PromptCallback reports it and closes
                // everything when OK is tapped. Otherwise the unlock is reported and all overlays
                // close at once.
                if (AppLockProvider.getNeedHintRelockAfterScreenOffValue()) {
                    AppLockProvider.setNeedHintRelockAfterScreenOffValue();
                    int relockType = AppLockProvider.getRelockType();
                    if (relockType == 1) {
                        // A prompt still attached from an earlier unlock is removed first, so the
                        // reference is not overwritten while its window is still attached.
                        if (promptDialog != null && promptDialog.pending.get()) {
                            dismissPromptDialog();
                        }
                        promptDialog = (LockPageAboveDialogView) View.inflate(HSApplication.xv(), R.layout.g6, null);
                        promptDialog.bindContent(HSApplication.xv().getString(R.string.ie),
                                HSApplication.xv().getString(R.string.id),
                                HSApplication.xv().getString(android.R.string.ok), null, new PromptCallback(AppLockOverlayManager.this, packageName));
                        if (dialogParams == null) {
                            dialogParams = new WindowManager.LayoutParams();
                            dialogParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                            dialogParams.format = PixelFormat.RGBA_8888;
                            dialogParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
                            dialogParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                            dialogParams.dimAmount = 0.5f;
                            dialogParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                            dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        }
                        try {
                            // If adding fails the callback returns here, so lock() is never called
                            // on a window that was not added.
                            windowManager.addView(promptDialog, dialogParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        promptDialog.lock();
                        return;
                    }
                }

                // Reached when no relock prompt is due: the unlock is reported first, then the
                // overlays close.
                listener.onPasswordVerified(packageName);
                dismissAll();

            }

            @Override
            public void onAppLockChanged(final String packageName) {
                // Uses the same replace-then-show pattern as the prompt dialog, but here both
                // buttons are wired to ConfirmCallback for this package.
                if (confirmDialog != null && confirmDialog.pending.get()) {
                    dismissConfirmDialog();
                }
                confirmDialog = (LockPageAboveDialogView) View.inflate(HSApplication.xv(), R.layout.g6, null);
                confirmDialog.bindContent(null, HSApplication.xv().getString(R.string.ic), HSApplication.xv().getString(R.string.ti),
                        HSApplication.xv().getString(R.string.e5), new ConfirmCallback(AppLockOverlayManager.this, packageName));
                if (dialogParams == null) {
                    dialogParams = new WindowManager.LayoutParams();
                    dialogParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    dialogParams.format = PixelFormat.RGBA_8888;
                    dialogParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
                    dialogParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    dialogParams.dimAmount = 0.5f;
                    dialogParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
                try {
                    windowManager.addView(confirmDialog, dialogParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                confirmDialog.lock();
            }
        });
        // Changes to either language preference key trigger languageObserver, so the text of any
        // visible overlay follows the new language.
        PrefsStore.registerObserver(HSApplication.xv(), languageObserver, "optimizer_setting_language", "PREF_KEY_LANGUAGE_COUNTRY");
    }

    /**
     * Removes each overlay in turn. Each dismiss method checks its own flag and catches its own
     * exceptions, so calling this with nothing shown does nothing, and one failed removal does not
     * stop the others.
     */
    public final void dismissAll() {
        dismissLockView();
        dismissDisguiseView();
        dismissIdentifyView();
        dismissPromptDialog();
        dismissConfirmDialog();
    }

    /**
     * Chooses the overlay from LockProcessor's current lock type: 801 shows the disguise view, 802
     * and 803 show the lock view, and any other value shows nothing.
     */
    final void showLockPage() {
        switch (LockProcessor.getInstance().getLockType()) {
            case 801: {
                final String appLabel = LockProcessor.getInstance().appLabel;
                if (disguiseView == null) {
                    createDisguiseView();
                }
                // A disguise that is still attached is removed before being re-added, because the
                // same view instance cannot be added to the window manager twice.
                if (disguiseView.nameSet.get()) {
                    dismissDisguiseView();
                }
                try {
                    // On failure the switch breaks before setAppName and the analytics event, so
                    // nothing is recorded for a window that did not appear.
                    windowManager.addView(disguiseView, disguiseParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }

                disguiseView.setAppName(appLabel);
                AnalyticsTracker.logEvent("DisguiseLock_PageCoverOnOtherApps_Viewed");
                break;
            }
            case 802:
            case 803: {
                // Showing is skipped while the lock view is already up, so repeated triggers
                // neither add it twice nor double-count it.
                if (lockView != null && lockView.isLockShown()) {
                    break;
                }
                try {
                    windowManager.addView(lockView, lockParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                // Per-showing state is reset only after the window was added: the intruder count
                // restarts at zero, and the lock style, label and package come from the current
                // lock request.
                lockView.shown.set(true);
                lockView.intruderCount = 0;
                lockView.lockType = AppLockProvider.getLockStyle();
                lockView.appName = LockProcessor.getInstance().appLabel;
                lockView.lockedPackageName = LockProcessor.getInstance().packageName;
                lockView.titleView.setText(lockView.appName);
                lockView.refreshLockMode();
                lockView.recreateMenuPopup();
                PrefsStore prefs = PrefsStore.getInstance(lockView.getContext(), "optimizer_app_lock_work");
                // Lifetime counter of lock page showings, kept in the same preferences file as the
                // uninstall counter.
                prefs.putInt("PREF_KEY_UNLOCK_SCREEN_SHOW_COUNT", prefs.getInt("PREF_KEY_UNLOCK_SCREEN_SHOW_COUNT", 0) + 1);
                // Showings over the package installer also advance the uninstall counter, which
                // UninstallLockPrefs stops writing once its stored value exceeds 3.
                if (TextUtils.equals("com.android.packageinstaller", lockView.lockedPackageName)) {
                    UninstallLockPrefs.setUninstallShowCount(HSApplication.xv(), UninstallLockPrefs.getUninstallShowCount(HSApplication.xv()) + 1);
                }
                AnalyticsTracker.startSession();
                AnalyticsTracker.logEventWithFlag("App_Started", true);
                AnalyticsTracker.logFirebaseEvent("App_Opened");
                AnalyticsTracker.logEventWithFlagAndParams("AppLock_PageUnlock_OnOtherApps_Viewed", true,
                        new String[]{"Format", "FloatWindow", "WithAccessibility", VendorPermissionHelper.isAccessibilityServiceEnabled() ? "Yes" : "No",
                        "NetworkStatus", NetworkUtils.isNetworkAvailable(HSApplication.xv()) ? "Yes" : "No", "LockedCount",
                        String.valueOf(AppLockProvider.getAllLockedAppCount()), "OSVersion", "" + Build.VERSION.SDK_INT});
                AnalyticsTracker.logFirebaseEventWithParams("PageUnlock", "AppLock_PageUnlock_OnOtherApps_Viewed", "",
                        "AppLock_OnOtherApps_Viewed_Format", "Activity", "AppLock_OnOtherApps_Viewed_WithAcc",
                        VendorPermissionHelper.isAccessibilityServiceEnabled() ? "Yes" : "No", "AppLock_OnOtherApps_Viewed_NetStatus",
                        NetworkUtils.isNetworkAvailable(HSApplication.xv()) ? "Yes" : "No", "AppLock_OnOtherApps_Viewed_Count",
                        String.valueOf(AppLockProvider.getAllLockedAppCount()), "AppLock_OnOtherApps_Viewed_OSVersion",
                        "" + Build.VERSION.SDK_INT);
                Analytics.logEvent("AppLock_PageUnlock_OnOtherApps_Viewed");
                AnalyticsEvents.logEvent("applock_pageunlock_onotherapps_viewed");
                // The package installer case ends here, so the recent-apps hint below never runs
                // for it.
                if (TextUtils.equals(lockView.lockedPackageName, "com.android.packageinstaller")) {
                    AnalyticsTracker.logEvent("LockUninstallation_Viewed");
                    break;
                }
                if (TextUtils.equals(lockView.lockedPackageName, "com.android.systemui")) {
                    // Show the recent apps hint only for the first few times
                    int recentShowCount = prefs.getInt("PREF_KEY_RECENT_APPS_LOCK_PAGE_SHOW_COUNT", 0);
                    // Example: with a stored count of 2 the toast shows and 3 is written; from
                    // then on the check fails and only the analytics event is logged.
                    if (recentShowCount < 3) {
                        Toast.makeText(HSApplication.xv(), HSApplication.xv().getString(R.string.a4q), Toast.LENGTH_LONG).show();
                        recentShowCount++;
                        prefs.putInt("PREF_KEY_RECENT_APPS_LOCK_PAGE_SHOW_COUNT", recentShowCount);
                    }
                    AnalyticsTracker.logEvent("Recent_Unlock_Viewed");
                }
                break;
            }
            default:
                break;
        }
    }



    /**
     * Removes the confirm dialog only while it is pending. A failed removal returns early and
     * leaves the reference and flag intact, so a later call can try again.
     */
    public final void dismissConfirmDialog() {
        if (confirmDialog != null && confirmDialog.pending.get()) {
            try {
                windowManager.removeViewImmediate(confirmDialog);
            } catch (SecurityException|IllegalStateException|IllegalArgumentException e) {
                e.printStackTrace();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            confirmDialog.unlock();
            confirmDialog = null;
        }
    }

    /**
     * Inflates the disguise view and builds its window parameters. A successful slide removes the
     * disguise and calls showLockPage again for the current lock type.
     */
    final void createDisguiseView() {
        disguiseView = (DisguiseAppView) View.inflate(HSApplication.xv(), R.layout.gh, null);
        disguiseView.setSlideSuccessfullyListener(new SlideBarView.SlideListener() {
            @Override
            public void onSlideCancel() {
            }

            @Override
            public void onSlideSuccess() {
                dismissDisguiseView();
                showLockPage();
                AnalyticsTracker.logEvent("DisguiseLock_PageCover_Unlock_Success");
            }

            @Override
            public void onSlideStart() {
            }
        });

        // Same full-screen, non-focusable layout as the lock window, without the system UI and
        // cutout settings the lock window applies on P and later.
        disguiseParams = new WindowManager.LayoutParams();
        disguiseParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        disguiseParams.format = PixelFormat.RGBA_8888;
        disguiseParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            disguiseParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            disguiseParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        disguiseParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        disguiseParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        disguiseParams.gravity = Gravity.TOP;
    }

    /**
     * Unlike the dialogs, the disguise view is not nulled after removal; clearing nameSet lets
     * showLockPage re-add it without removing it first.
     */
    public final void dismissDisguiseView() {
        if (disguiseView != null && disguiseView.nameSet.get()) {
            try {
                windowManager.removeViewImmediate(disguiseView);
            } catch (SecurityException|IllegalStateException|IllegalArgumentException e) {
                e.printStackTrace();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            disguiseView.nameSet.set(false);
        }
    }

    /**
     * Removes the prompt only while it is pending and nulls it after a successful removal; a
     * failed removal returns early and keeps the state.
     */
    public final void dismissPromptDialog() {
        if (promptDialog != null && promptDialog.pending.get()) {
            try {
                windowManager.removeViewImmediate(promptDialog);
            } catch (SecurityException|IllegalStateException|IllegalArgumentException e) {
                e.printStackTrace();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            promptDialog.unlock();
            promptDialog = null;
        }
    }

    /**
     * Puts one ad on the lock view when all of these hold: the view is shown without an ad,
     * AppLockPlacement does not exclude the locked package, and lock type 802 is not paired with
     * lock style 2. adShown is set only when pollAd returned an ad, so after a null poll a later
     * call can try again.
     */
    public final void refreshLockView() {
        if (lockView.isLockShown() && !lockView.adShown && !AppLockPlacement.getInstance().isExcludedPackage(lockView.lockedPackageName)
                && (LockProcessor.getInstance().getLockType() != 802 || lockView.lockType != 2)) {
            NativeAdWrapper ad = AppLockPlacement.getInstance().pollAd();
            if (ad != null) {
                lockView.showAd(ad);
                lockView.adShown = true;
            }
        }
    }

    /**
     * After removal the view is reset for reuse: the menu popup closes, any fingerprint scan is
     * cancelled and its fail count zeroed, verification is reset, and the ad container is emptied
     * and hidden.
     */
    public final void dismissLockView() {
        if (lockView != null && lockView.isLockShown()) {
            try {
                windowManager.removeViewImmediate(lockView);
            } catch (SecurityException|IllegalStateException|IllegalArgumentException e) {
                e.printStackTrace();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            lockView.shown.set(false);
            lockView.adShown = false;
            if (lockView.menuPopup != null) {
                lockView.menuPopup.popupWindow.dismiss();
            }
            if (lockView.fingerprintView != null) {
                FingerprintLockAppView.cancelScan();
                lockView.fingerprintFailCount = 0;
            }
            lockView.resetVerification();
            if (lockView.normalAdContainer != null) {
                lockView.normalAdContainer.removeAllViews();
                lockView.normalAdContainer.setVisibility(View.GONE);
            }
            // The analytics session started in showLockPage is ended only when the app itself is
            // not in the foreground.
            if (!AppState.getInstance().isInForeground()) {
                AnalyticsTracker.endSession();
            }
        }
    }

    /**
     * Catches every exception on removal and, like the dialogs, keeps the view and its showing
     * flag when removal fails.
     */
    public final void dismissIdentifyView() {
        if (identifyView != null && identifyView.showing.get()) {
            try {
                windowManager.removeViewImmediate(identifyView);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            identifyView.showing.set(false);
            identifyView = null;
        }
    }

    /**
     * Always builds a new identity view, replacing any one already showing. The runnable is
     * attached through IdentifyCallback, so it runs only after a successful identification.
     */
    void showIdentifyView(final Runnable runnable) {
        if (identifyView != null && identifyView.showing.get()) {
            dismissIdentifyView();
        }
        identifyView = (IdentifyView) View.inflate(HSApplication.xv(), R.layout.hf, null);
        identifyView.setOnIdentitySuccessListener(new IdentifyCallback(AppLockOverlayManager.this, runnable));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // These flags leave out FLAG_NOT_FOCUSABLE, unlike the lock and disguise windows, so
            // this window can take key focus.
            params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        try {
            windowManager.addView(identifyView, params);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // showing is set and start() is called only after the window was actually added.
        identifyView.showing.set(true);
        identifyView.start();

    }

    /**
     * Runs on the main looper because it touches views. It rebuilds the lock view's menu popup and
     * resets the disguise view's title and button text from resources in the current language.
     */
    public ContentObserver languageObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            if (lockView != null) {
                lockView.recreateMenuPopup();
            }
            if (disguiseView != null) {
                disguiseView.titleView.setText(HSApplication.xv().getResources().getString(R.string.iv, disguiseView.appName));
                disguiseView.homeButton.setText(disguiseView.getResources().getString(R.string.ti));
            }
        }
    };

    /**
     * Implemented by the owner of this manager to act on the outcome of the lock flow.
     */
    interface PasswordListener {
        void onPasswordVerified(String packageName);
        void onPasswordReset(String packageName);
    }

    /**
     * Handles the confirm dialog's buttons for the package whose lock changed; confirming needs a
     * fresh identity check before anything changes.
     */
    static final class ConfirmCallback implements LockPageAboveDialogView.LockPageActionListener {
        final AppLockOverlayManager manager;
        final String packageName;

        ConfirmCallback(final AppLockOverlayManager manager, final String packageName) {
            this.manager = manager;
            this.packageName = packageName;
        }

        @Override
        public final void onPositiveClick() {
            this.manager.dismissConfirmDialog();
            // Runs only after identification succeeds: the relock type becomes 1, the listener is
            // told of the reset, all overlays close and a toast is shown.
            this.manager.showIdentifyView(new Runnable() {
                @Override
                public final void run() {
                    AppLockProvider.setRelockType(1);
                    ConfirmCallback.this.manager.listener.onPasswordReset(ConfirmCallback.this.packageName);
                    ConfirmCallback.this.manager.dismissAll();
                    ToastUtils.showToast(HSApplication.xv().getString(R.string.bv));
                }
            });
        }

        @Override
        public final void onNegativeClick() {
            this.manager.dismissConfirmDialog();
        }
    }

    /**
     * The identity view is removed before the runnable runs, so a runnable that calls dismissAll
     * or shows another overlay finds it already gone; cancelling only removes the view.
     */
    static final class IdentifyCallback implements IdentifyView.IdentifyListener {
        final AppLockOverlayManager manager;
        final Runnable runnable;

        IdentifyCallback(final AppLockOverlayManager manager, final Runnable runnable) {
            this.manager = manager;
            this.runnable = runnable;
        }

        @Override
        public final void onIdentifySuccess() {
            this.manager.dismissIdentifyView();
            if (this.runnable != null) {
                this.runnable.run();
            }
        }

        @Override
        public final void onIdentifyCancelled() {
            this.manager.dismissIdentifyView();
        }
    }

    /**
     * Completes the unlock that onAppUnlocked deferred. The negative button does nothing, so the
     * prompt stays until OK is tapped or another path dismisses it.
     */
    static final class PromptCallback implements LockPageAboveDialogView.LockPageActionListener {
        final AppLockOverlayManager manager;
        final String packageName;

        PromptCallback(final AppLockOverlayManager manager, final String packageName) {
            this.manager = manager;
            this.packageName = packageName;
        }

        @Override
        public final void onNegativeClick() {
        }

        @Override
        public final void onPositiveClick() {
            this.manager.listener.onPasswordVerified(this.packageName);
            this.manager.dismissAll();
        }
    }

}
