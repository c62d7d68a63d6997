/*
 * Switches which launcher activity of the app is enabled, so the home-screen icon can change.
 * changeLaunchIcon stores the switch as a pending action and starts the monitor. On the monitor's
 * next change, the action runs once and the monitor's content observers are unregistered. The
 * action enables the chosen activity, disables the others in the list, schedules a shortcut three
 * seconds later, logs analytics, and kills the background processes of home apps on a worker
 * thread. One shared instance is created lazily.
 */
package com.solvivan.rocket.applock.free;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.EnterAppActivity;
import com.bridazo.test.module.hideicon.LeadClockActivity;
import com.bridazo.test.module.hideicon.LeadNewCalculatorActivity;
import com.bridazo.test.module.hideicon.LeadWeatherActivity;
import com.bridazo.test.module.hideicon.calculator.LeadCalculatorActivity;

import java.util.ArrayList;
import java.util.List;

public class HideIconController {
    private static HideIconController instance = null;
    /**
     * Every name except the chosen one is disabled, so a name outside this list leaves every
     * listed activity off.
     */
    private static final List<String> activityNames;
    /**
     * Main-looper handler, also used by ToggleIconRunnable, for the three-second delayed shortcut
     * steps.
     */
    Handler handler;
    /**
     * Set by changeLaunchIcon and cleared after it runs. A second call before the change replaces
     * the first action.
     */
    public Runnable pendingAction;
    /**
     * Started with null by changeLaunchIcon. Its callback runs the pending action.
     */
    public NetworkMonitor switchObserver;

    static {
        activityNames = new ArrayList<String>() {
            {
                add(EnterAppActivity.class.getName());
                add(LeadNewCalculatorActivity.class.getName());
                add(LeadClockActivity.class.getName());
                add(LeadWeatherActivity.class.getName());
                add(LeadCalculatorActivity.class.getName());
            }
        };
    }

    private HideIconController() {
        this.handler = new Handler(Looper.getMainLooper());
        this.switchObserver = new NetworkMonitor(HSApplication.xv(), new NetworkMonitor.Callback() {
            @Override
            public final void onChanged() {
                if (HideIconController.this.pendingAction != null) {
                    HideIconController.this.pendingAction.run();
                    HideIconController.this.pendingAction = null;
                }
                NetworkMonitor networkMonitor = HideIconController.this.switchObserver;
                if (networkMonitor.globalObserver != null) {
                    // The observers are removed here, so only the first change after start
                    // triggers the switch. Each changeLaunchIcon call starts the monitor again.
                    networkMonitor.context.getContentResolver().unregisterContentObserver(networkMonitor.globalObserver);
                    networkMonitor.globalObserver = null;
                }
                if (networkMonitor.secureObserver != null) {
                    networkMonitor.context.getContentResolver().unregisterContentObserver(networkMonitor.secureObserver);
                    networkMonitor.secureObserver = null;
                }
            }

            @Override
            public final void onChanged(int mobileDataActivity) {
            }
        });
    }

    public static HideIconController getInstance() {
        // Takes the lock only while no instance exists yet.
        if (instance == null) {
            synchronized (HideIconController.class) {
                if (instance == null) {
                    instance = new HideIconController();
                }
            }
        }
        return instance;
    }

    static void enableComponent(String componentName) {
        // 1 and 2 are the enabled and disabled component states. DONT_KILL_APP keeps this app's
        // process running.
        HSApplication.xv().getPackageManager().setComponentEnabledSetting(new ComponentName(HSApplication.xv(), componentName), 1, PackageManager.DONT_KILL_APP);
    }

    static void disableComponent(String componentName) {
        HSApplication.xv().getPackageManager().setComponentEnabledSetting(new ComponentName(HSApplication.xv(), componentName), 2, PackageManager.DONT_KILL_APP);
    }

    public final void changeLaunchIcon(final String activityName) {
        // Applied when the observer reports its next change
        this.pendingAction = new Runnable() {
            @Override
            public final void run() {
                // Enabling before disabling keeps the chosen entry enabled while the others are
                // turned off.
                HideIconController.enableComponent(activityName);
                for (String activity : activityNames) {
                    if (!TextUtils.equals(activityName, activity)) {
                        disableComponent(activity);
                    }
                }
                // The shortcut waits three seconds after the component changes have been
                // requested.
                handler.postDelayed(new CreateLaunchIconRunnable(HideIconController.this, activityName), 3000L);
                AnalyticsTracker.logEvent("HideIcon_Switch_Enabled");
                AnalyticsTracker.logFirebaseEventWithParams("Advanced", "HideIcon_Switch_Enabled", "");
                new Thread(new KillHomeAppsOnChangeRunnable(HideIconController.this)).start();
            }
        };
        this.switchObserver.start(null);
    }
}
