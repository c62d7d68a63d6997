/*
 * Follows battery level, power source and temperature from BATTERY_CHANGED broadcasts once
 * register() has attached the receiver, and from them works out a charging state and a
 * remaining-time estimate. handleBatteryChanges updates the fields and posts level and temperature
 * changes to each listener on that listener's own Handler. It also starts or stops a one-second
 * tick while the battery is full and on power. The tick adds up milliseconds spent at 100 percent,
 * and at 600,000 ms (ten minutes) the state moves from trickle charging to fully charged. The
 * start time and the running total are saved through ChargingPrefsWriter and read back in the
 * constructor, so the count carries over a restart.
 */
package com.solvivan.rocket.applock.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

public final class BatteryMonitor {
    private static BatteryMonitor instance;
    /**
     * registerReceiver is called without a Handler, so onReceive runs on the main thread. That is
     * the same thread as tickHandler when the monitor is created there, so the fields are changed
     * on one thread.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            BatteryMonitor.this.handleBatteryChanges(intent);
        }
    };
    /**
     * The raw level from the broadcast, -1 before the first one. batteryPercent is that level
     * scaled to 0..100, and batteryScale is the broadcast's maximum level.
     */
    int batteryLevel = -1;
    int batteryPercent = -1;
    int batteryScale = -1;
    /**
     * Makes the saved counters reset once per drop below full, not on every broadcast while below
     * full.
     */
    boolean fullChargeReset;
    long accumulatedChargeMillis;
    long fullChargeStartTime;
    /**
     * Each listener maps to the Handler its callbacks are posted to. The map also serves as the
     * lock while it is being iterated.
     */
    public ConcurrentHashMap<BatteryListener, Handler> listeners = new ConcurrentHashMap<>();
    private boolean receiverRegistered;
    /**
     * UNKNOWN stands for "no power source", and isPowerConnected depends on exactly this value.
     */
    PowerSource powerSource = PowerSource.UNKNOWN;
    public float temperature = -1.0f;
    // Ticks once a second while trickle charging at full level, adding up the time spent there.
    Handler tickHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 102:
                    // Clearing any pending tick before rescheduling keeps at most one tick in the
                    // queue.
                    BatteryMonitor.this.tickHandler.removeMessages(102);
                    // Leaving trickle charging ends the loop, because this path returns without
                    // scheduling another tick.
                    if (BatteryMonitor.this.getChargingState() != ChargingState.TRICKLE_CHARGING) {
                        return;
                    }
                    if (BatteryMonitor.this.batteryPercent == 100) {
                        long lastTickTime = BatteryMonitor.this.fullChargeStartTime;
                        BatteryMonitor.this.fullChargeStartTime = System.currentTimeMillis();
                        // With no previous start time, the tick only saves the current time and
                        // counts nothing. Otherwise it adds a fixed 1000 ms per tick, not the
                        // measured gap.
                        if (lastTickTime == 0) {
                            ChargingPrefsWriter.setLatestFullChargeTime(BatteryMonitor.this.fullChargeStartTime);
                        } else {
                            int chargingState = BatteryMonitor.this.getChargingState();
                            int remainingMinutes = BatteryMonitor.this.getRemainingMinutes();
                            BatteryMonitor.this.accumulatedChargeMillis = BatteryMonitor.this.accumulatedChargeMillis + 1000;
                            int newChargingState = BatteryMonitor.this.getChargingState();
                            int newRemainingMinutes = BatteryMonitor.this.getRemainingMinutes();
                            // When the added second crosses the ten-minute mark, the total is
                            // clamped to exactly 600,000. The new state is saved and announced,
                            // and the remaining time is reported as 0.
                            if (chargingState == ChargingState.TRICKLE_CHARGING && newChargingState == ChargingState.FULL_CHARGED) {
                                BatteryMonitor.this.accumulatedChargeMillis = 600000L;
                                ChargingPrefsWriter.setAccumulatedChargeMillis(600000L);
                                ChargingPrefsWriter.setLatestFullChargeTime(BatteryMonitor.this.fullChargeStartTime);
                                BatteryMonitor.this.notifyStateChanged(chargingState, ChargingState.FULL_CHARGED);
                                BatteryMonitor.this.notifyRemainingTime(0);
                            } else if (remainingMinutes != newRemainingMinutes) {
                                ChargingPrefsWriter.setAccumulatedChargeMillis(BatteryMonitor.this.accumulatedChargeMillis);
                                ChargingPrefsWriter.setLatestFullChargeTime(BatteryMonitor.this.fullChargeStartTime);
                                BatteryMonitor.this.notifyRemainingTime(newRemainingMinutes);
                            }
                        }
                    }
                    // This point is reached only in trickle state, which needs 100 percent, so the
                    // tick keeps repeating every second until the state changes.
                    BatteryMonitor.this.tickHandler.sendEmptyMessageDelayed(102, 1000);
                    return;
                default:
                    return;
            }
        }
    };

    public static final class ChargingState {
        public static final int FAST_CHARGING = 3;
        public static final int FULL_CHARGED = 6;
        public static final int NOT_CHARGING = 2;
        public static final int SLOW_CHARGING = 4;
        public static final int TRICKLE_CHARGING = 5;
        public static final int UNKNOWN = 1;
        private static final int[] VALUES = new int[]{UNKNOWN, NOT_CHARGING, FAST_CHARGING, SLOW_CHARGING, TRICKLE_CHARGING, FULL_CHARGED};
    }

    /**
     * The values follow the "plugged" extra: AC 1, USB 2, wireless 4, and ANY is their bitwise OR,
     * 7. An unplugged value of 0 matches none of them and becomes UNKNOWN.
     */
    public static enum PowerSource {
        USB(2),
        AC(1),
        WIRELESS(4),
        ANY(7),
        UNKNOWN(-1);

        public int value;

        private PowerSource(int value) {
            this.value = value;
        }

        /**
         * Searches the values in order. Any value with no exact match, including 0 or a mix of
         * bits other than 7, gives UNKNOWN.
         */
        public static PowerSource fromValue(int value) {
            for (PowerSource powerSource : values()) {
                if (powerSource.value == value) {
                    return powerSource;
                }
            }
            return UNKNOWN;
        }
    }

    public interface BatteryListener {
        void onBatteryLevelChanged(int oldLevel, int newLevel);

        void onTemperatureChanged(float oldTemperature, float newTemperature);
    }

    private BatteryMonitor() {
        // Reads the counters under the same keys ChargingPrefsWriter writes, so a restarted
        // process continues the ten-minute count.
        this.fullChargeStartTime = PrefsStore.open(HSApplication.xv(), "ChargingPrefs").getLong("PREFS_LATEST_TIME_OF_CHARGING_FULL", 0);
        this.accumulatedChargeMillis = PrefsStore.open(HSApplication.xv(), "ChargingPrefs").getLong("PREFS_ACCUMULATE_CHARGING_MILLI_SECOND_IN_FULL_ENERGY", 0);
    }

    /**
     * Creates the instance on the first call. The class lock makes concurrent first calls share
     * one instance.
     */
    public static synchronized BatteryMonitor getInstance() {
        BatteryMonitor batteryMonitor;
        synchronized (BatteryMonitor.class) {
            if (instance == null) {
                instance = new BatteryMonitor();
            }
            batteryMonitor = instance;
        }
        return batteryMonitor;
    }

    private void handleBatteryChanges(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals("android.intent.action.BATTERY_CHANGED")) {
                // The state is taken before any field changes, so it can be passed on as the old
                // state.
                int chargingState = getChargingState();
                final int level = intent.getIntExtra("level", -1);
                this.batteryScale = intent.getIntExtra("scale", -1);
                PowerSource newPowerSource = PowerSource.fromValue(intent.getIntExtra("plugged", PowerSource.UNKNOWN.value));
                // The percent is updated only when both level and scale are valid, and otherwise
                // keeps its previous value. For example, level 45 with scale 50 gives 90.
                if (level >= 0 && this.batteryScale > 0) {
                    this.batteryPercent = (level * 100) / this.batteryScale;
                }
                // Level listeners are told only about a change in level or power source.
                // Temperature is checked separately below.
                if (this.batteryLevel != level || this.powerSource != newPowerSource) {
                    int minutes;
                    this.powerSource = newPowerSource;
                    final int newChargingState = getChargingState();
                    final int oldLevel = this.batteryLevel;
                    synchronized (this.listeners) {
                        // Each callback runs on its listener's Handler thread with the old and new
                        // raw levels. The old level is -1 on the first broadcast.
                        for (final BatteryListener batteryListener : ((AbstractMap<BatteryListener, Handler>) this.listeners).keySet()) {
                            this.listeners.get(batteryListener).post(new Runnable() {
                                @Override
                                public final void run() {
                                    batteryListener.onBatteryLevelChanged(oldLevel, level);
                                }
                            });
                        }
                    }
                    this.batteryLevel = level;
                    notifyStateChanged(chargingState, newChargingState);
                    // An estimate is sent only while on power with a known percent. For example,
                    // {0, 17} is sent as 17 minutes, and {1, 5} as 65.
                    if (!(newChargingState == ChargingState.NOT_CHARGING || newChargingState == ChargingState.UNKNOWN)) {
                        int[] remainingTime = estimateRemainingTime();
                        minutes = remainingTime[0] * 60;
                        minutes += remainingTime[1];
                        notifyRemainingTime(minutes);
                    }
                }
                // The check compares the raw level with the scale, not the percent. Ticking starts
                // only when the start time is 0, so a tick already running is left alone. Any
                // other case clears the start time and stops ticking.
                if (this.batteryLevel == this.batteryScale && isPowerConnected()) {
                    if (this.fullChargeStartTime == 0) {
                        this.fullChargeStartTime = System.currentTimeMillis();
                        this.tickHandler.removeMessages(102);
                        this.tickHandler.sendEmptyMessage(102);
                    }
                } else {
                    this.fullChargeStartTime = 0;
                    this.tickHandler.removeMessages(102);
                }
                // Once the level drops below full, the time counted at full level starts over.
                if (this.batteryLevel < this.batteryScale) {
                    if (!this.fullChargeReset) {
                        this.accumulatedChargeMillis = 0;
                        ChargingPrefsWriter.setAccumulatedChargeMillis(0);
                        ChargingPrefsWriter.setLatestFullChargeTime(0);
                        this.fullChargeReset = true;
                    }
                } else {
                    this.fullChargeReset = false;
                }
                // The extra is in tenths of a degree Celsius, so 312 becomes 31.2. A missing extra
                // gives -1.0, the same as the starting value, so no change is reported.
                final float newTemperature = ((float) intent.getIntExtra("temperature", -10)) / 10.0f;
                if (newTemperature != this.temperature) {
                    final float oldTemperature = this.temperature;
                    synchronized (this.listeners) {
                        for (final BatteryListener batteryListener : ((AbstractMap<BatteryListener, Handler>) this.listeners).keySet()) {
                            this.listeners.get(batteryListener).post(new Runnable() {
                                @Override
                                public final void run() {
                                    batteryListener.onTemperatureChanged(oldTemperature, newTemperature);
                                }
                            });
                        }
                    }
                    this.temperature = newTemperature;
                }
            }
        }
    }

    final void notifyRemainingTime(int minutes) {
        synchronized (this.listeners) {
            for (final BatteryListener batteryListener : ((AbstractMap<BatteryListener, Handler>) this.listeners).keySet()) {
                this.listeners.get(batteryListener).post(new Runnable() {
                    @Override
                    public final void run() {
                    }
                });
            }
        }
    }

    final void notifyStateChanged(int oldState, int newState) {
        synchronized (this.listeners) {
            for (final BatteryListener batteryListener : ((AbstractMap<BatteryListener, Handler>) this.listeners).keySet()) {
                this.listeners.get(batteryListener).post(new Runnable() {
                    @Override
                    public final void run() {
                    }
                });
            }
        }
    }

    /**
     * The flag makes repeated calls register the receiver only once.
     */
    public final synchronized void register() {
        if (!this.receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
            HSApplication.xv().registerReceiver(this.batteryReceiver, intentFilter);
            this.receiverRegistered = true;
        }
    }

    /**
     * For example, 80 percent on power gives fast charging, 81 to 99 gives slow, and 100 gives
     * trickle until 600,000 ms have been added up, then fully charged. A percent of -1 before the
     * first broadcast gives UNKNOWN.
     */
    public final int getChargingState() {
        if (this.batteryPercent < 0 || this.batteryPercent > 100) {
            return ChargingState.UNKNOWN;
        }
        if (!isPowerConnected()) {
            return ChargingState.NOT_CHARGING;
        }
        if (this.batteryPercent <= 80) {
            return ChargingState.FAST_CHARGING;
        }
        if (this.batteryPercent < 100) {
            return ChargingState.SLOW_CHARGING;
        }
        return this.accumulatedChargeMillis < 600000 ? ChargingState.TRICKLE_CHARGING : ChargingState.FULL_CHARGED;
    }

    // Returns {hours, minutes}; minutes is -1 when no estimate is available.
    final int[] estimateRemainingTime() {
        int[] remainingTime = new int[]{0, -1};
        int chargingState = getChargingState();
        if (chargingState == ChargingState.FAST_CHARGING || chargingState == ChargingState.SLOW_CHARGING) {
            int missingPercent = 100 - this.batteryPercent;
            // The estimate is 600 s plus 100 s for each missing percent, and 20 percent less on
            // any source but USB. For example, 75 percent on AC gives 3100 × 0.8 = 2480 s, or 0 h
            // 41 min. On USB it gives 3100 s, or 0 h 51 min.
            int seconds = (int) (600 + ((long) (missingPercent * 100)));
            if (this.powerSource != PowerSource.USB) {
                seconds = (int) (((float) seconds) * 0.8f);
            }
            remainingTime[0] = seconds / 3600;
            remainingTime[1] = (seconds % 3600) / 60;
        } else if (chargingState == ChargingState.TRICKLE_CHARGING) {
            // The time left in the ten-minute window is rounded up to a whole minute. For example,
            // 541 s is 9 min 1 s, which becomes 10.
            int seconds = (int) ((600000 - this.accumulatedChargeMillis) / 1000);
            remainingTime[0] = seconds / 3600;
            if ((seconds % 3600) % 60 != 0) {
                remainingTime[1] = ((seconds % 3600) / 60) + 1;
            } else {
                remainingTime[1] = (seconds % 3600) / 60;
            }
        } else if (chargingState == ChargingState.FULL_CHARGED) {
            remainingTime[0] = 0;
            remainingTime[1] = 0;
        }
        // NOT_CHARGING and UNKNOWN keep the starting {0, -1}.
        return remainingTime;
    }

    public final boolean isPowerConnected() {
        return this.powerSource != PowerSource.UNKNOWN;
    }

    /**
     * Gives -1 when there is no estimate, and otherwise hours × 60 plus minutes.
     */
    public final int getRemainingMinutes() {
        int[] remainingTime = estimateRemainingTime();
        return remainingTime[1] + (remainingTime[0] * 60);
    }
}
