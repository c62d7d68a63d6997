/*
 * Decides whether to push a notification about how much memory running apps use and, when allowed,
 * builds and posts it. checkValid caches the AppLockTracker state and runs the setting, cooldown,
 * remote-config and daily-count gates. It then starts a memory scan and sums app sizes into
 * totalMemorySize. The placement entry points (battery disconnected, battery status changed, and
 * reset for the delayed user-present case) record the display, post a notification that shows that
 * total, and zero it. The presenter shares its last-display-time key with
 * AppBoostExternalPresenter but keeps its own daily count key.
 */
package com.solvivan.rocket.applock.free;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.memoryboost.normalboost.NormalBoostProvider;
import com.bridazo.test.module.setting.SettingProvider;

import java.util.List;

public final class MemoryBoostExternalPresenter implements BatteryDisconnectedPlacement, BatteryStatusChangedPlacement, ScanRequestCallbacks {
    /**
     * Same-day display count; checkValid loads and advances it, and it is saved only when
     * recordDisplay runs.
     */
    private int displayCount;
    /**
     * A value of -1 or 3 fails the check, and reset posts only for 1.
     */
    private int boostState;
    /**
     * Total size summed by the last scan, read by showNotification. It is zeroed after each show,
     * each reset, or a failed threshold.
     */
    long totalMemorySize;

    interface BooleanCallback {
        void onResult(boolean valid);
    }

    public MemoryBoostExternalPresenter() {
        super();
        this.totalMemorySize = 0;
    }

