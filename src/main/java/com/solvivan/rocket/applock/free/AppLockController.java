/*
 * Runs the app lock as a lazily created singleton. Turning it on, always on the main thread, wires
 * up a foreground-app monitor, a screen broadcast receiver, fingerprint and theme observers and a
 * lock-processor listener; turning it off undoes them and wipes the per-session unlock state. Each
 * foreground change is normalised and deduplicated, then passed through rate-alert prompts, the
 * relock-type grace rules, the active scene's selection and one-shot skips before LockProcessor
 * shows the lock for that package. Unlocks reported back through the processor listener feed the
 * grace state kept in preferences, which screen-off, a relock-type change or stopping clears. A
 * usage-access listener turns locking on or off as that permission is granted or withdrawn.
 */
package com.solvivan.rocket.applock.free;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.database.ContentObserver;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.fingerprint.FingerprintActivity;
import com.bridazo.test.module.appprotect.intruderselfie.IntruderAlertActivity;
import com.bridazo.test.module.appprotect.lockscreen.LockAppActivity;
import com.bridazo.test.module.appprotect.lockscreen.LockAppView;
import com.bridazo.test.module.appprotect.recommendrule.external.ExternalAppLockRateAlertActivity;
import com.bridazo.test.module.appprotect.recommendrule.external.ExternalNewRateAlertActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppLockController {

    /**
     * Written once under the class lock in getInstance; volatile so other threads see the fully
     * built controller.
     */
    private static volatile AppLockController instance;
    /**
     * Opened in the constructor on the "optimizer_app_lock_work" store; holds the relock grace
     * list, the single grace package, per-package toast counters and the relock-hint flag.
     */
    public PrefsStore preferences;
    /**
     * When true at the moment usage access is granted, the usage listener briefly exempts the
     * system settings app and reopens MainActivity; SettingsUnlockResetTask sets it back to false.
     */
    public AtomicBoolean settingsUnlockPending = new AtomicBoolean();
    /**
     * Guard that lets startAppLock and stopAppLock run their bodies only once per on/off
     * transition.
     */
    public AtomicBoolean enabled = new AtomicBoolean();
    /**
     * One-shot skips checked just before locking. The next foreground package equal to
     * skipPackageName, or whose lower-cased name contains skipKeyword, is not locked, and that
     * field is reset to an empty string. skipKeyword must itself be lower case to match.
     */
    public String skipKeyword;
    public String skipPackageName;
    /**
     * Copied from AppLockProvider at start and set by setRelockType. With 1, unlocked packages
     * stay open until screen off. With 2, only the last unlocked package stays open, until another
     * package comes to the front. Any other value gives no grace.
     */
    public int relockType;
    /**
     * Packages named by remote config (AvoidLockWhileCall) that are left unlocked while
     * DeviceUtils.isAvoidLockEnabled() holds; refilled on each start.
     */
    public List<String> avoidLockPackages = new ArrayList<>();
    /**
     * Packages skipped by both the foreground path and the user-present path; emptied on stop.
     */
    public final Set<String> unlockedPackages = new HashSet<>();
    /**
     * Last normalised foreground package, used to drop repeated reports of the same package; it is
     * updated even when that package then ends up not locked.
     */
    private String lastForegroundPackage;
    /**
     * Unlock time per package, recorded only for relock type 2 and only before the relock hint has
     * been shown; read by checkRelockHint.
     */
    private Map<String, Long> lastUnlockTimes = new ConcurrentHashMap<>();
    /**
     * How many times the grace toast may show per package under relock type 1; read from remote
     * config at start.
     */
    public int unlockToastAmount;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Notified at the end of each start and each stop.
     */
    public AppLockListener listener;
    /**
     * Keeps registerUsageAccessListener from registering the same listener twice.
     */
    private AtomicBoolean usageListenerRegistered = new AtomicBoolean();
    /**
     * Registered only when fingerprint is usable at start; null otherwise and after stop.
     */
    private ContentObserver fingerSwitchObserver;
    /**
     * Receives each foreground package and class from ForegroundAppMonitor and decides whether to
     * lock it; it is the monitor's listener only between start and stop.
     */
    private ForegroundAppMonitor.ForegroundAppListener foregroundListener = new ForegroundAppMonitor.ForegroundAppListener() {
        @Override
        public void onForegroundChanged(String pkg, String cls) {
            // System UI variants are folded into one name so that deduplication, scene checks and
            // lock colour treat them alike. Installer packages are folded too, but only the
            // screens DeviceUtils selects are considered at all.
            if (DeviceUtils.isSystemUiPackage(pkg)) {
                pkg = "com.android.systemui";
            } else if (DeviceUtils.isPackageInstallerPackage(pkg)) {
                if (!DeviceUtils.shouldRedirectInstaller(pkg, cls)) {
                    return;
                }
                pkg = "com.android.packageinstaller";
            }
            // Changes are dropped while setIgnoreForegroundChanges holds the flag, and when the
            // package equals the previous one, so an app stays one lock decision until another app
            // comes up.
            if (!ignoreForegroundChanges.get() && !TextUtils.equals(lastForegroundPackage, pkg)) {
                lastForegroundPackage = pkg;
                // True when the lock screen is up and our own app came to the front
                boolean lockScreenOnOwnApp = LockProcessor.getInstance().needsLockScreen();
                // If the lock screen activity is needed and our own package is in front, that is
                // the lock screen itself and the flag stays true. Any other package sends the lock
                // activity's task to the back and lets the rest run.
                if (lockScreenOnOwnApp) {
                    if (TextUtils.equals(pkg, HSApplication.xv().getPackageName())) {
                        lockScreenOnOwnApp = true;
                    } else {
                        if (LockProcessor.getInstance().lockActivity != null) {
                            LockProcessor.getInstance().lockActivity.moveTaskToBack(true);
                        }
                        lockScreenOnOwnApp = false;
                    }
                } else {
                    // With no lock screen pending, leftover overlay views are dismissed. Views
                    // must be touched on the main thread, so other threads post an
                    // OverlayDismisser instead.
                    if (ThreadUtils.isMainThread()) {
                        if (LockProcessor.getInstance().lockView != null) {
                            LockProcessor.getInstance().lockView.dismissAll();
                        }
                    } else {
                        LockProcessor.getInstance().mainHandler
                            .post(new LockProcessor.OverlayDismisser(LockProcessor.getInstance()));
                    }
                }
                if (!lockScreenOnOwnApp) {
                    // Opening two particular file managers is counted for analytics.
                    if ("com.estrongs.android.pop".equalsIgnoreCase(pkg)) {
                        AnalyticsTracker.logEvent("ESFileManager_Open");
                    } else if ("com.asus.filemanager".equalsIgnoreCase(pkg)) {
                        AnalyticsTracker.logEvent("FileManager_Open");
                    }

                    // Granted permissions are logged only while TimeUtils.isExpired reports the
                    // stored record time as not expired; the stamp is then moved to now.
                    PrefsStore prefs = preferences;
                    if (prefs != null) {
                        long lastSave = prefs.getLong("PREF_KEY_LAST_SAVE_PERMISSIONS_RECORD_TIME", 0L);
                        if (!TimeUtils.isExpired(lastSave)) {
                            if (VendorPermissionHelper.hasUsageStatsAccess()) {
                                AnalyticsTracker.logEvent("UsageAccess_Authorized");
                                AnalyticsTracker.logFirebaseEventWithParams("External", "UsageAccess_Authorized", "");
                                AutopilotEventTracker.logEvent("usage_access_authorized");
                            }
                            if (FloatWindowPermission.isOverlayPermitted()) {
                                AnalyticsTracker.logEvent("Floating_Window_Authorized");
                                AnalyticsTracker.logFirebaseEventWithParams("External", "Floating_Window_Authorized", "");
                                AutopilotEventTracker.logEvent("floating_window_authorized");
                            }
                            if (VendorPermissionHelper.isAccessibilityServiceEnabled()) {
                                AnalyticsTracker.logEvent("Accessibility_Authorized");
                                AnalyticsTracker.logFirebaseEventWithParams("External", "Accessibility_Authorized", "");
                                AutopilotEventTracker.logEvent("accessibility_authorized");
                            }
                            prefs.putLong("PREF_KEY_LAST_SAVE_PERMISSIONS_RECORD_TIME", System.currentTimeMillis());
                        }
                    }

                    // Regular rate alert first, then the confirm-style rate alert
                    boolean showRateAlert;
                    // Regular alert: a configured maximum of 0 disables it, and it stops once the
                    // show count exceeds the maximum. For example, with max 3 it can still show at
                    // a count of 3 but not at 4.
                    int max = RemoteConfig.getInt(3, new String[]{"Application", "Modules", "RateAlert", "AppLock"});
                    if (max == 0 || RateAlertPrefs.getShowTimes() > max) {
                        showRateAlert = false;
                    } else {
                        boolean canRate;
                        // Rating is not asked when offline, once the user has gone to the store or
                        // rated, or when the last show time is reported as expired.
                        if (!CommonUtils.isNetworkConnected()) {
                            canRate = false;
                        } else if (PrefsStore
                            .getPrefs(HSApplication.xv(), "optimizer_rate_alert")
                            .getBoolean("PREF_KEY_USER_HAVE_JUMP_TO_GOOGLE_PLAY", false)) {
                            canRate = false;
                        } else if (PrefsStore
                            .getPrefs(HSApplication.xv(), "optimizer_rate_alert")
                            .getBoolean("PREF_KEY_USER_HAVE_RATED", false)) {
                            canRate = false;
                        } else if (TimeUtils.isExpired(PrefsStore
                            .getPrefs(HSApplication.xv(), "optimizer_rate_alert")
                            .getLong("PREF_KEY_RATE_ALERT_SHOW_LAST_TIME", 0L))) {
                            canRate = false;
                        } else {
                            Locale locale = HSApplication.xv().getResources().getConfiguration().locale;
                            if (locale != null) {
                                TextUtils.isEmpty(locale.getCountry());
                            }
                            canRate = true;
                        }
                        // The alert also needs at least two successful unlocks, lockEnabled left
                        // set by the last unlock, and a foreground package that ProcessNameFilter
                        // accepts.
                        showRateAlert = canRate
                            && LockProcessor.getInstance().getUnlockSuccessCount() >= 2
                            && LockProcessor.getInstance().lockEnabled
                            && ProcessNameFilter.isFilteredPackage(pkg);
                    }
                    if (!showRateAlert) {
                        // Confirm-style fallback: needs the confirmed flag, the confirm alert not
                        // yet viewed and getInstalledDays of at least 3 (3 - 1 >= 2), plus the
                        // same lockEnabled and package checks.
                        showRateAlert = RateAlertUtils.isRateConfirmed()
                            && !PrefsStore.getPrefs(HSApplication.xv(), "optimizer_rate_alert")
                                .getBoolean("PREF_KEY_IS_CONFIRM_RATE_AlERT_VIEWED", false)
                            && InstallDaysUtils.getInstalledDays(HSApplication.xv()) - 1 >= 2
                            && LockProcessor.getInstance().lockEnabled
                            && ProcessNameFilter.isFilteredPackage(pkg);
                    }

                    if (showRateAlert) {
                        // On one Build.BRAND, or without overlay permission, the alert is an
                        // activity started through a PendingIntent; otherwise RateDialogShowTask
                        // is posted to the main thread.
                        if ("vivo".equalsIgnoreCase(Build.BRAND) || !FloatWindowPermission.isOverlayPermitted()) {
                            Intent intent;
                            // Either of two RateAlertUtils switches selects the newer alert
                            // activity.
                            if (RateAlertUtils.isAddFilterEnabled() || RateAlertUtils.isNewEmojiEnabled()) {
                                intent = new Intent(HSApplication.xv(),
                                    ExternalNewRateAlertActivity.class);
                            } else {
                                intent = new Intent(HSApplication.xv(),
                                    ExternalAppLockRateAlertActivity.class);
                            }

                            intent.addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            PendingIntent pending = PendingIntent.getActivity(HSApplication.xv(), 0, intent, 0);
                            try {
                                pending.send();
                            } catch (PendingIntent.CanceledException ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            new Handler(Looper.getMainLooper()).post(new RateDialogShowTask());
                        }
                    }

                    if (!TextUtils.isEmpty(pkg)) {

                        // Relock grace: type 1 skips packages in the ";" list until screen off,
                        // and type 2 skips the one package unlocked last.
                        switch (relockType) {
                            case 1:
                                String doNotLockPkgs = preferences
                                    .getString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "");

                                // The ";"-joined list is split, so only a listed package matches
                                // ("com.a" is not found in "com.ab;com.c").
                                if (!Arrays.asList(doNotLockPkgs.split(";")).contains(pkg)) {
                                    break;
                                }

                                // Per-package counter, set to 0 by addDoNotLockPackage. The toast
                                // shows while it is below unlockToastAmount; with an amount of 3
                                // it shows on the first three returns (counts 0, 1, 2). The
                                // counter keeps growing after that.
                                int times = preferences.getInt(pkg, 0);
                                if (times < unlockToastAmount) {
                                    Toast dismissToast = new Toast(HSApplication.xv());
                                    dismissToast.setView(
                                        View.inflate(HSApplication.xv(), R.layout.mc, null));
                                    dismissToast.setDuration(Toast.LENGTH_SHORT);
                                    dismissToast.show();
                                }

                                preferences.putInt(pkg, times + 1);
                                return;
                            case 2:
                                String packageNameDoNotLock = preferences.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", "");
                                // Still the grace package, so no lock. Any other package ends the
                                // grace by clearing the name, so going back to the earlier app
                                // locks it again.
                                if (TextUtils.equals(packageNameDoNotLock, pkg)) {
                                    return;
                                }

                                preferences.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", "");
                                break;
                            default:
                                break;
                        }

                        boolean showProtectPage = false;
                        SceneManager manager = SceneManager.getInstance();
                        String currentScene = manager.getCurrentScene();
                        // Which packages are protected depends on the active scene. The default
                        // scene uses the provider's locked list. "Lock all" protects everything
                        // except our own package and filtered packages other than settings. Any
                        // other scene's stored string must contain the package in double quotes.
                        if (TextUtils.equals("Default_-1", currentScene)) {
                            showProtectPage = AppLockProvider.isAppLocked(pkg);
                        } else if (TextUtils.equals("Lock all_-1", currentScene)) {
                            if (ProcessNameFilter.isFilteredPackage(pkg) && !TextUtils
                                .equals("com.android.settings", pkg)) {
                                showProtectPage = false;
                            } else {
                                showProtectPage = !TextUtils.equals(pkg, HSApplication.xv().getPackageName());
                            }
                        } else {
                            String selected = manager.prefs.getString(currentScene, "");
                            // The quotes make the match exact: "com.a" in quotes is not found in a
                            // string holding "com.ab" in quotes.
                            if (!selected.isEmpty() && selected.contains("\"" + pkg + "\"")) {
                                showProtectPage = true;
                            } else {
                                showProtectPage = false;
                            }
                        }

                        // Clearing lockEnabled on an unprotected app blocks both rate alerts until
                        // the next unlock sets it again.
                        if (!showProtectPage) {
                            LockProcessor.getInstance().lockEnabled = false;
                            return;
                        }

                        // System UI is locked only when an overlay can be drawn.
                        if (TextUtils.equals(pkg, "com.android.systemui") && !FloatWindowPermission.isOverlayPermitted()) {
                            return;
                        }

                        if (TextUtils.equals(pkg, skipPackageName)) {
                            skipPackageName = "";
                            return;
                        }

                        if (!TextUtils.isEmpty(skipKeyword)) {
                            if (pkg.toLowerCase().contains(skipKeyword)) {
                                skipKeyword = "";
                                return;
                            }
                        }

                        // Packages listed here, or in avoidLockPackages while avoid-lock is on,
                        // are left open.
                        if (unlockedPackages.contains(pkg)) {
                            return;
                        }

                        if (DeviceUtils.isAvoidLockEnabled() && avoidLockPackages.contains(pkg)) {
                            return;
                        }
                        String name;
                        // System UI and the installer get fixed resource names. Other packages
                        // need an ApplicationInfo and a non-empty label, or no lock is shown.
                        if (TextUtils.equals("com.android.systemui", pkg)) {
                            name = HSApplication.xv().getString(R.string.a3y);
                        } else if (TextUtils.equals("com.android.packageinstaller", pkg)) {
                            name = HSApplication.xv().getString(R.string.cl);
                        } else {
                            ApplicationInfo info = AppNameProvider.AppInfoProvider
                                .getInstance().getAppInfo(pkg);
                            if (info == null) {
                                return;
                            }

                            name = AppNameProvider.AppInfoProvider.getInstance()
                                .getAppName(info);
                        }

                        if (TextUtils.isEmpty(name)) {
                            return;
                        }

                        // Locks with a colour derived from the package, then checks whether a
                        // quick relock should raise the relock-type hint.
                        LockProcessor.getInstance().lockApp(name, pkg, getLockScreenColor(pkg));
                        checkRelockHint(pkg);
                    }
                }
            }
        }
    };
    /**
     * Reacts to the screen broadcasts registered in startAppLock. ACTION_SCREEN_ON matches neither
     * branch, so only user-present and screen-off do any work.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Intent.ACTION_SCREEN_ON.equals(intent.getAction()) &&
                Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                boolean needsLock = LockProcessor.getInstance().needsLockScreen();

                // The fingerprint activity is launched only when no lock screen is needed and both
                // screenOff and overlayAllowed are true.
                if (!(needsLock || !LockProcessor.getInstance().screenOff
                    || !LockProcessor.getInstance().overlayAllowed)) {
                    FingerprintActivity.launch();
                    FingerprintLockManager.getInstance().checkFingerprintActivity();
                }

                // After the device is unlocked, the current foreground package is locked at once
                // if it is in the locked list, without the foreground listener's relock grace,
                // scene and skip checks.
                ForegroundPackageTracker.Initializer.start();
                String pkg = ForegroundPackageTracker.getCurrentPackage();
                if (!TextUtils.isEmpty(pkg)) {
                    if (AppLockProvider.isAppLocked(pkg)) {
                        if (DeviceUtils.isAvoidLockEnabled() && avoidLockPackages.contains(pkg)) {
                            return;
                        }
                        ApplicationInfo info = AppNameProvider.AppInfoProvider.getInstance().getAppInfo(pkg);
                        if (info == null) {
                            return;
                        }

                        String name = AppNameProvider.AppInfoProvider.getInstance().getAppName(info);
                        if (TextUtils.isEmpty(name)) {
                            return;
                        }

                        LockProcessor.getInstance().lockApp(name, pkg, getLockScreenColor(pkg));
                        checkRelockHint(pkg);
                    }
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // Screen off re-arms the overlay and dismissed flags and ends all relock grace:
                // type 1 drops every listed package's counter and then the list, and type 2 drops
                // the single package.
                LockProcessor.getInstance().overlayAllowed = true;
                LockProcessor.getInstance().dismissed = false;
                switch (relockType) {
                    case 1:
                        String doNotLockStrs = preferences.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "");
                        List<String> packages = new ArrayList<>(Arrays.asList(doNotLockStrs.split(";")));
                        for (String pkg : packages) {
                            preferences.remove(pkg);
                        }
                        preferences.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "");
                        break;
                    case 2:
                        preferences.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", "");
                        break;
                    default:
                        break;
                }
            }

        }
    };
    /**
     * Follows the usage-access permission: a grant turns locking on and a revoke turns it off.
     */
    private UsageAccessMonitor.UsageAccessListener usageAccessListener = new UsageAccessMonitor.UsageAccessListener() {
        @Override
        public void onAccessChanged(boolean available) {
            if (available) {
                turnOnAppLock();
                AppLockProvider.setHaveBeenGivenUsageAccessPermission();
                // While settingsUnlockPending is set, the settings app is left unlocked for 6000
                // ms and MainActivity is brought to the front in a new task.
                if (settingsUnlockPending.get()) {
                    AppLockProvider
                        .startIgnoreLockOnApp(
                            "com.android.settings");
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppLockProvider
                                .stopIgnoreLockOnApp(
                                    "com.android.settings");
                        }
                    }, 6000L);
                    HSApplication.xv().startActivity(new Intent(HSApplication.xv(), MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
                AnalyticsTracker.logEventWithPairs("UsageAccess_Enabled", new String[]{"From", "AppLock"});
                AnalyticsTracker.logFirebaseEventWithParams("Guide", "UsageAccess_Enabled", "");
            } else {
                turnOffAppLock();
            }
        }
    };

    /**
     * Set by setIgnoreForegroundChanges and cleared again 900 ms after being set.
     */
    private AtomicBoolean ignoreForegroundChanges = new AtomicBoolean();

    /**
     * Dominant icon colour per package, where 0 means no bitmap icon. A concurrent map, because
     * the start thread fills it while the foreground path reads it.
     */
    private Map<String, Integer> packageColorCache = new ConcurrentHashMap<>();

    /**
     * Locking is wired up only when a password is set and at least one app is locked. It starts at
     * once only if usage access is already granted; otherwise the usage listener starts it later.
     */
    private AppLockController() {
        StringBuilder sb = new StringBuilder();
        sb.append("AppLockController() Structure isMainThread = ");
        sb.append(ThreadUtils.isMainThread());
        preferences = PrefsStore.openPrefs(HSApplication.xv(), "optimizer_app_lock_work");
        if (AppLockProvider.isPasswordAlreadySet() && AppLockProvider.getAllLockedAppCount() > 0) {
            registerUsageAccessListener();
            if (!VendorPermissionHelper.lacksUsageStatsAccess()) {
                turnOnAppLock();
            }
        }
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from building two controllers.
     */
    public static AppLockController getInstance() {
        if (instance == null) {
            synchronized (AppLockController.class) {
                if (instance == null) {
                    instance = new AppLockController();
                }
            }
        }

        return instance;
    }

    /**
     * Must run on the main thread (see turnOnAppLock). That keeps the get/set on enabled free of
     * races, and repeat calls do nothing.
     */
    private void startAppLock() {
        if (!enabled.get()) {
            enabled.set(true);
            AppLockProvider.setIsTurnOnAppLocker(true);
            // The first turn-on time is kept, since it is written only while still 0.
            if (AppLockProvider.getTurnOnAppLockerTime() == 0L) {
                AppLockProvider.setTurnOnAppLockerTime(System.currentTimeMillis());
            }
            relockType = AppLockProvider.getRelockType();
            unlockToastAmount = RemoteConfig.getInt(3, new String[]{"Application", "Modules", "AppLock", "UnlockToastOnOtherAppAmount"});
            avoidLockPackages.clear();
            avoidLockPackages.addAll(AppConfigList.getInstance()
                    .getList(new String[]{"Application", "Modules", "AppLock", "AvoidLockWhileCall"}));
            // A fresh overlay manager is made on each start, and its password results go back to
            // LockProcessor; stop dismisses it and nulls it.
            LockProcessor.getInstance().lockView = (new AppLockOverlayManager(
                new LockProcessor.PasswordResultListener(LockProcessor.getInstance())));
            // Fingerprint state is read only when fingerprint is usable; the observer then follows
            // later switch changes through the content URI.
            if (FingerprintUtils.isFingerprintUsable()) {
                LockProcessor.getInstance().screenOff =
                    FingerprintUtils.isFingerprintLockActive();
                if (LockProcessor.getInstance().screenOff) {
                    FingerprintLockManager.getInstance();
                }

                fingerSwitchObserver = new LockProcessor.FingerprintSwitchObserver(LockProcessor.getInstance(), new Handler());
                HSApplication.xv().getContentResolver()
                        .registerContentObserver(AppLockProvider
                            .buildContentUri(HSApplication.xv(),
                                "PATH_FINGER_SWITCH"), false,
                            fingerSwitchObserver);
            }

            if (AppLockProvider.getHaveActivatedDisguiseFeature()) {
                LockProcessor.getInstance().onScreenOff();
            }

            // Every unlock or lock reported by the processor adds the package to the relock grace
            // for the current type.
            LockProcessor.getInstance().listener = new LockProcessor.LockProcessorListener() {
                @Override
                public void onUnlock(String pkg) {
                    if (!TextUtils.isEmpty(pkg)) {
                        addDoNotLockPackage(pkg);
                        LockProcessor.getInstance().lockEnabled = true;
                        // With intruder lock on and more than one successful unlock,
                        // IntruderAlertActivity opens for the package.
                        if (AppLockProvider.isIntruderLockEnabled() &&
                            LockProcessor.getInstance().getUnlockSuccessCount() > 1) {
                            HSApplication.xv().startActivity(new Intent(
                                HSApplication.xv(),
                                IntruderAlertActivity.class)
                                .putExtra("INTENT_EXTRA_KEY_PROTECTED_APP_PACKAGE_NAME", pkg)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        // Unlock times are tracked only for type 2, and only until the relock hint
                        // has been shown once.
                        if (relockType == 2 &&
                            !preferences.getBoolean(
                                "PREF_KEY_HAVE_POP_HINT_CHANGE_RELOCK_TYPE_TO_SCREEN_OFF_DIALOG", false)) {
                            lastUnlockTimes.put(pkg, System.currentTimeMillis());
                        }
                    }
                }

                @Override
                public void onLock(String pkg) {
                    addDoNotLockPackage(pkg);
                }
            };

            AppLockThemeManager themeManager = AppLockThemeManager.getInstance();
            new StringBuilder("AppLockThemeManager startAndUpdateThemeResource() appLockThemePackageName IS ")
                    .append(themeManager.themeInfo.packageName);
            // Theme observers are created here and unregistered in stopAppLock; the saved theme is
            // applied when its package is valid.
            themeManager.themeObserver = new ThemeObserver(themeManager, new Handler(Looper.getMainLooper()));
            PrefsStore.registerObserver(HSApplication.xv(), themeManager.themeObserver,
                    "optimizer_app_lock_theme", "PREF_KEY_APP_LOCK_THEME_PACKAGE_NAME");
            themeManager.packageObserver = new PackageObserver(themeManager, new Handler());
            HSApplication.xv().getContentResolver()
                    .registerContentObserver(AppLockProvider.getLockStyleChangedUri(), true, themeManager.packageObserver);
            if (ThemeUtils.isValidThemePackage(themeManager.themeInfo.packageName)) {
                themeManager.applyTheme(themeManager.themeInfo.packageName);
            }

            // The receiver is registered once per start and unregistered by stopAppLock; the
            // enabled guard keeps those two calls paired.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            HSApplication.xv().registerReceiver(screenReceiver, filter);
            ForegroundAppMonitor.getInstance().listener = foregroundListener;
            // The polling interval comes from the autopilot topic config; the monitor is started,
            // and later stopped, under this class name.
            long loop_time = (long) AutopilotTopicConfig.getValue("topic-767988wok", "loop_time");
            ForegroundAppMonitor.getInstance().start(loop_time, AppLockController.class.getName());
            if (listener != null) {
                listener.onAppLockStarted();
            }

            (new Thread(new Runnable() {
                @Override
                public void run() {
                    // Icon colours of all locked apps are computed off the main thread, so the
                    // first lock need not decode icons; packages already cached are skipped.
                    for (String pkg : AppLockProvider.getAllLockedAppList()) {
                        if (!packageColorCache.containsKey(pkg)) {
                            loadPackageColor(pkg);
                        }
                    }
                }
            })).start();
        }
    }

    /**
     * Undoes startAppLock when enabled and runs on the main thread through turnOffAppLock. The
     * monitor is stopped and the receiver unregistered first, so no new lock starts while views
     * are torn down.
     */
    private void stopAppLock() {
        if (enabled.get()) {
            enabled.set(false);
            AppLockProvider.setIsTurnOnAppLocker(false);
            ForegroundAppMonitor.getInstance().stop(AppLockController.class.getName());
            ForegroundAppMonitor monitor = ForegroundAppMonitor.getInstance();
            // The monitor's listener is cleared only if it is still ours.
            if (monitor.listener == foregroundListener) {
                monitor.listener = null;
            }
            HSApplication.xv().unregisterReceiver(screenReceiver);

            LockProcessor processor = LockProcessor.getInstance();
            // An open lock activity is finished with no enter animation and then forgotten.
            if (processor.lockActivity != null) {
                LockAppActivity activity = processor.lockActivity;
                activity.isShowing = false;
                activity.overridePendingTransition(0, R.anim.a9);
                activity.finish();
                processor.lockActivity = null;
            }
            if (processor.lockView != null) {
                AppLockOverlayManager overlayManager = processor.lockView;
                PrefsStore.unregisterObserver(HSApplication.xv(), overlayManager.languageObserver);
                // The lock view's images, verification, camera and ad resources are released
                // before the reference is dropped.
                if (overlayManager.lockView != null) {
                    overlayManager.dismissLockView();
                    LockAppView view = overlayManager.lockView;
                    if (view.backgroundView != null) {
                        view.backgroundView.setBackground(null);
                        view.backgroundView.setBackgroundColor(view.backgroundColor);
                    }
                    if (view.appIconView != null) {
                        view.appIconView.setImageDrawable(null);
                    }
                    if (view.lockIcon != null) {
                        view.lockIcon.setImageDrawable(null);
                    }
                    LockAppView releasedView = overlayManager.lockView;
                    if (releasedView.fingerprintView != null) {
                        releasedView.fingerprintView.releaseAds();
                    }
                    releasedView.resetVerification();
                    if (releasedView.snapSurface != null) {
                        releasedView.snapSurface.releaseCamera();
                    }
                    if (releasedView.presentationPanel != null) {
                        releasedView.presentationPanel.releaseAd();
                    }
                    overlayManager.lockView = null;
                }
                if (overlayManager.identifyView != null) {
                    overlayManager.dismissIdentifyView();
                    overlayManager.identifyView = null;
                }
                if (overlayManager.disguiseView != null) {
                    overlayManager.dismissDisguiseView();
                    overlayManager.disguiseView = null;
                }
                if (overlayManager.confirmDialog != null) {
                    overlayManager.dismissConfirmDialog();
                    overlayManager.confirmDialog = null;
                }
                if (overlayManager.promptDialog != null) {
                    overlayManager.dismissPromptDialog();
                    overlayManager.promptDialog = null;
                }
                processor.lockView = null;
            }

            // The fingerprint manager and its switch observer are reset so that a later start
            // rebuilds them.
            FingerprintLockManager.resetInstance();
            if (fingerSwitchObserver != null) {
                HSApplication.xv().getContentResolver().unregisterContentObserver(fingerSwitchObserver);
                fingerSwitchObserver = null;
            }

            AppLockThemeManager themeManager = AppLockThemeManager.getInstance();
            themeManager.themeInfo.reset();
            if (themeManager.packageObserver != null) {
                HSApplication.xv().getContentResolver().unregisterContentObserver(themeManager.packageObserver);
            }
            if (themeManager.themeObserver != null) {
                HSApplication.xv().getContentResolver().unregisterContentObserver(themeManager.themeObserver);
            }

            // Session state is wiped, including the persisted grace list and its counters, so the
            // next start locks every protected app again.
            unlockedPackages.clear();
            packageColorCache.clear();
            lastUnlockTimes.clear();
            preferences.remove("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME");
            String doNotLockStrs = preferences.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "");
            List<String> packages = new ArrayList<>(Arrays.asList(doNotLockStrs.split(";")));
            for (String pkg : packages) {
                preferences.remove(pkg);
            }
            preferences.remove("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES");
            if (listener != null) {
                listener.onAppLockStopped();
            }

        }
    }

    /**
     * Returns the cached colour, or computes and caches the dominant colour of a bitmap icon.
     * Other or missing icons cache 0 so they are not looked up again, and getLockScreenColor
     * treats a cached 0 as no colour.
     */
    private int loadPackageColor(String pkg) {
        if (packageColorCache.containsKey(pkg)) {
            return packageColorCache.get(pkg);
        } else {
            Drawable icon = AppIconUtils.getAppIcon(pkg);
            if (icon != null && icon instanceof BitmapDrawable) {
                int color = DeviceUtils.getDominantColor(((BitmapDrawable) icon).getBitmap());
                packageColorCache.put(pkg, color);
                return color;
            } else {
                packageColorCache.put(pkg, 0);
                return 0;
            }
        }
    }

    /**
     * Changing the type drops every grace entry of both kinds, so nothing unlocked under the old
     * rule stays open.
     */
    public final void setRelockType(int type) {
        relockType = type;
        preferences.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", "");
        String doNotLockStrs = preferences.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "");
        List<String> packages = new ArrayList<>(Arrays.asList(doNotLockStrs.split(";")));
        for (String pkg : packages) {
            preferences.remove(pkg);
        }

        preferences.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "");
    }

    /**
     * Type 1 appends the package to the ";" list, once per package, and resets its toast counter
     * to 0. Type 2 replaces the single grace package, and other types store nothing. Because
     * "".split(";") yields one empty string, the first add to an empty list stores ";com.x" for
     * package com.x.
     */
    public final void addDoNotLockPackage(String pkg) {
        switch (relockType) {
            case 1:
                String doNotLockStrs = preferences.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "");
                List<String> packages = new ArrayList<>(Arrays.asList(doNotLockStrs.split(";")));
                if (!packages.contains(pkg)) {
                    packages.add(pkg);
                    String resultStr = TextUtils.join(";", packages);
                    preferences.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", resultStr);
                    preferences.putInt(pkg, 0);
                }
                break;
            case 2:
                preferences.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", pkg);
                break;
            default:
                break;
        }
    }

    /**
     * True ignores foreground changes for about 900 ms, after which a posted task clears the flag.
     * False clears it at once but does not cancel a reset already posted.
     */
    public final void setIgnoreForegroundChanges(boolean ignore) {
        ignoreForegroundChanges.set(ignore);
        if (ignore) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ignoreForegroundChanges.set(false);
                }
            }, 900L);
        }
    }

    /**
     * startAppLock touches views and the enabled flag, so it always runs on the main thread and is
     * posted there when called from elsewhere.
     */
    public final void turnOnAppLock() {
        StringBuilder sb = new StringBuilder();
        sb.append("AppLockController turnOnAppLock() isMainThread = ");
        sb.append(ThreadUtils.isMainThread());
        if (ThreadUtils.isMainThread()) {
            startAppLock();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    startAppLock();
                }
            });
        }

    }

    /**
     * Applies only to relock types other than 1, and only until the hint flag is stored. A relock
     * within the configured minutes of the last unlock sets unlockFlag, clears all unlock times
     * and marks the hint as shown; with an interval of 2, the window is 120000 ms.
     */
    public final void checkRelockHint(String pkg) {

        if (relockType != 1) {
            if (!preferences
                .getBoolean(
                    "PREF_KEY_HAVE_POP_HINT_CHANGE_RELOCK_TYPE_TO_SCREEN_OFF_DIALOG", false)) {
                if (!lastUnlockTimes.containsKey(pkg)) {
                    return;
                }

                long time = lastUnlockTimes.get(pkg);
                if (System.currentTimeMillis() - time <= RemoteConfig.getInt(2, new String[]{"Application", "Modules", "AppLock", "AlertFrequencyInterval"}) * 60000L) {
                    LockProcessor.getInstance().unlockFlag = true;
                    lastUnlockTimes.clear();
                    preferences.putBoolean("PREF_KEY_HAVE_POP_HINT_CHANGE_RELOCK_TYPE_TO_SCREEN_OFF_DIALOG", true);
                }
            }
        }
    }

    /**
     * Registers only when usage access is missing, with callbacks on the main handler, and at most
     * once per controller.
     */
    public final void registerUsageAccessListener() {
        if (!usageListenerRegistered.get() && VendorPermissionHelper.lacksUsageStatsAccess()) {
            UsageAccessMonitor.UsageAccessRegistry.getInstance().register(usageAccessListener, mainHandler);
            usageListenerRegistered.set(true);
        }
    }

    /**
     * System UI and the installer blend fixed colours. Other packages blend their icon colour, or
     * use a fixed colour when the cache holds 0. Every blend uses the same second colour resource.
     */
    public final int getLockScreenColor(String pkg) {
        int color;

        if (TextUtils.equals(pkg, "com.android.systemui")) {
            color = ScreenUtils.blendColor(HSApplication.xv().getResources().getColor(R.color.jx), HSApplication.xv().getResources().getColor(R.color.cj));
        } else if (TextUtils.equals(pkg, "com.android.packageinstaller")) {
            color = ScreenUtils.blendColor(HSApplication.xv().getResources().getColor(R.color.bl), HSApplication.xv().getResources().getColor(R.color.cj));
        } else {
            Integer c = packageColorCache.get(pkg);
            if (c == null) {
                c = loadPackageColor(pkg);
            }
            if (c == 0) {
                color = HSApplication.xv().getResources().getColor(R.color.a9);
            } else {
                color = ScreenUtils.blendColor(c, HSApplication.xv().getResources().getColor(R.color.cj));
            }
        }
        return color;
    }

    /**
     * Same main-thread hop as turnOnAppLock, here for stopAppLock.
     */
    public final void turnOffAppLock() {
        if (ThreadUtils.isMainThread()) {
            stopAppLock();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopAppLock();
                }
            });
        }
    }


    /**
     * Callbacks fired on the main thread at the end of startAppLock and stopAppLock.
     */
    public interface AppLockListener {

        void onAppLockStarted();

        void onAppLockStopped();
    }
}
