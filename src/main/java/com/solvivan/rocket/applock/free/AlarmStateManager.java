/*
 * Tracks several alarm states (junk size, battery temperature, running-app count, boost
 * percentage, CPU temperature and a hi flag) using remote config, content providers and monitors.
 * updateAll refreshes them in a fixed order. Each update method first copies the current value
 * into a companion field and then recomputes it, so callers can compare the previous and new value
 * of each state. Most checks are forced to zero while a matching clean or boost happened recently
 * or is active. The memory and running-app states are set from listener callbacks, so they may
 * still hold older values right after updateAll returns.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.device.common.HSAppUsageInfo;
import com.bridazo.test.module.batterysaver.BatterySaverContentProvider;
import com.bridazo.test.module.cpucooler.CpuContentProvider;
import com.bridazo.test.module.memoryboost.normalboost.NormalBoostProvider;

import java.util.List;
import java.util.Random;

public final class AlarmStateManager {
	int batteryAlarmFlag;
	int lastCpuAlarmState;
	int batteryAlarmCount;
	boolean hiFlag;
	int boostPercent;
	int cpuAlarmState;
	boolean batteryCheckPending;
	boolean memoryCleanEnabled;
	int lastCpuTemperature;
	int memoryAlarmFlag;
	boolean lastHiFlag;
	/**
	 * Set by updateBoostState to 1 when boostPercent, as it stood before that update, was above
	 * boostAlarmThreshold, and to 0 otherwise.
	 */
	int boostOverThreshold = 0;
	int memoryAlarmState = 0;
	int cpuTemperatureState = 0;
	int lastBatteryState = 0;
	int boostAlarmState = 0;

	/**
	 * @return The threshold which will alarm when cpu temperature is higher than this
	 *         value.
	 */
	public static int cpuAlarmThreshold() {
		return RemoteConfig.getInt(45, "Application", "Modules", "Toggle", "CPUAlarm");
	}

	/**
	 * The remote float ratio is scaled to a percentage and truncated, so the default 0.6 gives 60.
	 */
	public static int boostAlarmThreshold() {
		return (int) (100F * RemoteConfig.getFloat(0.6F, "Application", "Modules", "Toggle",
				"BoostAlarm"));
	}

	/**
	 * The remote value is multiplied by 10 * 1024, so the default 2 gives 20480. checkMemoryAlarm
	 * compares the junk scan total size against this.
	 */
	public static int junkAlarmSize() {
		return RemoteConfig.getInt(2, "Application", "Modules", "Toggle", "JunkAlarm") * 10 * 1024;
	}

	/**
	 * While batteryCheckPending is true, only the previous value is recorded and batteryAlarmFlag
	 * stays unchanged. Otherwise the flag is 0 if a real clean ran within an hour, the saver is
	 * enabled, or the last clean was under two minutes ago. If none of these holds, the flag is 1
	 * only when the BatteryMonitor temperature exceeds the BatteryAlarm value (default 45), so 45
	 * gives 0 and 46 gives 1.
	 */
	final void updateBatteryState() {
		lastBatteryState = batteryAlarmFlag;
		if (!batteryCheckPending) {
			if (System.currentTimeMillis() - BatterySaverContentProvider.getRealCleanTime() < 1000 * 3600 || BatterySaverContentProvider.isSaverEnabled() || System.currentTimeMillis() - BatterySaverContentProvider.getLastCleanTime() < 1000 * 60 * 2) {
				batteryAlarmFlag = 0;
				return;
			}
			BatteryMonitor.getInstance().register();
			BatteryMonitor batteryMonitor = BatteryMonitor.getInstance();
			int alarmFlag = 1;
			if (batteryMonitor.temperature > RemoteConfig.getInt(45, "Application", "Modules", "Toggle", "BatteryAlarm")) {
				batteryAlarmFlag = alarmFlag;
				return;
			}
			alarmFlag = 0;
			batteryAlarmFlag = alarmFlag;
		}
	}

	/**
	 * The runnable goes only to checkMemoryAlarm and runs only from its scan listener. It
	 * therefore never runs when the memory check is suppressed or memoryCleanEnabled is false.
	 */
	final void updateAll(final Runnable runnable) {
		checkMemoryAlarm(runnable);
		updateBatteryState();
		checkBatteryAlarm();
		updateBoostState();
		updateCpuState();
		updateBoostFlag();
		// Moves the previous count into lastCpuTemperature before loading the new invasion count,
		// so the two fields hold the last two readings.
		lastCpuTemperature = lastCpuAlarmState;
		lastCpuAlarmState = InvasionStats.getInvasionCount();
	}

	public final void updateHiFlag(boolean newHiFlag) {
		lastHiFlag = hiFlag;
		hiFlag = newHiFlag;
	}

	/**
	 * Uses the same suppression as updateBatteryState. Otherwise batteryAlarmCount changes only
	 * when the usage listener reports: it becomes 1 if more apps are listed than the BatteryAlarm
	 * value (default 4), so 5 apps give 1 and 4 give 0.
	 */
	final void checkBatteryAlarm() {
		boostAlarmState = batteryAlarmCount;
		if (System.currentTimeMillis() - BatterySaverContentProvider.getRealCleanTime() < 1000 * 3600 || BatterySaverContentProvider.isSaverEnabled() || System.currentTimeMillis() - BatterySaverContentProvider.getLastCleanTime() < 1000 * 60 * 2) {
			batteryAlarmCount = 0;
		} else {
			AppUsageMonitor.SingletonHolder.getInstance().setAppFilter(AppFilterManager.getDefaultFilter());
			AppUsageMonitor.SingletonHolder.getInstance().startMonitoring(new AppUsageMonitor.AppUsageListener() {
				@Override
				public final void onUsageInfo(List<HSAppUsageInfo> list) {
					batteryAlarmCount = list.size() <= RemoteConfig.getInt(4, "Application", "Modules", "Toggle", "BatteryAlarm") ? 0 : 1;
				}

				@Override
				public final void onPackageEvent(int type, String packageName) {
				}
			});
		}
	}

	/**
	 * The flag is forced to 0 when a real clean ran within an hour, a clean is active in the
	 * session, or the session clean ended less than CleanExpireTime seconds ago (default 120).
	 * When memoryCleanEnabled is false, nothing changes the flag.
	 */
	final void checkMemoryAlarm(final Runnable callback) {
		memoryAlarmState = memoryAlarmFlag;
		if (System.currentTimeMillis() - JunkPrefs.getRealCleanTime() < ((long) (1000 * 3600)) || JunkPrefs.isRealCleanInSession() || System.currentTimeMillis() - JunkPrefs.getRealCleanInSessionEndTime() < ((long) (1000 * RemoteConfig.getInt(120, "Application", "Modules", "MemoryBoost", "CleanExpireTime")))) {
			memoryAlarmFlag = 0;
		} else if (memoryCleanEnabled) {
			JunkScanManager.getInstance().addListener(new JunkScanManager.JunkScanListener() {
				@Override
				public final void onStatsUpdated(JunkScanManager.JunkStats junkStats) {
				}

				@Override
				public final void onResultUpdated(JunkScanCache junkScanCache) {
					// The default junkAlarmSize is 20480, so a total of 20481 gives 1 and 20480
					// gives 0. The callback runs after the flag is set, so it sees the new value.
					memoryAlarmFlag = junkScanCache.getScanResult().getTotalSize() > junkAlarmSize() ? 1 : 0;
					if (callback != null) {
						callback.run();
					}
				}
			});
		}
	}

	/**
	 * Does the same shift as updateHiFlag, but takes the new value from the flashlight state.
	 */
	public final void updateBoostFlag() {
		lastHiFlag = hiFlag;
		hiFlag = ToggleActivityLauncher.isFlashlightOn();
	}

	public final boolean isCpuCool() {
		return cpuAlarmState == 0;
	}

	/**
	 * An unset or non-positive value is filled lazily with a number just under the threshold.
	 * nextInt(3) returns 0 to 2, so the default threshold 60 yields 57 to 59.
	 */
	public final int getBoostPercent() {
		if (boostPercent <= 0) {
			boostPercent = boostAlarmThreshold() - new Random().nextInt(3) - 1;
		}
		return boostPercent;
	}

	public final boolean isBatteryAlarmOff() {
		return batteryAlarmFlag == 0;
	}

	/**
	 * The state is forced to 0 within an hour of the last CPU clean, while the session result is
	 * valid, or within two minutes. Otherwise a state of 1 is kept, and a state of 0 becomes 1
	 * only when the truncated BatteryMonitor temperature exceeds cpuAlarmThreshold (default 45).
	 */
	public final void updateCpuState() {
		cpuTemperatureState = cpuAlarmState;
		long lastCheckTime = System.currentTimeMillis() - CpuContentProvider.getLastCleanedTime();
		StringBuilder stringBuilder = new StringBuilder("cpuTemperature = ");
		stringBuilder.append(cpuAlarmState);
		stringBuilder.append(" cpuTem optimizerInterval = ");
		stringBuilder.append(lastCheckTime);
		if (lastCheckTime < 3600000 || CpuContentProvider.isCleanResultValidInSession() || System.currentTimeMillis() - CpuContentProvider.getLastCleanedTime() < 1000 * 60 * 2) {
			cpuAlarmState = 0;
		} else if (cpuAlarmState != 1) {
			int alarmState = 1;
			if (((int) BatteryMonitor.getInstance().temperature) <= cpuAlarmThreshold()) {
				alarmState = 0;
			}
			cpuAlarmState = alarmState;
		}
	}

	final void updateBoostState() {
		StringBuilder stringBuilder = new StringBuilder("updateBoostPercentData, boostPercent = ");
		stringBuilder.append(boostPercent);
		// Judged on the old percentage before it is replaced below.
		boostOverThreshold = boostPercent > boostAlarmThreshold() ? 1 : 0;
		// During a boost, or shortly after a boost or clean, the percentage is set 1 to 3 below
		// the threshold, so isBoostBelowThreshold returns true. Otherwise the live memory usage
		// percent is used.
		if (NormalBoostProvider.isBoosting() || System.currentTimeMillis() - NormalBoostProvider.getLastCleanTime() < ((long) (1000 * RemoteConfig.getInt(120, "Application", "Modules", "MemoryBoost", "CleanExpireTime"))) || System.currentTimeMillis() - NormalBoostProvider.getLastBoostTime() < 1000 * 3600) {
			boostPercent = boostAlarmThreshold() - new Random().nextInt(3) - 1;
		} else {
			boostPercent = ToggleActivityLauncher.getMemoryUsagePercent();
		}
	}

	public final boolean isBoostBelowThreshold() {
		return boostPercent <= boostAlarmThreshold();
	}

	public final boolean isMemoryAlarmOff() {
		return memoryAlarmFlag == 0;
	}
}
