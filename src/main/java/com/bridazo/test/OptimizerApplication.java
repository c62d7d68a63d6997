/*
 * Runs per-process startup for the app: attachBaseContext migrates stored preferences once, and
 * onCreate sets up remote configuration, crash reporting, analytics, background guards and
 * deferred work. onCreate branches on bh() compared with the package name or with the package name
 * plus ":work". Each branch installs an idle handler that does one deferred step per idle pass of
 * the current looper, along with its own receivers. After GdprPermissionHelper reports completion,
 * a KitManager is built and the same two bh() values pick which settings items, cards and
 * placements get registered. The static instance, the saved default exception handler and the
 * locale field are the state shared across these callbacks.
 */
package com.bridazo.test;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.solvivan.rocket.applock.free.AdCardProviderFactory;
import com.solvivan.rocket.applock.free.Analytics;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.AutopilotEventTracker;
import com.solvivan.rocket.applock.free.AppBoostExternalPresenter;
import com.solvivan.rocket.applock.free.AppConfigList;
import com.solvivan.rocket.applock.free.AppInfo;
import com.solvivan.rocket.applock.free.AppInfoProvider;
import com.solvivan.rocket.applock.free.AppInstallSettingItem;
import com.solvivan.rocket.applock.free.AppLifecycleManager;
import com.solvivan.rocket.applock.free.AppLockController;
import com.solvivan.rocket.applock.free.AppLockTask;
import com.solvivan.rocket.applock.free.AppStartupHelper;
import com.solvivan.rocket.applock.free.AppStateChecker;
import com.solvivan.rocket.applock.free.AppUninstallSettingItem;
import com.solvivan.rocket.applock.free.AppUsageMonitor;
import com.solvivan.rocket.applock.free.AppVersionUtils;
import com.solvivan.rocket.applock.free.ApplicationInitializer;
import com.solvivan.rocket.applock.free.AsyncContentHolder;
import com.solvivan.rocket.applock.free.AttributionData;
import com.solvivan.rocket.applock.free.AutopilotCaller;
import com.solvivan.rocket.applock.free.AutopilotFlags;
import com.solvivan.rocket.applock.free.AutopilotInitializer;
import com.solvivan.rocket.applock.free.AutopilotLogger;
import com.solvivan.rocket.applock.free.BatteryDisconnectedController;
import com.solvivan.rocket.applock.free.BatteryDisconnectedPlacement;
import com.solvivan.rocket.applock.free.BatteryLevelChangedController;
import com.solvivan.rocket.applock.free.BatteryLevelChangedPlacement;
import com.solvivan.rocket.applock.free.BatteryMonitor;
import com.solvivan.rocket.applock.free.BatteryStatusChangedController;
import com.solvivan.rocket.applock.free.BatteryStatusChangedPlacement;
import com.solvivan.rocket.applock.free.BatteryOverConsumedExternalContent;
import com.solvivan.rocket.applock.free.BatterySaverCardFactory;
import com.solvivan.rocket.applock.free.BoostIgnoreListCard;
import com.solvivan.rocket.applock.free.BoostModule;
import com.solvivan.rocket.applock.free.CleanPrefs;
import com.solvivan.rocket.applock.free.Content;
import com.solvivan.rocket.applock.free.RegistryItem;
import com.solvivan.rocket.applock.free.CpuCoolerCardFactory;
import com.solvivan.rocket.applock.free.CrashReportKit;
import com.solvivan.rocket.applock.free.DebugBuildInfoItem;
import com.solvivan.rocket.applock.free.DebugUtils;
import com.solvivan.rocket.applock.free.DefaultKitSettings;
import com.solvivan.rocket.applock.free.DoneCardManager;
import com.solvivan.rocket.applock.free.ExceptionReporter;
import com.solvivan.rocket.applock.free.ExternalContentRamBoost;
import com.solvivan.rocket.applock.free.ExternalCpuCardPresenter;
import com.solvivan.rocket.applock.free.ExternalSpecificJunkFoundContent;
import com.solvivan.rocket.applock.free.FirstLaunchRecorder;
import com.solvivan.rocket.applock.free.GdprPermissionHelper;
import com.solvivan.rocket.applock.free.GdprSettingItem;
import com.solvivan.rocket.applock.free.GlobalSetup;
import com.solvivan.rocket.applock.free.GuardLauncher;
import com.solvivan.rocket.applock.free.GuardOptionsHolder;
import com.solvivan.rocket.applock.free.IgnoreListCardFactory;
import com.solvivan.rocket.applock.free.IgnoreListItem;
import com.solvivan.rocket.applock.free.ItemGroup;
import com.solvivan.rocket.applock.free.ItemRegistry;
import com.solvivan.rocket.applock.free.JunkPrefs;
import com.solvivan.rocket.applock.free.JunkTask;
import com.solvivan.rocket.applock.free.KeepAliveSettings;
import com.solvivan.rocket.applock.free.Kit;
import com.solvivan.rocket.applock.free.KitInfoCollection;
import com.solvivan.rocket.applock.free.KitInitCallback;
import com.solvivan.rocket.applock.free.KitManager;
import com.solvivan.rocket.applock.free.LanguageUtils;
import com.solvivan.rocket.applock.free.LibmaxAInfoItem;
import com.solvivan.rocket.applock.free.LibmaxCInfoItem;
import com.solvivan.rocket.applock.free.MemoryBoostExternalPresenter;
import com.solvivan.rocket.applock.free.MemoryBoosterCardFactory;
import com.solvivan.rocket.applock.free.MiuiPermissionUtils;
import com.solvivan.rocket.applock.free.NetworkMonitor;
import com.solvivan.rocket.applock.free.NotificationSettingItem;
import com.solvivan.rocket.applock.free.NotificationToggle;
import com.solvivan.rocket.applock.free.PermanentServiceInitializer;
import com.solvivan.rocket.applock.free.PermissionCodes;
import com.solvivan.rocket.applock.free.PermissionNames;
import com.solvivan.rocket.applock.free.VendorPermissionHelper;
import com.solvivan.rocket.applock.free.PlacementReceiverManager;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.solvivan.rocket.applock.free.PriorityExecutor;
import com.solvivan.rocket.applock.free.PrivacyRiskAlertHandler;
import com.solvivan.rocket.applock.free.PriorityTable;
import com.solvivan.rocket.applock.free.ProxyGuard;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ReceiverPermission;
import com.solvivan.rocket.applock.free.RemoteConfig;
import com.solvivan.rocket.applock.free.AutopilotTopicConfig;
import com.solvivan.rocket.applock.free.RemoteConfigCallbacks;
import com.solvivan.rocket.applock.free.DeviceInfoTask;
import com.solvivan.rocket.applock.free.SettingsItemProvider;
import com.solvivan.rocket.applock.free.TaskRegistry;
import com.solvivan.rocket.applock.free.ToggleItemBinder;
import com.solvivan.rocket.applock.free.UserPresentDelayer;
import com.solvivan.rocket.applock.free.WatchDogAlarm;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.permanent.PermanentService;
import com.bridazo.test.module.setting.SettingProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.vallara.autopilot.core.AutopilotProvider;

