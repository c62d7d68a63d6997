/*
 * Keeps an ongoing status notification with shortcut buttons up to date, with nearly all work
 * running on one background handler thread. A content observer on the toggle switch setting, plus
 * several startup paths, call setEnabled, which registers or unregisters a broadcast receiver for
 * screen, battery and notification_toggle actions. Each received intent is reposted to the work
 * thread, where handleIntent routes it to a handler that either changes AlarmStateManager fields
 * or opens a screen. updateNotification compares pairs of state fields and posts the notification
 * from buildNotification under id 103912 only when some pair differs. The enabled flag gates this
 * work, and most status handlers also require screenOn.
 */
package com.solvivan.rocket.applock.free;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.batterysaver.BatterySaverContentProvider;
import com.bridazo.test.module.memoryboost.normalboost.NormalBoostProvider;
import com.bridazo.test.module.setting.SettingProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * State fields are written on the work thread by observers, receivers and posted tasks, and on the
 * main thread only by the flashlight handler.
 */
public class NotificationToggle {
    /**
     * volatile is required for the double-checked locking in getInstance, so that another thread
     * never sees a partly constructed instance.
     */
    private static volatile NotificationToggle instance;
    // Value of Context.RECEIVER_NOT_EXPORTED (API 33)
    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;
    /**
     * Compared against SDK_INT to choose between the five-argument registerReceiver overload with
     * a flag and the older overload that takes a permission.
     */
    private static final int SDK_TIRAMISU = 33;
    /**
     * SystemClock.elapsedRealtime() of the last click that isClickTooFast accepted. It starts at
     * 0, so the first click is never rejected.
     */
    private long lastClickTime;
    /**
     * Wall-clock time of the last full refresh in refreshIfScreenOn. Starting at 0 means the first
     * refresh passes the interval check.
     */
    private long lastRefreshTime;
    /**
     * Set true in the constructor and by SCREEN_ON, cleared only by SCREEN_OFF. While it is false,
     * most status events are dropped rather than queued.
     */
    private boolean screenOn;

    /**
     * Replaced on every buildNotification call. It is cleared by refreshNotificationTask and when
     * the toggle is disabled.
     */
    private ToggleContent contentStyle;
    private BroadcastReceiver actionReceiver;
    /**
     * Its looper thread is started in the constructor and never quit. Every observer, receiver and
     * task in this class runs on it except the flashlight step.
     */
    public Handler workHandler;
    private Handler mainHandler;

    /**
     * Written only by setEnabled; callbacks check it again before touching the notification
     * because it can change while work is queued.
     */
    boolean enabled;

    AlarmStateManager state;

    /**
     * Clears batteryCheckPending 5 seconds after the latest CPU cooler event; handleCpuCoolerDone
     * reschedules it on each event.
     */
    private Runnable resetCpuFlagTask = new Runnable() {
        @Override
        public final void run() {
            state.batteryCheckPending = false;
        }
    };

    /**
     * Posted one second after each notify so the content cache is dropped once the notification is
     * shown. updateNotification removes the pending copy first, so at most one is queued.
     */
    public Runnable refreshNotificationTask = new Runnable() {
        @Override
        public void run() {
            if (contentStyle != null) {
                contentStyle.clearCache();
            }
        }
    };

    /**
     * The first call runs the constructor, which registers observers and receivers and schedules
     * startup work; later calls return the same object.
     */
    public static NotificationToggle getInstance() {
        if (instance == null) {
            synchronized (NotificationToggle.class) {
                if (instance == null) {
                    instance = new NotificationToggle();
                }
            }
        }

        return instance;
    }

    /**
     * Constructors
     */
    private NotificationToggle() {
        // A dedicated looper thread keeps setting reads, preference writes and notification
        // building off the main thread.
        HandlerThread handlerThread = new HandlerThread("NTM Thread");
        handlerThread.start();

        workHandler = new Handler(handlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());

        screenOn = true;
        state = new AlarmStateManager();

        // The second argument true also reports changes on descendant URIs. Every change re-reads
        // the switch, and setEnabled ignores repeated values.
        HSApplication.xv().getContentResolver().registerContentObserver(SettingProvider.buildUri(HSApplication.xv(),
                        "PATH_NOTIFICATION_TOGGLE_SWITCH"),
                true, new ContentObserver(workHandler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                setEnabled(SettingProvider.isNotificationToggleEnabled(HSApplication.xv()));
            }
        });

