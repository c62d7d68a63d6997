/*
 * A process-wide singleton drives the lock flow for the app currently being locked. lockApp
 * records the target and takes one of two paths. When needsLockScreen holds, it starts
 * LockAppActivity and, 300 ms later, re-checks the foreground package against the relock rules; if
 * that package should still be locked, it calls lockApp again. Otherwise it shows the overlay's
 * lock page on the main thread. onScreenOff sets the started flag that enables disguise, and
 * getLockType reads the state lockApp leaves. onAppUnlocked notifies listener, which must be set
 * beforehand, counts successful unlocks in prefs and reselects content. The nested classes forward
 * to lockView, lockActivity or listener.
 */
package com.solvivan.rocket.applock.free;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.lockscreen.LockAppActivity;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class LockProcessor {
	public LockProcessorListener listener;
	public AppLockOverlayManager lockView;
	public LockAppActivity lockActivity;
	/**
	 * Starts empty, so needsLockScreen and getLockType treat calls made before the first lockApp
	 * as a normal app, not the system UI.
	 */
	public String packageName = "";
	public String appLabel;
	public int lockMode;
	public boolean lockScreenShown;
	public boolean unlockFlag;
	private boolean shouldDisguise; // whether the next lock page is the disguise page

	/**
	 * Despite its use in getLockType, FingerprintSwitchObserver writes the fingerprint-lock state
	 * here.
	 */
	public boolean screenOff;
	public boolean lockEnabled;
	public boolean overlayAllowed = true;
	public boolean dismissed;
	/**
	 * Bound to the main looper, so posted work runs on the UI thread whichever thread calls in.
	 */
	public Handler mainHandler = new Handler(Looper.getMainLooper());
	private static volatile LockProcessor instance;
	/**
	 * Stays false until the first onScreenOff; before that, lockApp never chooses the disguise
	 * page.
	 */
	private AtomicBoolean started = new AtomicBoolean();
	private PrefsStore prefs;

	private LockProcessor() {
		prefs = PrefsStore.create(HSApplication.xv(), "optimizer_app_lock_work");
	}

	public static LockProcessor getInstance() {
		// Double-checked locking; the volatile field makes the unsynchronized first read see a
		// fully built instance.
		if (instance == null) synchronized (LockProcessor.class) {
			if (instance == null) instance = new LockProcessor();
		}
		return instance;
	}

	public final void onAppUnlocked(String appPackage) {
		listener.onUnlock(appPackage);
		// Read, increment and write are separate steps, so two concurrent unlocks can count as
		// one.
		int unlockTimes = prefs.getInt("PREF_KEY_APP_UNLOCK_SUCCESS_COUNT", 0);
		unlockTimes += 1;
		prefs.putInt("PREF_KEY_APP_UNLOCK_SUCCESS_COUNT", unlockTimes);

		ContentSelector<?> contentList = UnconditionalContentHolder.getInstance().contentList;
		new StringBuilder("SupportUnconditionalContentHolder: getValidNormalContent() insideTheseContentList:").append((Object) null);
		contentList.select(contentList.loadCounts());
	}

	/*
	 * Starts the lock activity when it is needed, otherwise shows the lock page of the overlay
	 * on the main thread.
	 */
	public final void lockApp(final String appLabel, final String packageName, final int lockMode) {
		this.appLabel = appLabel;
		this.packageName = packageName;
		this.lockMode = lockMode;
		// Disguise needs both a prior onScreenOff and the provider marking this package as
		// disguised.
		this.shouldDisguise = started.get() && AppLockProvider.isAppDisguised(packageName);
		new StringBuilder("LockProcessor performToLockApp() appLabel = ").append(appLabel).append(" packageName = ").append(packageName).append(" shouldDisguiseThisApp = ").append(this.shouldDisguise);
		if (needsLockScreen()) {
			// Cleared before the activity starts, so the delayed check below only counts a show
			// that happens after this request.
			lockScreenShown = false;
			HSApplication.xv().startActivity(new Intent(HSApplication.xv(), LockAppActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION));
			// If the lock activity has not shown within 300 ms, lock the foreground app again from here.
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!lockScreenShown) {
						AppLockController controller = AppLockController.getInstance();
						ForegroundPackageTracker.Initializer.start();
						String topPackage = ForegroundPackageTracker.getCurrentPackage();
						if (!TextUtils.isEmpty(topPackage)) {
							// Mode 1: a package listed in the screen-off list is skipped. The
							// toast shows only while its per-package count is below unlockToastAmount,
							// but the count grows every time.
							switch (controller.relockType) {
								case 1:
									if (Arrays.asList(controller.preferences.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "")
											.split(";")).contains(topPackage)) {
										int count = controller.preferences.getInt(topPackage, 0);
										if (count < controller.unlockToastAmount) {
											Toast toast = new Toast(HSApplication.xv());
											toast.setView(View.inflate(HSApplication.xv(), R.layout.mc, null));
											toast.setDuration(Toast.LENGTH_SHORT);
											toast.show();
										}
										controller.preferences.putInt(topPackage, count + 1);
										return;
									}
									break;
								// Mode 2: if the stored package is the foreground one, nothing is
								// locked. Otherwise the stored name is cleared and the lock checks
								// continue; for example, stored "a" with foreground "b" clears the
								// name and goes on.
								case 2:
									if (!TextUtils.equals(controller.preferences.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME",
											""), topPackage)) {
										controller.preferences.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", "");
										break;
									}
									return;
								default:
									break;
							}
							if (AppLockProvider.isAppLocked(topPackage)) {
								// A matching skip name is used up once: it is cleared and the
								// package is left unlocked this time.
								if (TextUtils.equals(topPackage, controller.skipPackageName)) {
									controller.skipPackageName = "";
								} else if (!controller.unlockedPackages.contains(topPackage)
										&& (!DeviceUtils.isAvoidLockEnabled() || !controller.avoidLockPackages.contains(topPackage))) {
									ApplicationInfo info = AppInfoProvider.Holder.getInstance().getApplicationInfo(topPackage);
									if (info != null) {
										String label = AppInfoProvider.Holder.getInstance().getAppLabel(info);
										if (!TextUtils.isEmpty(label)) {
											// The recursive call passes the controller's lock
											// screen color as lockMode. It may start the activity
											// again and schedule another 300 ms check.
											LockProcessor.getInstance().lockApp(label, topPackage, controller.getLockScreenColor(topPackage));
											controller.checkRelockHint(topPackage);
										}
									}
								}
							}
						}
					}
				}
			}, 300);
		} else {
			// The overlay path calls showLockPage directly on the main thread or posts it there; a
			// null lockView makes it a no-op.
			if (ThreadUtils.isMainThread()) {
				if (lockView != null) {
					lockView.showLockPage();
				}
			} else {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (lockView != null) {
							lockView.showLockPage();
						}
					}
				});
			}
		}
	}

	/**
	 * True on API 28 and above (SDK_INT > O_MR1) with the fingerprint lock active, or when overlay
	 * permission is missing. The system UI package always gets false.
	 */
	public final boolean needsLockScreen() {
		// The system UI is never locked through the lock activity.
		if (!TextUtils.equals("com.android.systemui", packageName)) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && FingerprintUtils.isFingerprintLockActive()) {
				return true;
			}
			if (!FloatWindowPermission.isOverlayPermitted()) {
				return true;
			}
		}
		return false;
	}

	public final int getLockType() {
		// 803 is the default. 801 (disguise) is returned at most once per lockApp, because the
		// flag is cleared here. 802 needs both screenOff and overlayAllowed. Example: after
		// lockApp sets disguise, the first call gives 801 and the next gives 802 or 803. For the
		// system UI, the result is always 803 and shouldDisguise is left untouched.
		int lockType = 803;
		// Special processing for the system UI lock
		if (!TextUtils.equals("com.android.systemui", packageName)) {
			if (shouldDisguise) {
				lockType = 801;
				shouldDisguise = false;
			} else if (screenOff && overlayAllowed) {
				lockType = 802;
			}
		}
		return lockType;
	}

	public final void onScreenOff() {
		// started is set even in lock-activity mode; the disguise view is prepared only in overlay
		// mode.
		started.set(true);
		if (!needsLockScreen()) {
			if (ThreadUtils.isMainThread()) {
				if (lockView != null) lockView.createDisguiseView();
			} else {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (lockView != null) lockView.createDisguiseView();
					}
				});
			}
		}
	}

	public final boolean consumeUnlockFlag() {
		// Read-and-clear: a second call returns false until unlockFlag is set again. This is not
		// atomic across threads.
		boolean flag = unlockFlag;
		unlockFlag = false;
		return flag;
	}

	public final int getUnlockSuccessCount() {
		return prefs.getInt("PREF_KEY_APP_UNLOCK_SUCCESS_COUNT", 0);
	}

	public interface LockProcessorListener {
		void onLock(String appPackage);

		void onUnlock(String appPackage);
	}

	/**
	 * Routes a verified password to onAppUnlocked and a reset to listener.onLock.
	 */
	static final class PasswordResultListener implements AppLockOverlayManager.PasswordListener {
		final LockProcessor processor;

		public PasswordResultListener(LockProcessor processor) {
			this.processor = processor;
		}

		@Override
		public final void onPasswordVerified(String packageName) {
			this.processor.onAppUnlocked(packageName);
		}

		@Override
		public final void onPasswordReset(String packageName) {
			this.processor.listener.onLock(packageName);
		}
	}

	public static final class LockPageShower implements Runnable {
		final LockProcessor processor;

		public LockPageShower(LockProcessor processor) {
			this.processor = processor;
		}

		@Override
		public final void run() {
			// Shows the lock page through the overlay manager, if one is set.
			if (this.processor.lockView != null) {
				this.processor.lockView.showLockPage();
			}
		}
	}

	static final class FingerprintSwitchObserver extends ContentObserver {
		final LockProcessor processor;

		public FingerprintSwitchObserver(LockProcessor processor, Handler handler) {
			super(handler);
			this.processor = processor;
		}

		@Override
		public final void onChange(boolean selfChange) {
			// Each settings change overwrites screenOff with the current fingerprint-lock state.
			this.processor.screenOff = FingerprintUtils.isFingerprintLockActive();
		}
	}

	static final class OverlayDismisser implements Runnable {
		final LockProcessor processor;

		public OverlayDismisser(LockProcessor processor) {
			this.processor = processor;
		}

		@Override
		public final void run() {
			if (this.processor.lockView != null) {
				// Dismisses every overlay page, only when a lockView is set.
				this.processor.lockView.dismissAll();
			}
		}
	}

	static final class LockActivityAdRefresher implements Runnable {
		final LockProcessor processor;

		public LockActivityAdRefresher(LockProcessor processor) {
			this.processor = processor;
		}

		@Override
		public final void run() {
			// Shows a newly loaded ad on the lock activity; does nothing when none is attached.
			if (this.processor.lockActivity != null) {
				this.processor.lockActivity.refreshNormalAd();
			}
		}
	}

	static final class OverlayLockViewRefresher implements Runnable {
		final LockProcessor processor;

		public OverlayLockViewRefresher(LockProcessor processor) {
			this.processor = processor;
		}

		@Override
		public final void run() {
			if (this.processor.lockView != null) {
				// Refreshes the overlay lock view, only when a lockView is set.
				this.processor.lockView.refreshLockView();
			}
		}
	}

	static final class LockActivityViewClearer implements Runnable {
		final LockProcessor processor;

		public LockActivityViewClearer(LockProcessor processor) {
			this.processor = processor;
		}

		@Override
		public final void run() {
			if (this.processor.lockActivity != null) {
				// Clears the lock activity's views, only when an activity is attached.
				this.processor.lockActivity.clearViews();
			}
		}
	}
}