import org.json.JSONArray;
import org.json.JSONObject;

public class OptimizerApplication extends HSApplication {

    /**
     * Assigned in onCreate right after super.onCreate(), so it is null during attachBaseContext
     * and while the superclass onCreate runs.
     */
    private static OptimizerApplication instance;

    /**
     * Returns null to any caller that runs before onCreate has assigned the singleton.
     */
    public static OptimizerApplication getInstance () {
        return instance;
    }

    /**
     * Holds the default handler that was in place before onCreate installs its own; the
     * replacement forwards every uncaught exception to it. It is only set in the branch where bh()
     * equals the package name.
     */
    Thread.UncaughtExceptionHandler defaultExceptionHandler;
    @Override
    protected void attachBaseContext(Context base) {
        // The base context must be attached by super before ApplicationInitializer.init(this) and
        // the PrefsStore calls below use this application.
        super.attachBaseContext(base);
        ApplicationInitializer.init(this);
        //Get SharePreferences from old, migrate to new if needed.
        if (AppVersionUtils.isFirstLaunch()) {
            // A first launch has no older preference files to carry over, so the marker is cleared
            // at once and later launches skip the migration.
            PrefsStore.getPrefs(base, "MMKV_FILE_UPGRADE_FROM_SHARED_PREF").putBoolean("MMKV_KEY_NEED_UPGRADE_FROME_SHARED_PREF", false);
        } else {
            // The marker defaults to true when it is absent, so an install that was already
            // running before the marker existed migrates once on its next non-first launch.
            final PrefsStore upgradePref = PrefsStore.getPrefs(base, "MMKV_FILE_UPGRADE_FROM_SHARED_PREF");
            if (upgradePref.getBoolean("MMKV_KEY_NEED_UPGRADE_FROME_SHARED_PREF", true)) {
                PrefsStore.migrate(base,
                        "PREF_FILE_EXTERNAL_ADS_UTILS",
                        "optimizer_accessibility_content",
                        "optimizer_analytics",
                        "optimizer_app_info",
                        "optimizer_app_info_utils",
                        "optimizer_app_launch_full_placement",
                        "optimizer_app_lock",
                        "optimizer_app_lock_content",
                        "optimizer_app_lock_theme",
                        "optimizer_app_lock_ui",
                        "optimizer_app_lock_work",
                        "optimizer_battery_monitor",
                        "optimizer_battery_over_consumed_external_content",
                        "optimizer_battery_placement_control",
                        "optimizer_boost_external_content",
                        "optimizer_charging_remind_click_rate",
                        "optimizer_cpu_content",
                        "optimizer_cpu_external_content",
                        "optimizer_done_back_main_placement",
                        "optimizer_done_page_alert_placement",
                        "optimizer_done_page_entrance_cpu_cooler_countdown_view",
                        "optimizer_done_page_interstitial_ad_info",
                        "optimizer_enter_app",
                        "optimizer_external_control_multi_process",
                        "optimizer_fake_icon_promote_content",
                        "optimizer_file_external_app_lock",
                        "optimizer_gdpr",
                        "optimizer_guide",
                        "optimizer_hide_icon",
                        "optimizer_hide_icon_calculator",
                        "optimizer_junk_clean",
                        "optimizer_main",
                        "optimizer_memory_content",
                        "optimizer_our_app_installed_receiver",
                        "optimizer_permission",
                        "optimizer_permission_alert",
                        "optimizer_rate_alert",
                        "optimizer_remain_file",
                        "optimizer_screen_state_util",
                        "optimizer_security_question",
                        "optimizer_setting",
                        "optimizer_setting_language",
                        "optimizer_toggle_for_flurry",
                        "optimizer_unexpected_placements",
                        "optimizer_unmonitor_app_list",
                        "optimizer_upgrade_alert",
                        "optimizer_usage_access_content",
                        "optimizer_wallpaper_utils",
                        "rocket_clean_battery_saver",
                        "rocket_clean_battery_saver_ignore_list",
                        "rocket_clean_cpu_cooler",
                        "rocket_clean_ignore_list",
                        "rocket_clean_phone_boost",
                        "optimizer_external_control_multi_process",
                        "optimizer_external_notification_multi_process",
                        "optimizer_external_banner_multi_process",
                        "optimizer_external_alert_multi_process"
                );
                // The marker is cleared only after migrate returns, so if migrate throws, the flag
                // stays true and the migration is attempted again on the next start.
                upgradePref.putBoolean("MMKV_KEY_NEED_UPGRADE_FROME_SHARED_PREF", false);
            }
        }
    }

