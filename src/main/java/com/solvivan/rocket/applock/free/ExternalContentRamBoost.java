/*
 * Offers a RAM-boost notification as external content for several placements. The scan-request
 * checkValid decides whether the content is valid: it checks settings, remote config and a per-day
 * display count, measures RAM usage, and starts a boost when usage reaches the trigger. The show
 * methods and reset then log the view, persist the display count and time, and post one
 * notification. That notification reports the measured percentage and opens MainActivity on the
 * memory function. The other two checkValid overloads report ready without any checks.
 */
package com.solvivan.rocket.applock.free;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.memoryboost.normalboost.NormalBoostProvider;
import com.bridazo.test.module.setting.SettingProvider;

public final class ExternalContentRamBoost implements BatteryDisconnectedPlacement,
        BatteryStatusChangedPlacement, ScanRequestCallbacks {
    /**
     * Loaded from preferences and advanced in checkValid, then written back only by
     * recordExternalContentView.
     */
    private int displayCount;
    private int ramUsedPercent;
    /**
     * The state read from AppLockTracker in the last scan-request check. reset posts the
     * notification only when it is 1.
     */
    private int boostState;

    private void showNotification(String placementName) {
        Intent intent = new Intent(HSApplication.xv(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
        intent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
        intent.putExtra("EXTRA_PLACEMENT_NAME", placementName);
        intent.putExtra("EXTRA_CONTENT_NAME", getContentId());
        intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_" + getContentId());
        // The same request code 803020 serves as the notification id, so each post reuses one
        // slot.
        PendingIntent activity = PendingIntent.getActivity(HSApplication.xv(), 803020, intent, 134217728);
        RemoteViews remoteViews = new RemoteViews(HSApplication.xv().getPackageName(), R.layout.kb);
        remoteViews.setImageViewBitmap(R.id.y_, BitmapUtils.createBitmap(HSApplication.xv(), R.drawable.vd,
                BitmapUtils.dpToPx(HSApplication.xv(), 40), BitmapUtils.dpToPx(HSApplication.xv(), 40)));
        // Inserts the percentage measured by the last checkValid into the text. After a show it is
        // 0 until measured again.
        remoteViews.setTextViewText(R.id.kf,
                String.format(HSApplication.xv().getString(R.string.ko), new Object[]{Integer.valueOf(this.ramUsedPercent)}));
        remoteViews.setTextViewText(R.id.kg, HSApplication.xv().getString(R.string.kn));
        remoteViews.setTextViewText(R.id.i6, HSApplication.xv().getString(R.string.rk));
        remoteViews.setOnClickPendingIntent(R.id.i6, activity);
        NotificationManager notificationManager = (NotificationManager) HSApplication.xv().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationSupport.NotificationBuilder builder = NotificationBuilderFactory.createNotification(HSApplication.xv(), "MemoryBoost").setSmallIcon(R.drawable.a1y).setContent(remoteViews);
        builder.contentIntent = activity;
        builder.setFlags(16);
        Notification build = builder.setWhen(0L).build();
        build.flags |= 16;
        // Cancelling before notifying removes any earlier notification posted under the same id,
        // so at most one is shown.
        notificationManager.cancel(803020);
        notificationManager.notify(803020, build);
        AnalyticsEvents.logEvent("external_content_sent");
    }

    /**
     * Logs the view and persists the count and time that checkValid reads back. The count is
     * saved only when content is actually shown.
     */
    private void recordExternalContentView(String trigger, String controller) {
        AnalyticsTracker.logEventWithFlagAndParams("External_Content_Viewed", true, "Placement_Content", trigger + "_" + getContentId(), "Placement_Content_Controller", trigger + "_" + getContentId() + "_" + controller, "osversion", "" + Build.VERSION.SDK_INT);
        AnalyticsTracker.logFirebaseEventWithParams("External", "External_Content_Viewed", "", "External_Content_View_PlacementContent", trigger + "_" + getContentId(), "External_Content_View_PlaceCnt_Control", trigger + "_" + getContentId() + "_" + controller, "External_ContentViewOSVersion", "" + Build.VERSION.SDK_INT);
        PrefsStore instance = PrefsStore.getInstance(HSApplication.xv(), "optimizer_boost_external_content");
        instance.putInt("PREF_RAM_BOOST_DISPLAY_COUNT", this.displayCount);
        instance.putLong("PREF_KEY_LAST_DISPLAY_TIME", System.currentTimeMillis());
    }

    @Override
    public final String getContentId() {
        return "BoostExternalUserPresentRamBoost";
    }

    @Override
    public final void show() {
        ChargingRemindStats.recordChargingRemindSent();
        recordExternalContentView("BatteryStatusChanged", "Notification");
        showNotification("BatteryStatusChanged");
        // Cleared after posting so the next checkValid has to measure it again.
        this.ramUsedPercent = 0;
    }

    @Override
    public final void showOnBatteryDisconnected() {
        ChargingRemindStats.recordChargingRemindSent();
        recordExternalContentView("BatteryDisconnected", "Notification");
        showNotification("BatteryDisconnected");
        this.ramUsedPercent = 0;
    }

    /**
     * When boostState is 1, posts the notification under the UserPresentDelayed placement. In
     * every case it clears the measured percentage.
     */
    @Override
    public final void reset() {
        switch (this.boostState) {
            case 1:
                ExternalContentTracker.recordShown();
                recordExternalContentView("UserPresentDelayed", "Notification");
                showNotification("UserPresentDelayed");
                break;
            default:
                break;
        }
        this.ramUsedPercent = 0;
    }

    @Override
    public final void checkValid(BatteryDisconnectedPlacement.CompletionListener completionListener) {
        completionListener.onReady();
    }

    @Override
    public final void checkValid(BatteryStatusChangedPlacement.CompletionListener validityListener) {
        validityListener.onReady();
    }

    /**
     * Reports false immediately when the state is -1. Otherwise validity requires all of these:
     * auto boost enabled, the last boost at least 30 minutes ago, and the remote RAMUsed switch
     * on, which defaults to off. Any failed condition leaves valid false.
     */
    @Override
    public final void checkValid(ScanRequestCallbacks.ScanRequestCallback scanRequestCallback) {
        boolean valid = false;
        this.boostState = AppLockTracker.getState();
        if (this.boostState == -1) {
            scanRequestCallback.onResult(false);
            return;
        }
        if (SettingProvider.isAutoBoostEnabled(HSApplication.xv()) && System.currentTimeMillis() - NormalBoostProvider.getLastBoostTime() >= 1800000L && RemoteConfig.getBoolean(false, "Application", "ContentRecommendRule", "ExternalContent", "Boost", "RAMUsed", "Enable")) {
            PrefsStore instance = PrefsStore.getInstance(HSApplication.xv(), "optimizer_boost_external_content");
            long lastDisplayTime = instance.getLong("PREF_KEY_LAST_DISPLAY_TIME", 0L);
            this.displayCount = instance.getInt("PREF_RAM_BOOST_DISPLAY_COUNT", 0);
            // Hours from remote config converted to milliseconds; for example, 3 becomes
            // 10,800,000. The default 0 means any time after the last display passes the check.
            long interval = RemoteConfig.getInt(0, "Application", "ContentRecommendRule", "ExternalContent", "Boost", "TimeIntervalInHour") * 60L * 60 * 1000;
            if (System.currentTimeMillis() - lastDisplayTime > interval) {
                int dailyLimit = RemoteConfig.getInt(0, "Application", "ContentRecommendRule", "ExternalContent", "Boost", "RAMUsed", "DisplayCountLimitPerDay");
                // On the same day as the last display, a count already at the limit rejects; for
                // example, limit 2 with count 2 gives false, while count 1 becomes 2. On a new day
                // the count restarts at 1. If nothing is then shown, the increment is dropped,
                // because the next check reloads the saved count.
                if (TimeUtils.isSameDay(System.currentTimeMillis(), lastDisplayTime)) {
                    if (this.displayCount >= dailyLimit) {
                        scanRequestCallback.onResult(false);
                        return;
                    }
                    this.displayCount++;
                } else {
                    this.displayCount = 1;
                }
                int triggerPercent = RemoteConfig.getInt(0, "Application", "ContentRecommendRule", "ExternalContent", "Boost", "RAMUsed", "TriggerPercentage");
                // One minus available over total, times 100, truncated. For example, 1.5 GB free of 4 GB gives 62.
                this.ramUsedPercent = (int) ((1.0 - (((double) MemoryUtils.getAvailableMemory()) / MemoryUtils.getTotalMemory())) * 100.0);
                StringBuilder stringBuilder = new StringBuilder("ramUsedPercent is ");
                stringBuilder.append(this.ramUsedPercent);
                // With the default trigger of 0, any measured percentage qualifies. A valid result
                // also starts the boost here, before anything is shown.
                if (this.ramUsedPercent >= triggerPercent) {
                    NormalBoostProvider.startBoost();
                    valid = true;
                }
            }
        }
        scanRequestCallback.onResult(valid);
    }
}
