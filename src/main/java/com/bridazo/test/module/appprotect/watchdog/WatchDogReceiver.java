package com.bridazo.test.module.appprotect.watchdog;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.solvivan.rocket.applock.free.PrefsStore;
import com.solvivan.rocket.applock.free.WatchDogAlarm;
import com.tormerio.app.framework.HSApplication;

public class WatchDogReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Each delivery rearms the same pending intent 1800000 ms (30 minutes) ahead, so the
        // watchdog keeps repeating only while this receiver keeps being reached.
        WatchDogAlarm dogAlarm = WatchDogAlarm.getInstance();
        // If either field is still null, no alarm is set and the last record time is left
        // unchanged.
        if (dogAlarm.alarmManager != null && dogAlarm.alarmIntent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // In SDK 23 and above, Doze may defer alarms; setExactAndAllowWhileIdle
                // lets the alarm be delivered even while the device is idle.
                dogAlarm.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1800000L, dogAlarm.alarmIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // In SDK 19 and above, set() is inexact; setExact() keeps the exact trigger time.
                dogAlarm.alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1800000L, dogAlarm.alarmIntent);
            } else {
                // Before SDK 19, set() already fires at the exact time given.
                dogAlarm.alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1800000L, dogAlarm.alarmIntent);
            }

            // Save the time of this watchdog run as the last record time.
            long lastRecordTime = System.currentTimeMillis();
            PrefsStore.getPrefs(HSApplication.xv(), "optimizer_keep_alive").putLong("MMKV_KEY_LAST_RECORD_TIME", lastRecordTime);
        }
        String tag = WatchDogAlarm.TAG;
    }

}