    @Override
    protected final HSApplication.c er () {
        // Clears hv, jd, nf and fe for every bh() value, then clears further fields chosen by
        // which of the four names bh() matches. The ":work" case also sets hi to true. A bh()
        // value that matches none of the four keeps the builder's remaining defaults.
        HSApplication.c.a pb = new HSApplication.c.a();
        pb.hv = false;
        pb.jd = false;
        pb.nf = false;
        pb.fe = false;
        if (bh().equals(getPackageName())) {
            pb.hi = false;
        } else if (bh().equals(getPackageName() + ":work")) {
            pb.td = false;
            pb.hi = true;
        } else if (bh().equals(getPackageName() + ":clean")) {
            pb.hi = false;
            pb.as = false;
            pb.td = false;
            pb.er = false;
            pb.xv = false;
            pb.bh = false;
            pb.yr = false;
        } else if (bh().equals(getPackageName() + ":assistant")) {
            pb.er = false;
            pb.xv = false;
            pb.hi = false;
            pb.as = false;
            pb.td = false;
            pb.bh = false;
            pb.yr = false;
            pb.yf = false;
        }
        return pb.as();
    }

    @Override
    public final String hi () {
        // Returns the same constant string on every call.
        return "config-r.ya";
    }

    /**
     * Kept current by onConfigurationChanged and by the preference observer registered at the end
     * of onCreate. In a process other than the two named ones it stays null until the first
     * configuration change.
     */
    Locale locale;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reread after super has handled the change, so every process, including those where
        // onCreate never set the field, follows configuration changes.
        this.locale = LanguageUtils.getCurrentLocale();
    }

    @Override
    public void onCreate() {
        // The theme is set before super.onCreate(), ahead of every other startup step in this
        // method.
        setTheme(R.style.n);
        super.onCreate();
        // initiate singleton
        instance = this;

        // The value of HSApplication.xv is handed to AppsFlyer as the customer user id before any
        // tracking call in this method.
        String customerUserId = HSApplication.xv;
        AppsFlyerLib.getInstance().setCustomerUserId(customerUserId);

        // log autopilot initialize status
        AutopilotLogger.log("SafeBox Log AutopilotConfig initialize  :" + System.currentTimeMillis());
        // A non-null context means this block has already run in this process. Otherwise the
        // context is assigned first, so the initialization below happens at most once per process.
        if (AutopilotTopicConfig.context != null) {
            AutopilotLogger.log("AutoPilot has inited.");
        }else {
            AutopilotTopicConfig.context = getApplicationContext();
            // Local Autopilot initialization is done only when AutopilotFlags allows it for this
            // context; both init overloads are then called in order.
            if (com.solvivan.rocket.applock.free.AutopilotFlags.shouldInitLocal(getApplicationContext())) {
                AutopilotInitializer.init();
                AutopilotInitializer.init(getApplicationContext());
            }
            // The event tracker is given the same context object that the topic config now holds.
            AutopilotEventTracker.context = AutopilotTopicConfig.context;
            // Registered only inside this once-per-process block, so the callbacks are never added
            // twice.
            registerActivityLifecycleCallbacks(new RemoteConfigCallbacks());
            // The "CALL_RTOT_INIT" call goes through the provider obtained for this context and is
            // made only when AutopilotFlags permits it.
            if (com.solvivan.rocket.applock.free.AutopilotFlags.shouldCallRtot(AutopilotTopicConfig.context)) {
                AutopilotCaller.call(AutopilotTopicConfig.context, AutopilotProvider.as(AutopilotTopicConfig.context), "CALL_RTOT_INIT", null);
            }
            // The marker is set before the call is made, so it is recorded even if the call
            // throws. Because of that, the default remote-config request runs only while the
            // marker is unset.
            if (!AppStateChecker.isConfigRequested(AutopilotTopicConfig.context)) {
                AppStateChecker.markConfigRequested(AutopilotTopicConfig.context);
                AutopilotCaller.call(AutopilotTopicConfig.context, AutopilotProvider.as(AutopilotTopicConfig.context), "CALL_REQUEST_REMOTE_CONFIG_DEFAULT", null);
            }
        }

        // AppStartupHelper and GlobalSetup run in every process, before the per-process branches.
        AppStartupHelper.start();

        GlobalSetup.setup();

        // This branch compares with equalsIgnoreCase, while the ":work" branch and the other
        // checks use equals.
        if(bh().equalsIgnoreCase(getPackageName())) {

            AppInfoProvider.Loader.load();

            // Set up a crash handler to handle uncaught exceptions
            defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            // Reports first, then always delegates to the previous default handler, because any
            // Exception from the report is caught and printed.
            Thread.UncaughtExceptionHandler globalUncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    try {
                        ExceptionReporter.report(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    defaultExceptionHandler.uncaughtException(thread, ex);
                }
            };
            Thread.setDefaultUncaughtExceptionHandler(globalUncaughtExceptionHandler);

            // Returning true keeps the handler installed, so each idle pass runs one step and
            // advances stepIndex. Step 0 does nothing, so battery registration waits for the
            // second idle pass. The passes go 0 idle, 1 battery monitor, 2 install date, 3
            // home-key hint receiver. On the fifth pass stepIndex is 4, no case matches, and false
            // removes the handler.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                private int stepIndex = 0;
                @Override
                public final boolean queueIdle() {
                    boolean more = false;
                    switch (stepIndex) {
                        case 0:
                            more = true;
                            stepIndex++;
                            break;
                        case 1:
                            BatteryMonitor.getInstance().register();
                            more = true;
                            stepIndex++;
                            break;
                        case 2:
                            // The installation date is written only on a first launch, so later
                            // launches keep the stored value.
                            if (AppVersionUtils.isFirstLaunch()) {
                                final PrefsStore pref = PrefsStore.getPrefs(xv(), "optimizer_app_info");
                                pref.putLong("PREF_KEY_INSTALLATION_DATE", System.currentTimeMillis());
                            }
                            more = true;
                            stepIndex++;
                            break;
                        case 3:
                            // The receiver is registered only while the hint flag is unset.
                            // onReceive checks the flag again because an earlier home press may
                            // have set it after registration.
                            final PrefsStore pref = PrefsStore.getPrefs(xv(), "optimizer_guide");
                            final boolean hasShowedHint = pref.getBoolean("PREF_KEY_HAVE_SHOWED_USER_LEAVE_TOAST_HINT", false);
                            if (!hasShowedHint) {
                                final IntentFilter filter = new IntentFilter();
                                filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                                // The receiver is never unregistered, so once the flag is true
                                // every later broadcast passes through without effect.
                                final BroadcastReceiver receiver = new BroadcastReceiver() {
                                    @Override
                                    public final void onReceive(Context context, Intent intent) {
                                        String reason = intent.getStringExtra("reason");
                                        // TextUtils.isEmpty guards against a missing "reason"
                                        // extra before the string comparison. Only "homekey"
                                        // triggers the toast.
                                        if (!TextUtils.isEmpty(reason) && reason.equals("homekey") && !PrefsStore.getPrefs(xv(), "optimizer_guide").getBoolean("PREF_KEY_HAVE_SHOWED_USER_LEAVE_TOAST_HINT", false)) {
                                            final View layout = View.inflate(xv(), R.layout.mc, null);
                                            TextView text = (TextView) layout.findViewById(R.id.db);
                                            text.setText(R.string.jz);
                                            // A failure while showing the toast is caught. The
                                            // flag below is set either way, so the hint is
                                            // attempted only once.
                                            try {
                                                Toast toast = new Toast(xv());
                                                toast.setView(layout);
                                                toast.setDuration(Toast.LENGTH_SHORT);
                                                toast.show();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            PrefsStore.getPrefs(xv(), "optimizer_guide").putBoolean("PREF_KEY_HAVE_SHOWED_USER_LEAVE_TOAST_HINT", true);
                                        }
                                    }
                                };
                                OptimizerApplication.this.registerReceiver(receiver, filter);
                            }
                            more = true;
                            stepIndex++;
                            break;
                    }
                    return more;
                }
            });

            // Both the PlacementReceiverManager instance and the lifecycle feature are created
            // during onCreate here and again in the ":work" branch.
            PlacementReceiverManager.InstanceHolder.getInstance();
            AppLifecycleManager.FeatureHolder.getInstance().init(this);
            // The new-user flag for external ads is written only on a first launch and is never
            // cleared in this method.
            if (AppVersionUtils.isFirstLaunch()) {
                PrefsStore.openPrefs(HSApplication.er, "PREF_FILE_EXTERNAL_ADS_UTILS").putBoolean("PREF_KEY_IS_EXTERNAL_ADS_NEW_USER", true);
            }
            // The no-argument onChanged does nothing. All session bookkeeping happens in
            // onChanged(int), which acts only when requestId differs from the stored session id.
            final NetworkMonitor networkMonitor = new NetworkMonitor(this, new NetworkMonitor.Callback() {
                @Override
                public void onChanged() {
                }

                @Override public void onChanged(final int requestId) {
                    // A new session resets the real-clean flag. Cleaning counts as valid if the
                    // last clean session ended less than 2 * 60 * 1000 = 120,000 ms ago. For
                    // example, an end 90 s ago gives true, and one 150 s ago gives false.
                    if (CleanPrefs.getSessionId() != requestId) {
                        CleanPrefs.setSessionId(requestId);
                        CleanPrefs.setRealCleanInCurrentSession(false);
                        if (System.currentTimeMillis() - CleanPrefs.getLastCleanSessionEndTime() < 2 * 60 * 1000) {
                            CleanPrefs.setCleanValidInCurrentSession(true);
                        } else {
                            CleanPrefs.setCleanValidInCurrentSession(false);
                        }
                    }
                    // The junk session id is tracked separately from CleanPrefs. If a real clean
                    // happened in the previous session, its flag is cleared and its end time
                    // recorded before the validity check, so the check measures from that moment.
                    if (JunkPrefs.getSessionId() != requestId) {
                        JunkPrefs.saveSessionId(requestId);
                        if (JunkPrefs.isRealCleanInSession()) {
                            JunkPrefs.setRealCleanInSession(false);
                            JunkPrefs.saveRealCleanInSessionEndTime();
                        }
                        // validTimeInMinute * 60L makes the product a long, so large minute values
                        // cannot overflow int. With ExpireTime 5 the window is 300,000 ms: an end
                        // 4 minutes ago is valid, and one 6 minutes ago is not.
                        int validTimeInMinute = RemoteConfig.getInt(new String[]{"Application", "Modules", "Junk", "ExpireTime"});
                        boolean clean = System.currentTimeMillis() - JunkPrefs.getRealCleanInSessionEndTime() < validTimeInMinute * 60L * 1000;
                        JunkPrefs.setCleanValidInSession(clean);
                    }
                }
            });

            networkMonitor.start(null);
            // This filter receives the session start and end broadcasts and the AppsFlyer result
            // broadcast. All three are handled by the receiver registered below.
            IntentFilter sessionIntentFilter = new IntentFilter();
            sessionIntentFilter.addAction("hs.app.session.SESSION_START");
            sessionIntentFilter.addAction("hs.app.session.SESSION_END");
            sessionIntentFilter.addAction("hs.app.appsflyer.result");
            // Passing this thread's Handler to registerReceiver runs onReceive on the
            // lowest-priority thread instead of the main thread. The thread is started here and
            // never quit.
            final HandlerThread mainProcessHandlerThread = new HandlerThread("mainProcessHandlerThread",
                    Process.THREAD_PRIORITY_LOWEST);
            mainProcessHandlerThread.start();
            registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    if ("hs.app.session.SESSION_START".equals(intent.getAction())) {
                        AnalyticsTracker.logEventWithFlag("App_Started", true);
                        Analytics.log("App_Opened");
                        AnalyticsTracker.logFirebaseEvent("App_Opened");
                        // The no-argument Handler binds to the looper of the thread running
                        // onReceive, which is mainProcessHandlerThread here. After 10,000 ms (10
                        // s), DeviceInfoTask starts on its own minimum-priority thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Thread task = new Thread(new DeviceInfoTask());
                                task.setPriority(Thread.MIN_PRIORITY);
                                task.start();
                            }
                        }, 10000);

                    } else if ("hs.app.session.SESSION_END".equals(intent.getAction())) {
                        // Session end runs the AppInfo hook and then logs the close event to both
                        // analytics paths.
                        AppInfo.onSessionEnd();
                        Analytics.log("App_Closed");
                        AnalyticsTracker.logFirebaseEvent("App_Closed");
                    } else if ("hs.app.appsflyer.result".equals(intent.getAction())){
                        // The user level comes from remote config and falls back to "Unknown" when
                        // the key is absent.
                        AnalyticsTracker.logEventWithPairs("UserLevel",
                                new String[] {
                                        "Name", RemoteConfig.getString("Unknown", new String[]{"Application", "UserLevel"})
                                });

                        // When no attribution result is available, only the UserLevel event is
                        // logged for this broadcast.
                        AttributionData.Result data = AttributionData.getAttribution();

                        if (data != null) {
                            // Attribution types other than NON_ORGANIC and ORGANIC keep the value
                            // "unknown".
                            String afStatus = "unknown";
                            if (data.type == AttributionData.Result.Type.NON_ORGANIC) {
                                afStatus = "non-organic";
                            } else if (data.type == AttributionData.Result.Type.ORGANIC) {
                                afStatus = "organic";
                            }

                            // Empty or null attribution fields are left out of this map. The
                            // Firebase App_Installed call below receives all four fields as they
                            // are, including empty ones.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("af_status", afStatus);
                            String mediaSource = data.mediaSource;
                            if (!TextUtils.isEmpty(mediaSource)) {
                                params.put("media_source", mediaSource);
                            }
                            String campaignId = data.campaignId;
                            if (!TextUtils.isEmpty(campaignId)) {
                                params.put("campaign_id", campaignId);
                            }

                            String campaignName = data.campaignName;
                            if (!TextUtils.isEmpty(campaignName)) {
                                params.put("campaign", campaignName);
                            }

                            final String agencyName = data.agency;
                            if (!TextUtils.isEmpty(agencyName)) {
                                params.put("agency", agencyName);
                            }

                            AnalyticsTracker.logEventWithParams("App_Media_Source", params);

                            AnalyticsTracker.logFirebaseEventWithParams(
                                    "App_Installed",
                                    "App_Installed_CampaignID", campaignId,
                                    "App_Installed_CampaignName", campaignName,
                                    "App_Installed_InstallMode", afStatus,
                                    "App_Installed_MediaSource", mediaSource,
                                    "App_Installed_Agency", agencyName);
                        }

                    }
                }
            }, sessionIntentFilter, ReceiverPermission.getPermission(this), new Handler(mainProcessHandlerThread.getLooper()));
        }
        else if (bh().equals(getPackageName() + ":work")) {
            // Guard options for the permanent service.
            GuardOptionsHolder.GuardOptions.Builder builder = new GuardOptionsHolder.GuardOptions.Builder();
            // Four guards are switched on here. oreoOptimizationGuard and intervalMillis keep
            // whatever the builder gave them, and are copied into ProxyGuard below.
            builder.options.jobScheduleGuard = true;
            builder.options.keepAliveGuard = true;
            builder.options.foregroundActivityGuard = true;
            builder.options.assistantProcessGuard = true;
            final GuardOptionsHolder.GuardOptions guardOptions = builder.options;
            // Read once at process start; the callback below uses this captured value rather than
            // rereading remote config.
            final boolean autoActive = RemoteConfig.getBoolean(false, new String[]{"Application", "Modules", "AutoActive"});
            // Stays empty unless the uninstall questionnaire is enabled in remote config. It is
            // copied into a final local so the anonymous callback can capture it.
            String webAddressTmp = "";
            if (RemoteConfig.getBoolean(false, new String[]{"Application", "Questionnaire", "UninstallQuestionnaire", "WhetherShow"})) {
                String[] paths = {"Application", "Questionnaire", "UninstallQuestionnaire", "WebAddress"};
                webAddressTmp = AppConfigList.getInstance().getString(paths);
            }
            final String webAddress = webAddressTmp;
            //Permanent Service callback.
            final PermanentService.a permanentServiceCallBack = new PermanentService.a() {
                @Override
                public Notification as() {
                    // Returns null when the notification setting is off. Otherwise the pending
                    // refresh is removed, the notification is built, and the refresh is posted
                    // again for 1000 ms later, so only one refresh is queued.
                    if(SettingProvider.isNotificationEnabled(OptimizerApplication.xv())) {
                        NotificationToggle toggle = NotificationToggle.getInstance();
                        // Hold back the pending refresh while the notification is built, then reschedule it.
                        toggle.workHandler.removeCallbacks(toggle.refreshNotificationTask);
                        Notification notification = toggle.buildNotification();
                        toggle.workHandler.postDelayed(toggle.refreshNotificationTask, 1000L);
                        return notification;
                    } else {
                        return null;
                    }
                }

                @Override
                public final void er() {
                    // Logs creation, starts the guard process with PermanentService.class and the
                    // captured questionnaire address, and runs PermanentServiceInitializer only
                    // when AutoActive was true at startup.
                    AnalyticsTracker.logEventWithFlag("OptimizerPermanentServiceCreate", true);
                    GuardLauncher.startGuardProcess(PermanentService.class, webAddress);
                    if (autoActive) {
                        PermanentServiceInitializer.initialize();
                    }
                }
            };
            // Init Proxy Guard.
            if (guardOptions != null) {
                // Copies each guard option into ProxyGuard's static fields, which
                // ProxyGuard.keepAlive() is later called with after GDPR completion.
                ProxyGuard.proxyGuardByOreoOptimization = guardOptions.oreoOptimizationGuard;
                ProxyGuard.keepAliveEnabled= guardOptions.keepAliveGuard;
                ProxyGuard.proxyGuardByAssistantProcess = guardOptions.assistantProcessGuard;
                ProxyGuard.proxyGuardByJobSchedule = guardOptions.jobScheduleGuard;
                ProxyGuard.intervalMillis = guardOptions.intervalMillis;
                ProxyGuard.proxyGuardByForegroundActivity = guardOptions.foregroundActivityGuard;
            }
            // The callback object is published through ProxyGuard.serviceBinder rather than passed
            // to PermanentService directly.
            ProxyGuard.serviceBinder = permanentServiceCallBack;

            if (DebugUtils.isDebugBuild()) {
                // Debug builds only: inJustDecodeBounds reads the launcher icon's size without
                // decoding pixels, and startup fails with an AssertionError if either dimension is
                // 1.
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(er.getResources(), R.mipmap.ic_launcher, option);
                if (option.outHeight == 1 || option.outWidth == 1) {
                   throw new AssertionError("PermanentService need ic_launcher.png in mipmap");
                }
            }

            // Same one-step-per-idle-pass pattern as the other branch, with steps 0 to 6 each
            // advancing once. Step 7 keeps returning true without advancing until its conditions
            // hold. stepIndex then becomes 8, and the next pass matches no case and returns false.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                private int stepIndex = 0;
                @Override
                public final boolean queueIdle() {
                    boolean more = false;
                    switch (stepIndex) {
                        case 0:
                            AppInfoProvider.Loader.load();
                            more = true;
                            stepIndex++;
                            break;
                        case 1:
                            more = true;
                            stepIndex++;
                            break;
                        case 2:
                            AppLockController.getInstance();
                            more = true;
                            stepIndex++;
                            break;
                        case 3:
                            BatteryMonitor.getInstance().register();
                            more = true;
                            stepIndex++;
                            break;
                        case 4:
                            // open app monitor
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1){
                                AppUsageMonitor.SingletonHolder.getInstance().requestStartAppMonitor();
                            }
                            more = true;
                            stepIndex++;
                            break;
                        case 5:
                            // external storage permission
                            //not mounted
                            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                // Each outcome is logged under the event
                                // "ExternalStorage_Permission", using the name from
                                // PermissionNames().get(11) as the key and the outcome as the
                                // value.
                                AnalyticsTracker.logEventWithPairs("ExternalStorage_Permission"
                                        , new String[]{
                                                new PermissionNames().get(11), "NoExternalStorage"
                                        });
                            } else if (!VendorPermissionHelper.hasWriteStoragePermission(xv())) {
                                AnalyticsTracker.logEventWithPairs("ExternalStorage_Permission"
                                        , new String[]{
                                                new PermissionNames().get(11), "NoPermission"
                                        });
                            } else {
                                //record saved
                                boolean isRecordSaved = PrefsStore.getPrefs(xv(), "optimizer_remain_file").getBoolean("PREF_KEY_IS_INSTALL_RECORDED", false);
                                // The preference flag is written before the file work, so a
                                // failure inside the try block does not cause this step to run
                                // again on a later start.
                                if (!isRecordSaved) {
                                    PrefsStore.getPrefs(xv(), "optimizer_remain_file").putBoolean("PREF_KEY_IS_INSTALL_RECORDED", true);
                                    try {
                                        String folderName = "";
                                        String fileName = "";
                                        // The code returned by PermissionCodes().get(11) chooses
                                        // one of two locations. Any other code leaves fileName
                                        // empty and skips the file entirely.
                                        if (new PermissionCodes().get(11).intValue() == 0) {
                                            folderName = ".SystemIcons/.Files/.FileManager3/.C/.Logic/.Green/.Utility/";
                                            fileName = ".fastsilk";
                                        } else if (new PermissionCodes().get(11).intValue() == 1) {
                                            folderName = ".AndroidRealTime/.Architecture/.Instant/.133/.0/";
                                            fileName = ".candycan";
                                        }

                                        // No record location for other codes.
                                        if (!fileName.isEmpty()) {
                                            File sdCardDir = Environment.getExternalStorageDirectory();

                                            File targetDir = new File(sdCardDir, folderName);
                                            File targetFile = new File(targetDir, fileName);

                                            // The result of mkdirs is ignored. If the directory is
                                            // missing, the later read or write throws and the
                                            // catch below absorbs it.
                                            targetDir.mkdirs();

                                            JSONArray recordJsonArray = new JSONArray();
                                            boolean isPermissionInfoSaved = false;
                                            // The stored record is a JSON array of objects with
                                            // "id" and "count". The entry with id 11 has its count
                                            // incremented and logged: a stored 3 becomes 4 and
                                            // logs "4", while a stored 10 becomes 11 and logs
                                            // "10+".
                                            if (targetFile.exists()) {
                                                FileInputStream fileInputStream = new FileInputStream(targetFile);
                                                byte[] readBuffer = new byte[fileInputStream.available()];
                                                fileInputStream.read(readBuffer);
                                                String recordInfo = new String(readBuffer);
                                                fileInputStream.close();

                                                recordJsonArray = new JSONArray(recordInfo);

                                                for (int i = 0; i < recordJsonArray.length(); i++) {
                                                    JSONObject jsonObject = recordJsonArray.getJSONObject(i);
                                                    if (11 == jsonObject.getInt("id")) {
                                                        isPermissionInfoSaved = true;
                                                        int requestCount = jsonObject.getInt("count");
                                                        requestCount++;
                                                        jsonObject.put("count", requestCount);

                                                        if (requestCount > 10) {
                                                            AnalyticsTracker.logEventWithPairs("ExternalStorage_Permission"
                                                                    , new String[]{
                                                                            new PermissionNames().get(11), "10+"
                                                                    });
                                                        } else {
                                                            AnalyticsTracker.logEventWithPairs("ExternalStorage_Permission"
                                                                    , new String[]{
                                                                            new PermissionNames().get(11), String.valueOf(requestCount)
                                                                    });
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                            // With no existing file, or no entry with id 11, a new
                                            // entry with count 1 is appended and "1" is logged.
                                            if (!isPermissionInfoSaved) {
                                                JSONObject permissionInfoJson = new JSONObject();
                                                permissionInfoJson.put("id", 11);
                                                permissionInfoJson.put("count", 1);

                                                recordJsonArray.put(permissionInfoJson);
                                                AnalyticsTracker.logEventWithPairs("ExternalStorage_Permission"
                                                        , new String[]{
                                                                new PermissionNames().get(11), "1"
                                                        });
                                            }

                                            // The whole array is written back, replacing the
                                            // file's previous contents.
                                            FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                                            fileOutputStream.write(recordJsonArray.toString().getBytes());
                                            fileOutputStream.close();
                                        }
                                    } catch (Exception e) {
                                        // Any I/O or JSON error, for example unparsable file
                                        // contents, ends up here. The file is left as it was and
                                        // the preference flag remains set.
                                        e.printStackTrace();
                                    }
                                }
                            }
                            more = true;
                            stepIndex++;
                            break;
                        case 6:
                            FirstLaunchRecorder.Recorder.record();
                            more = true;
                            stepIndex++;
                            break;
                        case 7:
                            // Checked again on every idle pass until the conditions hold.
                            if (MiuiPermissionUtils.isMiui() && MiuiPermissionUtils.isForcePopUpEnabled()
                                    && AutopilotTopicConfig.getBoolean("topic-76svv9qbi", "if_watchdog_exist", false)
                                    && KeepAliveSettings.getWatchDogDialogShowCount() <= 2) {
                                // The WatchDogAlarm instance is created once, when MIUI with
                                // forced pop-ups, the remote topic flag and a dialog count of at
                                // most 2 all hold. Until then this step repeats on every idle
                                // pass.
                                WatchDogAlarm.getInstance();
                                stepIndex++;
                            }
                            more = true;
                        break;
                    }
                    return more;
                }
            });
            PlacementReceiverManager.InstanceHolder.getInstance();
            AppLifecycleManager.FeatureHolder.getInstance().init(this);
        }
        // Set up GDPR dispatcher.
        GdprPermissionHelper.start(new GdprPermissionHelper.CompleteCallback() {
            // Everything in this callback runs only after GdprPermissionHelper completes,
            // including enabling analytics and starting ProxyGuard.
            @Override
            public void onComplete() {
                // Build and install the kit manager with the crash report kit.
                KitManager.Builder kitBuilder = new KitManager.Builder(OptimizerApplication.this);
                // CrashReportKit is the only kit installed. The builder is freshly created, so the
                // "already set" checks pass on this path.
                Kit[] kits = {new CrashReportKit()};
                if (kitBuilder.kits != null) {
                    throw new IllegalStateException("Kits already set.");
                }
                kitBuilder.kits = kits;
                // A null executor is rejected with an exception instead of falling back to the
                // default instance.
                PriorityExecutor executor = PriorityExecutor.newInstance();
                if (executor == null) {
                    throw new IllegalArgumentException("PriorityThreadPoolExecutor must not be null.");
                }
                if (kitBuilder.executor != null) {
                    throw new IllegalStateException("PriorityThreadPoolExecutor already set.");
                }
                kitBuilder.executor = executor;
                if (kitBuilder.executor == null) {
                    kitBuilder.executor = PriorityExecutor.newDefaultInstance();
                }
                if (kitBuilder.handler == null) {
                    // A handler bound to the main looper is supplied when the builder has none,
                    // whichever thread calls onComplete.
                    kitBuilder.handler = new Handler(Looper.getMainLooper());
                }
                // Settings are chosen by the builder's debuggable flag: the no-argument
                // DefaultKitSettings when debuggable, the (byte) 0 constructor otherwise.
                if (kitBuilder.settings == null) {
                    if (kitBuilder.debuggable) {
                        kitBuilder.settings = new DefaultKitSettings();
                    } else {
                        kitBuilder.settings = new DefaultKitSettings((byte) 0);
                    }
                }
                if (kitBuilder.appIdentifier == null) {
                    // Falls back to the package name when the builder has no app identifier.
                    kitBuilder.appIdentifier = kitBuilder.context.getPackageName();
                }
                if (kitBuilder.initCallback == null) {
                    kitBuilder.initCallback = KitInitCallback.EMPTY;
                }
                Map kitMap;
                if (kitBuilder.kits == null) {
                    kitMap = new HashMap<>();
                } else {
                    // The kits array is turned into a map, whose values also feed
                    // KitInfoCollection. A null kits array would give an empty map.
                    kitMap = KitManager.toKitMap(Arrays.asList(kitBuilder.kits));
                }
                KitInfoCollection kitInfo = new KitInfoCollection(kitBuilder.context, kitBuilder.appIdentifier,
                        kitBuilder.installerPackageName, kitMap.values());
                // The KitManager is installed as the shared instance only after every builder
                // field above has a value.
                KitManager.setInstance(new KitManager(kitBuilder.context, kitMap, kitBuilder.executor, kitBuilder.handler,
                        kitBuilder.settings, kitBuilder.debuggable, kitBuilder.initCallback, kitInfo));
                AnalyticsTracker.enable();
                ProxyGuard.keepAlive();
                // Init after GDPR.
                if (HSApplication.bh().equalsIgnoreCase(getPackageName())) {
                    // getItems builds a new list on every call, with six groups in a fixed order.
                    // The group titled R.string.a0k is the only one created with the second
                    // argument false.
                    SettingsItemProvider.getInstance().source = new SettingsItemProvider.ItemSource() {
                        @Override
                        public final List<ItemGroup> getItems() {
                            List<ItemGroup> list = new ArrayList<>();
                            ItemGroup temp = new ItemGroup(R.string.a1l);
                            temp.addItem(new ToggleItemBinder());
                            temp.addItem(new NotificationSettingItem());
                            list.add(temp);
                            temp = new ItemGroup(R.string.ee);
                            temp.addItem(new IgnoreListItem());
                            temp.addItem(new AppInstallSettingItem());
                            temp.addItem(new AppUninstallSettingItem());
                            list.add(temp);
                            temp = new ItemGroup(R.string.a0h);
                            temp.addItem(new BoostIgnoreListCard());
                            list.add(temp);
                            temp = new ItemGroup(R.string.a0e);
                            temp.addItem(new IgnoreListCardFactory());
                            list.add(temp);
                            temp = new ItemGroup(R.string.a0k, false);
                            temp.addItem(new GdprSettingItem());
                            list.add(temp);
                            temp = new ItemGroup(R.string.a0m);
                            temp.addItem(new DebugBuildInfoItem());
                            temp.addItem(new LibmaxCInfoItem());
                            temp.addItem(new LibmaxAInfoItem());
                            list.add(temp);
                            return list;
                        }
                    };
                    // The five card producers are registered one after another on the shared
                    // DoneCardManager.
                    DoneCardManager.getInstance().registerProducer(new BatterySaverCardFactory());
                    DoneCardManager.getInstance().registerProducer(new CpuCoolerCardFactory());
                    DoneCardManager.getInstance().registerProducer(new AdCardProviderFactory());
                    DoneCardManager.getInstance().registerProducer(new BoostModule());
                    DoneCardManager.getInstance().registerProducer(new MemoryBoosterCardFactory());
                    PlacementReceiverManager.InstanceHolder.getInstance().registerConfigReceiver(xv());
                } else if (HSApplication.bh().equals(getPackageName() + ":work")) {
                    // NotificationToggle is created here, so the permanent service callback's as()
                    // finds its handler and refresh task ready.
                    NotificationToggle.getInstance();
                    final UserPresentDelayer userManager = UserPresentDelayer.getInstance();
                    userManager.register(new AppBoostExternalPresenter());
                    userManager.register(new MemoryBoostExternalPresenter());
                    userManager.register(new ExternalContentRamBoost());
                    userManager.register(new JunkTask());
                    userManager.register(new AppLockTask());
                    // ExternalSpecificJunkFoundContent goes into TaskRegistry's task list rather
                    // than the UserPresentDelayer, unlike the other external contents.
                    TaskRegistry.getInstance().tasks.register(new ExternalSpecificJunkFoundContent());
                    userManager.register(new BatteryOverConsumedExternalContent());
                    userManager.register(new ExternalCpuCardPresenter());
                    // The battery events of this process (BatteryMonitorReceiver, BatteryTemperatureMonitor)
                    // choose among the same contents, each by the placements it implements.
                    for (Content content : new Content[]{new AppBoostExternalPresenter(), new MemoryBoostExternalPresenter(),
                            new ExternalContentRamBoost(), new ExternalSpecificJunkFoundContent(),
                            new BatteryOverConsumedExternalContent(), new ExternalCpuCardPresenter()}) {
                        // The status-changed and disconnected casts are unconditional, so each
                        // content in this array must implement both placement types or a
                        // ClassCastException is thrown. The level-changed placement is optional
                        // and checked with instanceof. These are new instances, separate from the
                        // ones given to userManager.
                        BatteryStatusChangedController.getInstance().placements.register((BatteryStatusChangedPlacement) content);
                        BatteryDisconnectedController.getInstance().placements.register((BatteryDisconnectedPlacement) content);
                        if (content instanceof BatteryLevelChangedPlacement) {
                            BatteryLevelChangedController.getInstance().placements.register((BatteryLevelChangedPlacement) content);
                        }
                    }
                    // The privacy-risk handler is stored in the registry's contents under the key
                    // its own getKey() returns.
                    ItemRegistry contentRegistry = ItemRegistry.getInstance();
                    RegistryItem creator = new PrivacyRiskAlertHandler();
                    AsyncContentHolder holder = contentRegistry.items;
                    String contentName = creator.getKey();
                    holder.contents.put(contentName, creator);
                    PriorityTable.registerInstallReceiver(xv());
                    PlacementReceiverManager.InstanceHolder.getInstance().registerReceivers(xv());
                }
            }
        });
        // Only the two named processes get an initial locale and a language-preference observer.
        // The observer updates the field whenever the "PREF_KEY_LANGUAGE_COUNTRY" value in
        // "optimizer_setting_language" changes.
        if(bh().equalsIgnoreCase(getPackageName()) || bh().equals(getPackageName() + ":work")) {
            locale = LanguageUtils.getCurrentLocale();
            PrefsStore.registerObserver(this, new ContentObserver(null) {
                @Override public void onChange(final boolean selfChange) {
                    OptimizerApplication.this.locale = LanguageUtils.getCurrentLocale();
                }
            }, "optimizer_setting_language", "PREF_KEY_LANGUAGE_COUNTRY");
        }
    }
}
