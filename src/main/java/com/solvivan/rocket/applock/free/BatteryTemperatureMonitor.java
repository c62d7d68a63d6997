/*
 * Registers one battery listener for the process that warns about high temperature and passes
 * level changes to placement checks. On a temperature change at or above the configured threshold,
 * it checks that the setting is on and that enough hours have passed since the last warning. If
 * so, it records the time, shows a toast, briefly wakes the screen and plays a sound. Level
 * changes that happen while unplugged, with the user present and the app in the background, go to
 * BatteryLevelChangedController. Callbacks are delivered through a main-looper Handler stored with
 * the listener.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.setting.SettingProvider;
import com.bridazo.test.module.userpresent.UserPresentPlacementProvider;

public final class BatteryTemperatureMonitor {

    private BatteryTemperatureMonitor() {
        BatteryMonitor.BatteryListener batteryListener = new BatteryMonitor.BatteryListener() {
            @Override
            public final void onTemperatureChanged(float preTemperature, float temperature) {
                new StringBuilder("onBatteryTemperatureChanged() preBatteryTemperature = ").append(preTemperature)
                        .append("  batteryTemperature = ").append(temperature);

                // 电池高温通知
                if (!(temperature < RemoteConfig.getInt(43, new String[] {"Application", "Modules", "BatteryMonitor", "Charge", "HighTemperatureNum"}))) {
                    // Reached when temperature is not below the threshold. Because the test is
                    // negated, a NaN temperature also gets here.
                    if (SettingProvider.isBatteryNotificationEnabled(HSApplication.xv())) {
                        // 判断上次通知的时间间隔
                        PrefsStore mPreferences = PrefsStore.getSharedStore(HSApplication.xv(), "optimizer_battery_monitor");
                        long lastNotifyTime = mPreferences.getLong("PREF_KEY_LAST_NOTIFY_HIGH_TEMPERATURE_TIME", 0L);
                        long timeDiff = System.currentTimeMillis() - lastNotifyTime;
                        // The interval is configured in hours and converted to milliseconds, so a
                        // value of 2 gives 2 * 60 * 60 * 1000 = 7,200,000 ms. With no stored time,
                        // the default 0 makes the difference the full current time, so the first
                        // warning passes any ordinary interval.
                        if (timeDiff >= RemoteConfig.getInt(2, new String[] {"Application", "Modules", "BatteryMonitor", "Charge", "HighTempIntervalTime"}) * 60L * 60 * 1000) {

                            // The time is stored before the toast, wake lock and sound, so the
                            // interval applies even if a later step throws.
                            mPreferences.putLong("PREF_KEY_LAST_NOTIFY_HIGH_TEMPERATURE_TIME", System.currentTimeMillis());

                            Context context = HSApplication.xv();
                            // The cast truncates, so 44.9 is shown as 44.
                            ToastUtils.showToast(context.getString(R.string.eb, (int) temperature));

                            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                            PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, context.getPackageName());
                            try {
                                // Acquiring and then releasing at once wakes the screen through
                                // ACQUIRE_CAUSES_WAKEUP without keeping it on.
                                mWakeLock.acquire();
                                mWakeLock.release();
                            } catch (SecurityException e) {
                                e.printStackTrace();
                                if (mWakeLock != null) {
                                    mWakeLock.release();
                                }
                            }

                            MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.d);
                            // The player releases itself when playback completes. No other
                            // reference to it is kept.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    mediaPlayer.release();
                                }
                            });
                            mediaPlayer.start();
                        }
                    }
                }
            }

            @Override
            public final void onBatteryLevelChanged(int preLevel, int level) {
                // Acts only while unplugged, with the user present and the app not in the
                // foreground.
                if (!BatteryMonitor.getInstance().isPowerConnected() && UserPresentPlacementProvider.isUserPresented() && !AppState.getInstance().isForeground()) {
                    BatteryLevelChangedController controller = BatteryLevelChangedController.getInstance();

                    controller.checkPlacements(preLevel, level, controller.placements.select(BatteryLevelChangedController.getUnconditionalConfig()).items.iterator(),
                            new LevelChangedCheckCallback(controller, preLevel, level));
                }
            }
        };
        // The listener is stored with a main-looper Handler under the listeners map's own lock,
        // and only then is the monitor registered.
        BatteryMonitor batteryMonitor = BatteryMonitor.getInstance();
        synchronized (batteryMonitor.listeners) {
            batteryMonitor.listeners.put(batteryListener, new Handler(Looper.getMainLooper()));
        }
        BatteryMonitor.getInstance().register();
    }

    /**
     * Holder-class idiom: the JVM builds INSTANCE, and so registers the listener, once, on the
     * first getInstance call.
     */
    public static final class InstanceHolder {
        private static final BatteryTemperatureMonitor INSTANCE = new BatteryTemperatureMonitor();

        public static BatteryTemperatureMonitor getInstance() {
            return INSTANCE;
        }
    }
}
