/*
 * Keeps a broadcast alarm set for the next half-hour boundary while the screen is on. The
 * constructor schedules it and listens for screen on and off. Screen on stores the time in the
 * "optimizer_keep_alive" store and schedules again. Screen off stores the off time, cancels the
 * alarm and unregisters the alarm's receiver. One PendingIntent is reused, so each schedule
 * replaces the previous alarm.
 */
package com.solvivan.rocket.applock.free;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.appprotect.watchdog.WatchDogReceiver;

import java.util.Calendar;

public class WatchDogAlarm {

    public static final String TAG = WatchDogAlarm.class.getSimpleName();

    public AlarmManager alarmManager;
    public PendingIntent alarmIntent;

    /**
     * Paired flags: the receiver is registered only when not registered and unregistered only when
     * not unregistered. Unregistering a receiver that is not registered makes Android throw
     * IllegalArgumentException.
     */
    private boolean receiverRegistered = false;
    private boolean receiverUnregistered = false;

    private BroadcastReceiver watchdogReceiver = new WatchDogReceiver();

    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                long currentMillis = System.currentTimeMillis();
                PrefsStore.getStore(HSApplication.xv(), "optimizer_keep_alive").putLong("MMKV_KEY_CURRENT_SCREEN_ON_TIME", currentMillis);
                scheduleWatchdog();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                long currentMillis = System.currentTimeMillis();
                PrefsStore.getStore(HSApplication.xv(), "optimizer_keep_alive").putLong("MMKV_KEY_LAST_SCREEN_OFF_TIME", currentMillis);
                cancelWatchdog();
            }
        }
    };

    private static volatile WatchDogAlarm instance;

    public static WatchDogAlarm getInstance() {
        if (instance == null) {
            synchronized (WatchDogAlarm.class) {
                if (instance == null) {
                    instance = new WatchDogAlarm();
                }
            }
        }
        return instance;
    }

    private WatchDogAlarm() {
        scheduleWatchdog();

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen events are handled on this looper's thread rather than the main thread.
        Handler receiverThreadHandler = new Handler(ForegroundReceiverThread.getSharedLooper());
        HSApplication.xv().registerReceiver(screenReceiver, screenFilter, null, receiverThreadHandler);
    }

    /**
     * Rounds up to the next :00 or :30 and zeroes the seconds, keeping the milliseconds. For
     * example, 10:17:42 becomes 10:30:00 and 10:45:10 becomes 11:00:00. 10:30:05 also becomes
     * 11:00:00, because minute 30 counts as the second half.
     */
    private static long nextHalfHourMillis() {
        Calendar calendar = Calendar.getInstance();
        int min = calendar.get(Calendar.MINUTE);

        if (min >= 0 && min < 30) {
            calendar.add(Calendar.MINUTE, 30 - min);
        } else {
            calendar.add(Calendar.MINUTE, 60 - min);
        }
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTimeInMillis();
    }

    private void scheduleWatchdog() {
        if (!receiverRegistered) {
            HSApplication.xv().registerReceiver(watchdogReceiver, new IntentFilter("com.solvivan.rocket.applock.free.watchdog"));
            receiverRegistered = true;
            receiverUnregistered = false;
        }

        Intent intent = new Intent("com.solvivan.rocket.applock.free.watchdog");
        // Created only once. Setting an alarm with the same PendingIntent replaces the earlier
        // one, so at most one watchdog alarm is pending.
        if (alarmIntent == null) {
            alarmIntent = PendingIntent.getBroadcast(HSApplication.xv(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        alarmManager = (AlarmManager) HSApplication.xv().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // API 23 and up use an exact alarm that also fires in Doze. API 19 to 22 use setExact.
            // Older versions use plain set, which was exact before API 19.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                       nextHalfHourMillis(), alarmIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                        nextHalfHourMillis(), alarmIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        nextHalfHourMillis(), alarmIntent);
            }
        }
    }

    /**
     * A failing cancel is only logged, so the receiver is still unregistered.
     */
    public final void cancelWatchdog() {
        if (alarmManager != null && alarmIntent != null) {
            try {
                alarmManager.cancel(alarmIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        unregisterWatchdogReceiver();
    }

    public final void unregisterWatchdogReceiver() {
        if (!receiverUnregistered) {
            HSApplication.xv().unregisterReceiver(watchdogReceiver);
            receiverUnregistered = true;
            receiverRegistered = false;
        }
    }
}