        // Language changes: drop the current notification so it is rebuilt with new texts
        PrefsStore.registerObserver(HSApplication.xv(), new ContentObserver(workHandler) {
                    @Override
                    public void onChange(boolean selfChange) {
                        if (enabled) {
                            NotificationManager nm = (NotificationManager) HSApplication.xv().getSystemService(
                                    Context.NOTIFICATION_SERVICE);
                            if (nm != null) {
								// Same id that updateNotification uses with notify, so this
								// removes the visible notification before it is refreshed with new
								// texts.
								nm.cancel(103912);
							}
                            ProxyGuard.refreshNotification();
                        }
                    }
                },
                "optimizer_setting_language",
                "PREF_KEY_LANGUAGE_COUNTRY");


        // The initial read is posted rather than called directly, so it runs on the work thread
        // after the constructor has finished.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                setEnabled(SettingProvider.isNotificationToggleEnabled(HSApplication.xv()));
            }
        });

        // After 20 seconds memoryCleanEnabled is turned on and all states are refreshed. The
        // callback re-checks enabled because the toggle may have been switched off while updateAll
        // was running.
        workHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                state.memoryCleanEnabled = true;
                if (enabled) {
                    state.updateAll(new Runnable() {
                        @Override
                        public void run() {
                            if (enabled) {
                                updateNotification();
                            }
                        }
                    });
                }
            }
        }, 20000L);


        // Until the user is initialized, waits for USER_INIT_COMPLETE. If AppState is ready by
        // then the toggle is enabled at once; otherwise a second receiver waits for SESSION_END.
        // Each receiver unregisters itself after handling its first broadcast, so the sequence
        // runs once.
        if (!AppStateChecker.isUserInitialized(RemoteConfig.config)) {
            final BroadcastReceiver sessionEndReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    setEnabled(SettingProvider.isNotificationToggleEnabled(HSApplication.xv()));
                    if (enabled) {
                        updateNotification();
                    }
                    context.unregisterReceiver(this);
                }
            };

            HSApplication.xv().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null intent leaves this receiver registered, so it keeps waiting for the
                    // next broadcast.
                    if (intent != null) {
                        if (AppState.getInstance().isReady()) {
                            setEnabled(SettingProvider.isNotificationToggleEnabled(HSApplication.xv()));
                            if (enabled) {
                                updateNotification();
                            }
                        } else {
                            // Also scheduled on workHandler so sessionEndReceiver runs on the same
                            // thread as the rest of the state changes.
                            HSApplication.xv().registerReceiver(sessionEndReceiver,
                                    new IntentFilter("net.vallara.autopilot.SESSION_END"), null, workHandler);
                        }
                        context.unregisterReceiver(this);
                    }
                }
            }, new IntentFilter("net.vallara.autopilot.USER_INIT_COMPLETE"), null, workHandler);
        }


    }


    /**
     * Receiver Management
     */
    private void setEnabled(boolean enable) {
        // The first-view analytics event is logged once over the app's lifetime because of the
        // stored flag. This check runs even when enable equals the current value.
        if (enable) {
            PrefsStore prefs = PrefsStore.getInstance(HSApplication.xv(), "optimizer_toggle_for_flurry");
            boolean toggleHaveOpened = prefs.getBoolean("PREF_KEY_TOGGLE_HAVE_OPENED", false);
            if (!toggleHaveOpened) {
                prefs.putBoolean("PREF_KEY_TOGGLE_HAVE_OPENED", true);
                AnalyticsTracker.logEvent("FirstStart_ToggleIcon_Viewed");
            }
        }
        // Repeated calls with the current value stop here, so the receiver is never registered
        // twice and ProxyGuard is not called again.
        if (enable == enabled) {
            return;
        }

        enabled = enable;

        // All states are refreshed before the receiver is registered, so the first notification
        // reflects current values. The memory check reports back through its callback, which
        // re-checks enabled.
        if (enabled) {
            state.checkBatteryAlarm();
            state.updateBatteryState();
            state.updateBoostState();
            state.updateCpuState();
            state.checkMemoryAlarm(new Runnable() {
                @Override
                public void run() {
                    if (enabled) {
                        updateNotification();
                    }
                }
            });
            state.updateBoostFlag();
            // The receiver only forwards intents to dispatchIntent, so handling always moves to
            // the work thread even if delivery did not.
            if (actionReceiver == null) {
                actionReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent != null) {
                            dispatchIntent(intent);
                        }
                    }
                };

                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_BATTERY_CHANGED);
                filter.addAction("notification_toggle.ACTION_CLICK_HOME");
                filter.addAction("notification_toggle.ACTION_CLICK_BOOST");
                filter.addAction("notification_toggle.ACTION_CLICK_CPU");
                filter.addAction("notification_toggle.ACTION_CLICK_BATTERY");
                filter.addAction("notification_toggle.ACTION_CLICK_SCENES");
                filter.addAction("notification_toggle.ACTION_CLICK_FLASHLIGHT");
                filter.addAction("notification_toggle.ACTION_CLICK_CLOSE");
                filter.addAction("notification_toggle.ACTION_CLICK_CLEAN");
                filter.addAction("notification_toggle.ACTION_BOOST_DONE");
                filter.addAction("notification_toggle.ACTION_BOOST_SCAN");
                filter.addAction("notification_toggle.ACTION_CPU_COOLER_NOTIFY");
                filter.addAction("notification_toggle.ACTION_CPU_COOLER_DONE");
                filter.addAction("notification_toggle.ACTION_BATTERY_SAVE_DONE");
                filter.addAction("notification_toggle.ACTION_JUNK_CLEAN_DONE");
                filter.addAction("notification_toggle.ACTION_CLICK_INVASION");
                filter.addAction("notification_toggle.ACTION_INVASION_TRIGGERED");
                filter.addAction("notification_toggle.ACTION_INVASION_VIEWED");

                // Boot and unlock actions are added only from API 26. USER_PRESENT shares the
                // rate-limited refresh with battery changes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    filter.addAction(Intent.ACTION_LOCKED_BOOT_COMPLETED);
                    filter.addAction(Intent.ACTION_USER_PRESENT);
                }

                // A failed registration is only logged. actionReceiver stays set, so registration
                // is not tried again until a disable clears it.
                try {
                    // With the not-exported flag, or below API 33 the app's signature permission,
                    // the notification_toggle actions arrive only from this app. System broadcasts
                    // such as screen and battery still arrive.
                    if (Build.VERSION.SDK_INT >= SDK_TIRAMISU) {
                        HSApplication.xv().registerReceiver(actionReceiver, filter, null, workHandler,
                                RECEIVER_NOT_EXPORTED_FLAG);
                    } else {
                        HSApplication.xv().registerReceiver(actionReceiver, filter,
                                ReceiverPermission.getPermission(HSApplication.xv()), workHandler);
                    }
                } catch (Exception e) {
					e.printStackTrace();
				}
            }

        } else {
            // Unregistering a receiver that was never registered throws; the exception is logged
            // and the field is cleared in every case.
            if (actionReceiver != null) {
				try {
					HSApplication.xv().unregisterReceiver(actionReceiver);
				} catch (Exception e) {
					e.printStackTrace();
				}
                actionReceiver = null;
            }
            if (contentStyle != null) {
                contentStyle.clearCache();
            }
        }

        // Reached only on a real change of state, whether the toggle was enabled or disabled.
        ProxyGuard.refreshNotification();


    }

    /**
     * Intent Dispatch
     */

    public final void dispatchIntent(final Intent intent) {
        // Handling is posted so it runs one task at a time with the other state changes on the
        // work thread. Callers may use any thread.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                handleIntent(intent);
            }
        });
    }

    private void handleIntent(Intent intent) {
        // Checked when the posted task runs, so intents queued before a disable are dropped as
        // well.
        if (!enabled) {
            return;
        }
        String action = intent.getAction();
        // Null or empty actions are ignored. Status actions return and click actions break, and
        // both end the method.
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case Intent.ACTION_SCREEN_ON:
                    handleScreenOn(intent);
                    return;
                case Intent.ACTION_SCREEN_OFF:
                    handleScreenOff(intent);
                    return;
                case Intent.ACTION_BATTERY_CHANGED:
                // Frequent battery broadcasts go through refreshIfScreenOn, which limits how often
                // a full refresh runs.
                case Intent.ACTION_USER_PRESENT:
                    refreshIfScreenOn();
                    return;
                case "notification_toggle.ACTION_BOOST_DONE":
                    handleMemoryBoostDone(intent);
                    return;
                case "notification_toggle.ACTION_BOOST_SCAN":
                    handleMemoryBoostScan(intent);
                    return;
                case "notification_toggle.ACTION_CPU_COOLER_NOTIFY":
                // A cooler notice and a cooler finish are handled the same way, both reading the
                // optional temperature extra.
                case "notification_toggle.ACTION_CPU_COOLER_DONE":
                    handleCpuCoolerDone(intent);
                    return;
                case "notification_toggle.ACTION_JUNK_CLEAN_DONE":
                    handleJunkCleanDone(intent);
                    return;
                case "notification_toggle.ACTION_BATTERY_SAVE_DONE":
                    handleBatterySaveDone(intent);
                    return;
                case "notification_toggle.ACTION_CLICK_HOME":
                    handleHomeClick(intent);
                    break;
                case "notification_toggle.ACTION_CLICK_INVASION":
                    handleInvasionClick(intent);
                    break;
                case "notification_toggle.ACTION_CLICK_BOOST":
                    handleBoostClick(intent);
                    break;
                case "notification_toggle.ACTION_CLICK_CPU":
                    handleCpuClick(intent);
                    break;
                case "notification_toggle.ACTION_CLICK_CLEAN":
                    handleCleanClick(intent);
                    break;
                case "notification_toggle.ACTION_CLICK_BATTERY":
                    handleBatteryClick(intent);
                    break;
                case "notification_toggle.ACTION_CLICK_SCENES":
                    handleScenesClick(intent);
                    break;
                case "notification_toggle.ACTION_CLICK_FLASHLIGHT":
                    handleFlashlightClick(intent);
                    break;
                case "notification_toggle.ACTION_CLICK_CLOSE":
                    handleCloseClick(intent);
                    break;
                case "notification_toggle.ACTION_INVASION_TRIGGERED":
                    handleInvasionTriggered(intent);
                    break;
                case "notification_toggle.ACTION_INVASION_VIEWED":
                    handleInvasionViewed(intent);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Event Handler
     */
    private void handleScreenOn(Intent intent) {
        // Turning the screen on can trigger a full refresh at once, subject to the same interval
        // limit.
        screenOn = true;
        refreshIfScreenOn();
    }

    // Refreshes all states, at most once per remotely configured interval
    private void refreshIfScreenOn() {
        // The interval comes from remote config in seconds and defaults to 5. With the default, a
        // battery change 3000 ms after the last refresh is skipped and one 6000 ms after runs
        // updateAll and updateNotification.
        if (screenOn) {
            long now = System.currentTimeMillis();
            if (now - lastRefreshTime >= RemoteConfig.getInt(5,
                    new String[]{"Application", "Modules", "Toggle", "RefreshTimeLimit"}) * 1000) {
                lastRefreshTime = now;
                state.updateAll(null);
                updateNotification();
            }
        }
    }

    private void handleScreenOff(Intent intent) {
        // Only the flag changes. Status events arriving while the screen is off are dropped, and
        // the next SCREEN_ON catches up through refreshIfScreenOn.
        screenOn = false;
    }

    private void handleJunkCleanDone(Intent intent) {
        if (screenOn) {
            // The immediate update shows any other changes; the callback updates again once the
            // memory check reports back.
            state.checkMemoryAlarm(new Runnable() {
                @Override
                public void run() {
                    if (enabled) {
                        updateNotification();
                    }
                }
            });
            updateNotification();
        }
    }

    private void handleBatterySaveDone(Intent intent) {
        if (screenOn) {
            // Battery state is read first, so the alarm check that follows sees the values left by
            // the saver run.
            state.updateBatteryState();
            state.checkBatteryAlarm();
            updateNotification();
        }
    }

    private void handleCpuCoolerDone(Intent intent) {
        if (screenOn) {
            // -1 marks a missing extra. A given temperature above cpuAlarmThreshold sets
            // cpuAlarmState to 1, and one at or below it sets 0. Without the extra the state is
            // read again.
            int emptyValue = -1;
            int cpuTemperature = intent.getIntExtra(
                    "EXTRA_CPU_TEMPERATURE", emptyValue);
            if (cpuTemperature != emptyValue) {
                state.cpuAlarmState = cpuTemperature > AlarmStateManager.cpuAlarmThreshold() ? 1 : 0;
            } else {
                state.updateCpuState();
            }
            updateNotification();

            // batteryCheckPending stays true for 5 seconds. Removing the pending reset first means
            // a second event restarts the full 5-second window instead of ending at the first one.
            state.batteryCheckPending = true;
            workHandler.removeCallbacks(resetCpuFlagTask);
            workHandler.postDelayed(resetCpuFlagTask, 5000L);
        }
    }

    private void handleMemoryBoostScan(Intent intent) {
        if (screenOn) {
            int emptyValue = -1;
            int boostScanPercent = intent.getIntExtra(
                "EXTRA_BOOST_SCAN_PERCENT", emptyValue);
            if (boostScanPercent != emptyValue) {
                long now = System.currentTimeMillis();
                // Within one hour (3600000 ms) of the last boost, a scan reading at or above the
                // alarm threshold is shown just under it. With threshold 80 and reading 85,
                // nextInt(3) yields 0 to 2, giving 79, 78 or 77. Readings below the threshold pass
                // through unchanged.
                boolean freeEnabled = now - NormalBoostProvider.getLastBoostTime() < 3600000L;
                if (freeEnabled) {
                    int alarmThreshold = AlarmStateManager.boostAlarmThreshold();
                    boostScanPercent = boostScanPercent >= alarmThreshold ? alarmThreshold - new Random().nextInt(3) - 1 : boostScanPercent;
                }
                state.boostPercent = boostScanPercent;
            } else {
                state.updateBoostState();
            }
            updateNotification();
        }
    }

    private void handleMemoryBoostDone(Intent intent) {
        if (screenOn) {
            int emptyValue = -1;
            int boostScanPercent = intent.getIntExtra(
                    "EXTRA_BOOST_SCAN_PERCENT", emptyValue);
            if (boostScanPercent != emptyValue) {
                int alarmThreshold = AlarmStateManager.boostAlarmThreshold();
                // No time check here, and the reduction is 0 to 2. With threshold 80, a reading of
                // 90 becomes 80, 79 or 78, so the result can still equal the threshold.
                boostScanPercent = boostScanPercent >= alarmThreshold ? alarmThreshold - new Random().nextInt(3) : boostScanPercent;
                state.boostPercent = boostScanPercent;
            } else {
                state.updateBoostState();
            }
            updateNotification();
        }
    }

    private void handleInvasionTriggered(Intent intent) {
        if (screenOn) {
            String packageName = intent.getStringExtra(
                    "INTENT_EXTRA_KEY_PACKAGE_NAME");
            // An empty package name changes nothing but still leads to a notification update.
            if (!TextUtils.isEmpty(packageName)) {
                // The count read before and after the writes goes into two state fields that
                // updateNotification compares, so a changed count forces a redraw.
                state.lastCpuTemperature = InvasionStats.getInvasionCount();
                Set<String> packages = InvasionStats.getInvasionPackages();
                // Set semantics collapse a repeated package name, but the counter below still
                // increases for every event. It stops at Integer.MAX_VALUE, so it cannot overflow.
                packages.add(packageName);
                PrefsStore prefs = PrefsStore.getInstance(HSApplication.xv(), "optimizer_invasion");
                prefs.putStringSet("PREF_KEY_INVASION_PACKAGE_NAME", packages);
                int invasionCount = prefs.getInt("PREF_KEY_INVASION_COUNT", 0);
                if (invasionCount < Integer.MAX_VALUE) {
                    invasionCount++;
                    prefs.putInt("PREF_KEY_INVASION_COUNT", invasionCount);
                }
                state.lastCpuAlarmState = InvasionStats.getInvasionCount();
            }

            updateNotification();
        }
    }

    private void handleInvasionViewed(Intent intent) {
        if (screenOn) {
            state.lastCpuTemperature = InvasionStats.getInvasionCount();
            PrefsStore prefs = PrefsStore.getInstance(HSApplication.xv(), "optimizer_invasion");
            // Viewing clears both the stored packages and the counter. The before and after counts
            // are stored for the same comparison as in handleInvasionTriggered.
            prefs.putStringSet("PREF_KEY_INVASION_PACKAGE_NAME", new HashSet<String>());
            prefs.putInt("PREF_KEY_INVASION_COUNT", 0);
            state.lastCpuAlarmState = InvasionStats.getInvasionCount();
            updateNotification();
        }
    }

    private void handleHomeClick(Intent intent) {
        // Every click handler is debounced the same way. An accepted click first sends
        // ACTION_CLOSE_SYSTEM_DIALOGS to collapse the notification shade before opening its
        // screen.
        if (!isClickTooFast()) {
            HSApplication.xv().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            ToggleActivityLauncher.openMainScreen();
            AnalyticsTracker.logEventWithPairs("NotiToggle_Clicked", new String[]{"FeatureName", "Home"});
        }
    }

    private void handleInvasionClick(Intent intent) {
        if (!isClickTooFast()) {
            HSApplication.xv().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            ToggleActivityLauncher.openInvasionScreen();
            // The analytics event depends on whether any invasion packages are stored. The
            // intruder event also records the camera permission state.
            if (InvasionStats.getInvasionPackages().isEmpty()) {
                AnalyticsEvents.logTopicEvent("topic-75c0s156v", "toggle_safe_clicked");
                AnalyticsTracker.logEvent("Toggle_Safe_Clicked");
            } else {
                AnalyticsTracker.logEventWithPairs("Toggle_Intruder_Clicked",
                        new String[]{"if_intruder_permitted", String.valueOf(VendorPermissionHelper.hasCameraPermission(HSApplication.xv()))});
                AnalyticsEvents.logTopicEvent("topic-75c0s156v", "toggle_intruder_clicked");
            }
        }
    }

    private void handleBoostClick(Intent intent) {
        if (!isClickTooFast()) {
            HSApplication.xv().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

            // When AppState is not ready and the last session boost was more than 2 minutes
            // (120000 ms) ago, the session boost is reset before the memory screen opens.
            if (!AppState.getInstance().isReady()) {
                if (System.currentTimeMillis() - NormalBoostProvider.getLastSessionBoostTime() > 120000L) {
                    NormalBoostProvider.resetSessionBoost();
                }
            }

            ToggleActivityLauncher.openMemoryScreen();
            AnalyticsTracker.logEventWithPairs("NotiToggle_Clicked", new String[]{"FeatureName", "Boost"});
            if (HSApplication.as) {
                RemoteConfig.getBoolean("topic-6z3tz3yxw", "switch", false);
            }
            AnalyticsEvents.logTopicEvent("topic-6z3tz3yxw", "toggle_btn_click");
            AnalyticsEvents.logTopicEvent("topic-75c0s156v", "toggle_boost_clicked");
        }
    }

    private void handleCpuClick(Intent intent) {
        if (!isClickTooFast()) {
            HSApplication.xv().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            ToggleActivityLauncher.openCpuScreen();
            AnalyticsTracker.logEventWithPairs("NotiToggle_Clicked", new String[]{"FeatureName", "Cpu"});

            if (HSApplication.as) {
                RemoteConfig.getBoolean("topic-6z3tz3yxw", "switch", false);
            }
            AnalyticsEvents.logTopicEvent("topic-6z3tz3yxw", "toggle_btn_click");
            AnalyticsEvents.logTopicEvent("topic-75c0s156v", "toggle_cpu_clicked");
        }
    }

    private void handleCleanClick(Intent intent) {
        if (!isClickTooFast()) {
            HSApplication.xv().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

            // Same 2-minute rule as the boost click, applied to the junk clean session flag.
            if (!AppState.getInstance().isReady()) {
                if (System.currentTimeMillis() - JunkPrefs.getRealCleanInSessionEndTime() > 120000L) {
                    JunkPrefs.setCleanValidInSession(false);
                }
            }

            ToggleActivityLauncher.openJunkScreen();
            AnalyticsTracker.logEventWithPairs("NotiToggle_Clicked", new String[]{"FeatureName", "Clean"});

            if (HSApplication.as) {
                RemoteConfig.getBoolean("topic-6z3tz3yxw", "switch", false);
            }
            AnalyticsEvents.logTopicEvent("topic-6z3tz3yxw", "toggle_btn_click");
            AnalyticsEvents.logTopicEvent("topic-75c0s156v", "toggle_clean_clicked");
        }
    }

    private void handleBatteryClick(Intent intent) {
        if (!isClickTooFast()) {
            HSApplication.xv().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

            // Same 2-minute rule, applied to the battery saver's last clean time.
            if (!AppState.getInstance().isReady()) {
                if (System.currentTimeMillis() - BatterySaverContentProvider.getLastCleanTime() > 120000L) {
                    BatterySaverContentProvider.resetState();
                }
            }

            ToggleActivityLauncher.openBatterySaveScreen();
            AnalyticsTracker.logEventWithPairs("NotiToggle_Clicked", new String[]{"FeatureName", "Battery"});

            if (HSApplication.as) {
                RemoteConfig.getBoolean("topic-6z3tz3yxw", "switch", false);
            }
            AnalyticsEvents.logTopicEvent("topic-6z3tz3yxw", "toggle_btn_click");
            AnalyticsEvents.logTopicEvent("topic-75c0s156v", "toggle_battery_clicked");
        }
    }

    private void handleScenesClick(Intent intent) {
        if (!isClickTooFast()) {
            HSApplication.xv().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            ToggleActivityLauncher.openScenesScreen();
            AnalyticsTracker.logEvent("Scenes_Toggle_Clicked");
            AnalyticsEvents.logTopicEvent("topic-72jvhpiyp", "scenes_toggle_clicked");
        }
    }

    private void handleFlashlightClick(Intent intent) {
        if (!isClickTooFast()) {
            // Runs on the main thread. hiFlag is flipped and the flashlight is switched if it
            // disagrees. If the light still disagrees afterwards, the flag is flipped back, so
            // hiFlag ends up matching the real flashlight. The notification update then returns to
            // the work thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // First change the tag
                    state.updateHiFlag(!state.hiFlag);

                    if (state.hiFlag != ToggleActivityLauncher.isFlashlightOn()) {
                        ToggleActivityLauncher.toggleFlashlight();
                    }

                    // Check flash light status again
                    if(state.hiFlag != ToggleActivityLauncher.isFlashlightOn()) {
                        state.updateHiFlag(!state.hiFlag);
                    }

                    workHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateNotification();
                        }
                    });
                }
            });
            AnalyticsTracker.logEventWithPairs("NotiToggle_Clicked", new String[]{"FeatureName", "Flashlight"});
        }
    }

    private void handleCloseClick(Intent intent) {
        if (!isClickTooFast()) {
            HSApplication.xv().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            ToggleActivityLauncher.openCloseAlertScreen();
            AnalyticsTracker.logEventWithPairs("NotiToggle_Clicked", new String[]{"FeatureName", "Close"});

            if (HSApplication.as) {
                RemoteConfig.getBoolean("topic-6z3tz3yxw", "switch", false);
            }
            AnalyticsEvents.logTopicEvent("topic-6z3tz3yxw", "toggle_x_click");
        }
    }


    /**
     * Clicks within 200 ms of the last accepted click are rejected without moving lastClickTime,
     * so a burst is measured from its first click. For example, with an accepted click at 1000,
     * one at 1150 is rejected and one at 1250 is accepted. A difference of 0 is not rejected.
     */
    private boolean isClickTooFast() {
        long currentTime = SystemClock.elapsedRealtime();
        long timeDiff = currentTime - lastClickTime;
        if (0L < timeDiff && timeDiff < 200L) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Update & Build Notification
     */
    final void updateNotification() {
        // Seven pairs of state fields are compared. When every pair is equal nothing is posted, so
        // unchanged states cost no rebuild.
        if (!enabled)
            return;
        // If nothing changed, skip updating
        if (state.memoryAlarmState == state.memoryAlarmFlag &&
                state.boostOverThreshold == (state.isBoostBelowThreshold() ? 0 : 1) &&
                state.boostAlarmState == state.batteryAlarmCount &&
                state.lastBatteryState == state.batteryAlarmFlag &&
                state.cpuTemperatureState == state.cpuAlarmState &&
                state.lastHiFlag == state.hiFlag &&
                state.lastCpuTemperature == state.lastCpuAlarmState) {

            return;
        }

        // The pending cache clear is removed so it cannot run while the notification is built; a
        // fresh one is posted one second after notify.
        workHandler.removeCallbacks(refreshNotificationTask);

        NotificationManager nm = (NotificationManager) HSApplication.xv().getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (nm != null) {
			try {
				// A failure in notify is only logged, and the cache clear is still scheduled.
				nm.notify(103912, buildNotification());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        workHandler.postDelayed(refreshNotificationTask, 1000L);
    }


    public final Notification buildNotification() {
        new StringBuilder("thread id ").append(android.os.Process.myTid());

        List<String> btnList = new ArrayList<>();
        // The remote config style picks the layout, defaulting to "A". "B" always shows three
        // buttons. "C" shows only the buttons whose state is in alarm, so the list can be empty.
        // "A" and any unknown value use NotificationToggleViews.
        switch (RemoteConfig.getString("topic-75c0s156v", "toggle_style", "A")) {
            case "B": {
                btnList.add("TOGGLE_BOOST");
                btnList.add("TOGGLE_CPU");
                btnList.add("TOGGLE_CLEAN");

                contentStyle = new ToggleRemoteViewsFactory(state, btnList);
                break;
            }
            case "C": {
                if (!state.isBoostBelowThreshold()) {
                    btnList.add("TOGGLE_BOOST");
                }
                if (!state.isCpuCool()) {
                    btnList.add("TOGGLE_CPU");
                }
                if (!state.isMemoryAlarmOff()) {
                    btnList.add("TOGGLE_CLEAN");
                }
                if (!state.isBatteryAlarmOff()) {
                    btnList.add("TOGGLE_BATTERY");
                }

                contentStyle = new ToggleRemoteViewsFactory(state, btnList);
                break;
            }
            case "A":
            default:
                contentStyle = new NotificationToggleViews(state);
                break;
        }


        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // The channel is created on every build with low importance. Android ignores a
                // repeated creation for an existing id apart from name and description updates, so
                // this has no effect after the first build.
                NotificationChannel notificationChannel = new NotificationChannel(
                        "OptimizerApplicationChannel", "OptimizerApplicationChannel", NotificationManager.IMPORTANCE_LOW);

                NotificationManager notificationManager = (NotificationManager) HSApplication.xv().
                        getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
					notificationManager.createNotificationChannel(notificationChannel);
				}

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The channel id must match the channel created above, or the notification would not
            // be shown on API 26 and above.
            NotificationSupport.NotificationBuilder builder = new NotificationSupport.NotificationBuilder(HSApplication.xv());
			builder.channelId = "OptimizerApplicationChannel";
			NotificationSupport.NotificationBuilder contentBuilder =
                builder.setSmallIcon(R.drawable.ic_notification_toggle).setContent(contentStyle.getRemoteViews());
			contentBuilder.setFlags(2);
			// A fixed when value of 0 means rebuilds do not carry a changing timestamp.
			notification = contentBuilder.setWhen(0L).build();


        } else {
            // Below API 26 there is no channel; otherwise the builder gets the same icon, content,
            // flags and when value.
            NotificationSupport.NotificationBuilder builder = new NotificationSupport.NotificationBuilder(HSApplication.xv())
                    .setSmallIcon(R.drawable.ic_notification_toggle)
			.setContent(contentStyle.getRemoteViews());
			builder.setFlags(2);
			notification =
                builder.setWhen(0L).build();
        }
        return notification;
    }

}