    /**
     * Same notification flow as the app-boost presenter under its own request code and id. The
     * memory total is the headline, with an extra subtitle line.
     */
    private void showNotification(String placement) {
        Intent intent = new Intent(HSApplication.getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
        intent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
        intent.putExtra("EXTRA_PLACEMENT_NAME", placement);
        intent.putExtra("EXTRA_CONTENT_NAME", "BoostExternalUserPresentMemoryBoost");
        intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placement + "_BoostExternalUserPresentMemoryBoost");
        PendingIntent notificationIntent = PendingIntent.getActivity(HSApplication.getContext(), 803019, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews contentView = new RemoteViews(HSApplication.getContext().getPackageName(), R.layout.kb);
        contentView.setImageViewBitmap(R.id.y_, ScreenUtils.decodeBitmap(HSApplication.getContext(), R.drawable.vd, ScreenUtils.dpToPx(HSApplication.getContext(), 40), ScreenUtils.dpToPx(HSApplication.getContext(), 40)));

        // FileSize supplies the formatted size text. Its first occurrence in the label is colored;
        // if that text is absent, no span is set.
        FileSize fileSize = new FileSize(this.totalMemorySize);
        String topLabel = String.format(HSApplication.getContext().getString(R.string.kk), new Object[]{fileSize.formatted});
        int start = topLabel.indexOf(fileSize.formatted);
        SpannableString conspan = new SpannableString(topLabel);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(HSApplication.getContext().getResources().getColor(R.color.i0));
        if (start >= 0) {
            conspan.setSpan(redSpan, start, fileSize.formatted.length() + start, 33);
        }

        contentView.setTextViewText(R.id.kf, conspan);
        contentView.setTextViewText(R.id.kg, HSApplication.getContext().getString(R.string.a4a));
        contentView.setTextViewText(R.id.i6, HSApplication.getContext().getString(R.string.rk));
        contentView.setOnClickPendingIntent(R.id.i6, notificationIntent);
        NotificationManager notificationManager = ( NotificationManager ) HSApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationSupport.NotificationBuilder builder = NotificationBuilderFactory.createNotification(HSApplication.getContext(), "MemoryBoost").setSmallIcon(R.drawable.a1y).setContent(contentView);
        builder.contentIntent = notificationIntent;
        builder.setFlags(16);
        Notification notification = builder.setWhen(0L).build();
        notification.flags |= 0x10;
        // Cancelling first drops any notification still shown under this id, so the new one is
        // posted afresh.
        notificationManager.cancel(803019);
        notificationManager.notify(803019, notification);
        AnalyticsEvents.logEvent("external_content_sent");
    }

    /**
     * Logs the view to both trackers with the same placement and controller values, then saves the
     * time and this presenter's count. For example, "BatteryStatusChanged" gives
     * "BatteryStatusChanged_BoostExternalUserPresentMemoryBoost_Notification".
     */
    private void recordDisplay(String placement, String controller) {
        String[] params = new String[6];
        params[0] = "Placement_Content";
        params[1] = placement + "_" + "BoostExternalUserPresentMemoryBoost";
        params[2] = "Placement_Content_Controller";
        params[3] = placement + "_" + "BoostExternalUserPresentMemoryBoost" + "_" + controller;
        params[4] = "osversion";
        params[5] = Build.VERSION.SDK_INT + "";
        AnalyticsTracker.logEventWithFlagAndParams("External_Content_Viewed", true, params);

        AnalyticsTracker.logFirebaseEventWithParams("External", "External_Content_Viewed", "", "External_Content_View_PlacementContent", placement + "_" + "BoostExternalUserPresentMemoryBoost", "External_Content_View_PlaceCnt_Control", placement + "_" + "BoostExternalUserPresentMemoryBoost" + "_" + controller, "External_ContentViewOSVersion", Build.VERSION.SDK_INT + "");

        PrefsStore pref = PrefsStore.getInstance(HSApplication.getContext(), "optimizer_boost_external_content");
        // Same store and key as the app-boost presenter's last display time, so a display by
        // either presenter restarts the shared interval.
        pref.putLong("PREF_KEY_LAST_DISPLAY_TIME", System.currentTimeMillis());
        pref.putInt("PREF_KEY_MEMORY_USED_DISPLAY_COUNT", this.displayCount);
    }

    /**
     * Posts the notification, then zeroes the total so the next display needs a new scan.
     */
    @Override
    public final void showOnBatteryDisconnected() {
        ChargingRemindStats.recordChargingRemindSent();
        recordDisplay("BatteryDisconnected", "Notification");
        showNotification("BatteryDisconnected");
        this.totalMemorySize = 0;
    }

    @Override
    public final void checkValid(BatteryDisconnectedPlacement.CompletionListener listener) {
        listener.onReady();
    }

    @Override
    public final void checkValid(BatteryStatusChangedPlacement.CompletionListener listener) {
        listener.onReady();
    }

    /**
     * Runs the same gates as the app-boost check in the same order, and reports once. Two things
     * differ: state 3 is also rejected, and the last gate is a memory-size threshold from a scan
     * instead of an app count.
     */
    @Override
    public final void checkValid(ScanRequestCallbacks.ScanRequestCallback callback) {

        this.boostState = AppLockTracker.getState();
        if (this.boostState == -1)
        {
            callback.onResult(false);
            return;
        }

        if (this.boostState == 3) {
            callback.onResult(false);
            return;
        }

        BooleanCallback booleanCallback = new BooleanCallback() {
            @Override
            public final void onResult(boolean valid) {
                callback.onResult(valid);
            }
        };
        if (! SettingProvider.isExternalContentEnabled(HSApplication.getContext())) {
            booleanCallback.onResult(false);
            return;
        }

        // 1,800,000 ms is 30 minutes since the last normal boost.
        if (System.currentTimeMillis() - NormalBoostProvider.getLastBoostTime() < 1800000L) {
            booleanCallback.onResult(false);
            return;
        }

        if (! RemoteConfig.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Boost", "MemoryUsed", "Enable"})) {
            booleanCallback.onResult(false);
            return;
        }

        PrefsStore spref = PrefsStore.getInstance(HSApplication.getContext(), "optimizer_boost_external_content");
        long lastShowTs = spref.getLong("PREF_KEY_LAST_DISPLAY_TIME", 0L);
        this.displayCount = spref.getInt("PREF_KEY_MEMORY_USED_DISPLAY_COUNT", 0);
        // Hours become milliseconds; for example, 3 gives 10,800,000. Because of <=, a check
        // exactly at the boundary fails, and with the default 0 a store holding no time passes.
        long time_interval = RemoteConfig.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Boost", "TimeIntervalInHour"}) * 60L * 60 * 1000;
        if (System.currentTimeMillis() - lastShowTs <= time_interval) {
            booleanCallback.onResult(false);
            return;
        }

        // With limit 2 on the same day, a stored 1 becomes 2 and passes, while a stored 2 fails. A
        // new day restarts at 1, and with the default limit 0 every same-day check fails.
        int countLimit = RemoteConfig.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Boost", "MemoryUsed", "DisplayCountLimitPerDay"});
        if (TimeUtils.isSameDay(System.currentTimeMillis(), lastShowTs)) {
            if (this.displayCount >= countLimit) {
                booleanCallback.onResult(false);
                return;
            } else {
                this.displayCount += 1;
            }
        } else {
            this.displayCount = 1;
        }

        // With the default 0, any successful scan passes.
        final int triggerValue = RemoteConfig.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Boost", "MemoryUsed", "TriggerValue"});
        // The result arrives through the scanner's callback, and a scan failure reports false.
        AppMemoryScanner.ScannerHolder.getInstance().startScan(new AppMemoryScanner.MemoryCleanCallback() {
            @Override
            public void onSucceeded(List<HSAppMemory> appList, long totalMemory) {
                // The sum goes into the field, so the notification shows exactly this total.
                // Dividing by 1,048,576 truncates: with trigger 300, 314,572,800 gives 300 and
                // passes, while one less gives 299 and fails.
                for (HSAppMemory app : appList) {
                    MemoryBoostExternalPresenter.this.totalMemorySize += app.getSize();
                }
                // Trigger value is in megabytes
                if (MemoryBoostExternalPresenter.this.totalMemorySize / (1024*1024) >= triggerValue) {
                    NormalBoostProvider.onExternalContentValid();
                    booleanCallback.onResult(true);
                } else {
                    booleanCallback.onResult(false);
                    // A failed threshold clears the sum so a later check starts from zero.
                    MemoryBoostExternalPresenter.this.totalMemorySize = 0;
                }
            }

            @Override
            public void onProgressUpdated(int curSize, int totalCount, HSAppMemory app) {
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                booleanCallback.onResult(false);
            }
        });
    }

    @Override
    public final String getContentId() {
        return "BoostExternalUserPresentMemoryBoost";
    }

    @Override
    public final void reset() {
        // State 1 alone posts the delayed user-present notification; the total is cleared in every
        // case.
        switch (this.boostState)
        {
            case 1: {
                ExternalContentTracker.recordShown();
                recordDisplay("UserPresentDelayed", "Notification");
                showNotification("UserPresentDelayed");
                break;
            }
        }
        this.totalMemorySize = 0;
    }

    /**
     * Battery-status-changed placement, with the same sequence as the battery-disconnected one.
     */
    @Override
    public final void show() {
        ChargingRemindStats.recordChargingRemindSent();
        recordDisplay("BatteryStatusChanged", "Notification");
        this.showNotification("BatteryStatusChanged");
        this.totalMemorySize = 0;
    }
}
