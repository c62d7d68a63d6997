/*
 * Decides whether to post a battery over-consumption notification, and posts it. The checkValid
 * overload that takes a ScanRequestCallback applies the gates in this order: tracker state, user
 * setting, remote switch, time since the last clean, minimum interval, daily cap, and finally an
 * app count from the shared BatteryScanHelper scan. The other checkValid overloads report ready at
 * once. Each show path, and reset in tracker state 1, logs a view and then posts the notification.
 * Logging a view saves the display time and the count worked out during validation, and the
 * notification text alternates between two variants kept in preferences.
 */
package com.solvivan.rocket.applock.free;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.common.HSAppUsageInfo;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.batterysaver.BatterySaverContentProvider;
import com.bridazo.test.module.setting.SettingProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Battery-drain notification offered from several triggers; the checkValid overloads gate it and
 * the show methods post it.
 */
public final class BatteryOverConsumedExternalContent implements BatteryDisconnectedPlacement, BatteryLevelChangedPlacement, BatteryStatusChangedPlacement, ScanRequestCallbacks {
    /**
     * Count for the current day, worked out by checkValid and saved only when reportContentViewed
     * runs. A show call on an instance that never validated saves whatever the field holds, which
     * is 0 on a new instance.
     */
    private int displayCount;

    /**
     * Chooses between the two notification texts. State 0 shows the scanned app count and state 1
     * shows fixed strings.
     */
    public static final class DisplayState {
        // Keeps the last text after a click, otherwise switches to the other one.
        static int getNextDisplayState() {
            // Example: stored state 0 with no click recorded gives 1, and stored state 0 with the
            // click flag set gives 0 again. With nothing stored, the first result is 1.
            return PrefsStore.get(HSApplication.xv(), "optimizer_battery_over_consumed_external_content").getBoolean("PREF_KEY_BATTERY_OVER_CONSUMED_LAST_DISPLAY_CLICKED", false) ? getLastDisplayState() : 1 - getLastDisplayState();
        }

        /**
         * Defaults to 0 when the key has never been written.
         */
        private static int getLastDisplayState() {
            return PrefsStore.get(HSApplication.xv(), "optimizer_battery_over_consumed_external_content").getInt("PREF_KEY_BATTERY_OVER_CONSUMED_LAST_DISPLAY_STATE", 0);
        }
    }

    /**
     * Internal hook that every outcome of the ScanRequestCallback check is routed through.
     */
    interface ResultCallback {
        void onResult(boolean valid);
    }

    @Override
    public final String getContentId() {
        return "BatteryExternalUserPresentDelaydeABatteryOverConsumed";
    }

    @Override
    public final void show() {
        ChargingRemindStats.recordChargingRemindSent();
        // The view is reported before the notification is built, so the saved display time and
        // count are already in place when the next validation reads them.
        reportContentViewed("BatteryStatusChanged", "Notification");
        showOverConsumedNotification("BatteryStatusChanged");
    }

    @Override
    public final void showOnBatteryDisconnected() {
        ChargingRemindStats.recordChargingRemindSent();
        reportContentViewed("BatteryDisconnected", "Notification");
        showOverConsumedNotification("BatteryDisconnected");
    }

    @Override
    public final void checkValid(BatteryDisconnectedPlacement.CompletionListener disconnectCallback) {
        // Reports ready at once, with no gating for this trigger.
        disconnectCallback.onReady();
    }

    @Override
    public final void checkValid(ScanRequestCallback scanRequestCallback) {
        // Tracker state -1 rejects before any setting or remote value is read.
        if (AppLockTracker.getState() == -1) {
            scanRequestCallback.onResult(false);
        } else {
            ResultCallback resultCallback = new ResultCallback() {
                @Override
                public final void onResult(boolean valid) {
                    scanRequestCallback.onResult(valid);
                }
            };
            if (!SettingProvider.isEnabled(HSApplication.xv())) {
                resultCallback.onResult(false);
            } else if (!RemoteConfig.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Battery", "ConsumingBattery", "Enable"})) {
                resultCallback.onResult(false);
            } else if (System.currentTimeMillis() - BatterySaverContentProvider.getRealCleanTime() >= 30 * 60000) {
                PrefsStore preferenceHelper = PrefsStore.get(HSApplication.xv(), "optimizer_battery_over_consumed_external_content");
                long lastDisplayTime = preferenceHelper.getLong("PREF_KEY_BATTERY_OVER_CONSUMED_LAST_DISPLAY_TIME", 0L);
                this.displayCount = preferenceHelper.getInt("PREF_KEY_BATTERY_OVER_CONSUMED_DISPLAY_COUNT", 0);
                // The interval is TimeIntervalInHour in milliseconds; for example, 6 hours gives 6
                // × 60 × 60 × 1000 = 21,600,000 ms. A display within that span, edge included,
                // rejects. With the default 0, only a display at or after the current time
                // rejects.
                if (System.currentTimeMillis() - lastDisplayTime <= RemoteConfig.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Battery", "TimeIntervalInHour"}) * 60L * 60 * 1000) {
                    resultCallback.onResult(false);
                    return;
                }
                // The daily cap defaults to 0, and a cap of 0 rejects every request made on the
                // same day as the last display.
                int dailyLimit = RemoteConfig.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Battery", "ConsumingBattery", "DisplayCountLimitPerDay"});
                // On the same day as the last display, the request rejects at the cap and
                // otherwise counts this display; for example, limit 3 with stored count 2 gives 3.
                // A new day restarts the count at 1. The new value stays in the field even if the
                // scan later rejects, and it reaches preferences only through a show path.
                if (TimeUtils.isSameDay(System.currentTimeMillis(), lastDisplayTime)) {
                    if (this.displayCount >= dailyLimit) {
                        resultCallback.onResult(false);
                        return;
                    }
                    this.displayCount++;
                } else {
                    this.displayCount = 1;
                }
                // Shared scan helper. Its state, listener list, last scan time and usage list are
                // read and written directly here.
                BatteryScanHelper contentBatteryScanHelper = BatteryScanHelper.InstanceHolder.INSTANCE;
                BatteryScanHelper.ScanCallback scanResultListener = new BatteryScanHelper.ScanCallback() {
                    @Override
                    public final void onFailed() {
                        resultCallback.onResult(false);
                    }

                    @Override
                    public final void onSucceed(List<HSAppUsageInfo> restartApps) {
                        // Passes when the scan lists at least TriggerNumber apps; for example,
                        // TriggerNumber 3 passes with 5 apps and fails with 2. The default 0 lets
                        // an empty list pass. A pass resets the battery saver provider state
                        // before reporting true.
                        if (restartApps.size() >= RemoteConfig.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Battery", "ConsumingBattery", "TriggerNumber"})) {
                            BatterySaverContentProvider.resetState();
                            resultCallback.onResult(true);
                            return;
                        }
                        new StringBuilder("BatteryOverConsumedExternalContent ContentBatteryScanHelper onSucceeded() restartAppsCount is not enough.restartAppsCount = ").append(restartApps.size());
                        resultCallback.onResult(false);
                    }
                };
                // Joins a running scan, reuses a result younger than a minute, or starts a new scan.
                new StringBuilder("ContentBatteryScanHelper scanBattery() called on ").append(contentBatteryScanHelper.state);
                // State 2 queues this listener, and state 3 answers from a snapshot copy when the
                // last scan is at most 60,000 ms old. Otherwise the state is set to 2 before the
                // listener is added and monitoring starts, so callers arriving meanwhile are
                // queued instead of starting another scan.
                if (contentBatteryScanHelper.state == 2) {
                    contentBatteryScanHelper.listeners.add(scanResultListener);
                } else if (contentBatteryScanHelper.state == 3 && System.currentTimeMillis() - contentBatteryScanHelper.lastScanTime <= 60000L) {
                    new StringBuilder("last result is valid list.size = ").append(contentBatteryScanHelper.usageInfos.size()).append(".");
                    scanResultListener.onSucceed(new CopyOnWriteArrayList<>(contentBatteryScanHelper.usageInfos));
                } else {
                    contentBatteryScanHelper.state = 2;
                    contentBatteryScanHelper.listeners.add(scanResultListener);
                    AppUsageMonitor.SingletonHolder.getInstance().setAppFilter(AppFilterManager.getDefaultFilter());
                    AppUsageMonitor.SingletonHolder.getInstance().startMonitoring(new ScanStartListener(contentBatteryScanHelper));
                }
            } else {
                resultCallback.onResult(false);
            }
        }
    }

    @Override
    public final void showOnBatteryLevelChanged() {
        ChargingRemindStats.recordChargingRemindSent();
        reportContentViewed("BatteryLevelChanged", "Notification");
        showOverConsumedNotification("BatteryLevelChanged");
    }

    @Override
    public final void checkValid(final BatteryLevelChangedPlacement.CompletionListener levelCallback) {
        // Reports ready at once, with no gating for this trigger.
        levelCallback.onReady();
    }

    @Override
    public final void reset() {
        // Only tracker state 1 posts from this path, tagged UserPresentDelayed. Every other state
        // does nothing.
        switch (AppLockTracker.getState()) {
            case 1:
                ExternalContentTracker.recordShown();
                reportContentViewed("UserPresentDelayed", "Notification");
                showOverConsumedNotification("UserPresentDelayed");
                return;
            default:
                return;
        }
    }

    @Override
    public final void checkValid(final BatteryStatusChangedPlacement.CompletionListener userPresentCallback) {
        // Reports ready at once, with no gating for this trigger.
        userPresentCallback.onReady();
    }

    private void reportContentViewed(String trigger, String controller) {
        // Both analytics events carry trigger_contentId and trigger_contentId_controller, for
        // example
        // BatteryDisconnected_BatteryExternalUserPresentDelaydeABatteryOverConsumed_Notification,
        // plus the SDK level as a string.
        AnalyticsTracker.logEventWithFlagAndParams("External_Content_Viewed", true, new String[]{"Placement_Content", trigger + "_" + getContentId(), "Placement_Content_Controller", trigger + "_" + getContentId() + "_" + controller, "osversion", "" + Build.VERSION.SDK_INT});
        AnalyticsTracker.logFirebaseEventWithParams("External", "External_Content_Viewed", "", "External_Content_View_PlacementContent", trigger + "_" + getContentId(), "External_Content_View_PlaceCnt_Control", trigger + "_" + getContentId() + "_" + controller, "External_ContentViewOSVersion", "" + Build.VERSION.SDK_INT);
        // The interval and daily-cap checks in checkValid read back the time and count saved here.
        PrefsStore preferenceHelper = PrefsStore.get(HSApplication.xv(), "optimizer_battery_over_consumed_external_content");
        preferenceHelper.putLong("PREF_KEY_BATTERY_OVER_CONSUMED_LAST_DISPLAY_TIME", System.currentTimeMillis());
        preferenceHelper.putInt("PREF_KEY_BATTERY_OVER_CONSUMED_DISPLAY_COUNT", this.displayCount);
    }

    private static void showOverConsumedNotification(String placementName) {
        // The intent opens MainActivity at the battery-save function. It carries the placement
        // name, the content name, the origin name and a placement_content push name marking it as
        // coming from this external notification.
        Intent intent = new Intent(HSApplication.xv(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_BATTERY_SAVE");
        intent.putExtra("EXTRA_PLACEMENT_NAME", placementName);
        intent.putExtra("EXTRA_CONTENT_NAME", "BatteryExternalUserPresentDelaydeABatteryOverConsumed");
        intent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
        intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_" + "BatteryExternalUserPresentDelaydeABatteryOverConsumed");
        // Request code 803023 is the same number used below as the notification id.
        PendingIntent activity = PendingIntent.getActivity(HSApplication.xv(), 803023, intent, 134217728);
        RemoteViews remoteViews = new RemoteViews(HSApplication.xv().getPackageName(), R.layout.kd);
        // The icon bitmap is decoded at 40 dp square, converted to pixels for the current screen.
        remoteViews.setImageViewBitmap(R.id.y_, BitmapUtils.decodeBitmap(HSApplication.xv(), R.drawable.va, BitmapUtils.dpToPx(HSApplication.xv(), 40), BitmapUtils.dpToPx(HSApplication.xv(), 40)));
        remoteViews.setOnClickPendingIntent(R.id.i6, activity);
        // The state is read once, before preferences change. It is then stored as the last state
        // and the click flag is cleared, so the next post flips to the other text unless the flag
        // is set again meanwhile.
        int nextDisplayState = DisplayState.getNextDisplayState();
        PrefsStore.get(HSApplication.xv(), "optimizer_battery_over_consumed_external_content").putInt("PREF_KEY_BATTERY_OVER_CONSUMED_LAST_DISPLAY_STATE", DisplayState.getNextDisplayState());
        PrefsStore.get(HSApplication.xv(), "optimizer_battery_over_consumed_external_content").putBoolean("PREF_KEY_BATTERY_OVER_CONSUMED_LAST_DISPLAY_CLICKED", false);
        switch (nextDisplayState) {
            case 0:
                // The count comes from a snapshot copy of the scan helper's current usage list.
                int size = new CopyOnWriteArrayList<>(BatteryScanHelper.InstanceHolder.INSTANCE.usageInfos).size();
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#4285f4"));
                String format = String.format(HSApplication.xv().getResources().getString(R.string.ka), new Object[]{Integer.valueOf(size)});
                String valueOf = String.valueOf(size);
                // Colours the first place the count's digits appear in the formatted text; for
                // example, a text starting with 5 is coloured from 0 to 1. If indexOf returns -1,
                // the text stays uncoloured.
                int indexOf = format.indexOf(valueOf);
                SpannableString spannableString = new SpannableString(format);
                if (indexOf >= 0) {
                    spannableString.setSpan(foregroundColorSpan, indexOf, valueOf.length() + indexOf, 33);
                }
                remoteViews.setTextViewText(R.id.kf, spannableString);
                remoteViews.setTextViewText(R.id.i6, HSApplication.xv().getString(R.string.ke));
                break;
            case 1:
                remoteViews.setTextViewText(R.id.kf, HSApplication.xv().getString(R.string.kb));
                remoteViews.setTextViewText(R.id.i6, HSApplication.xv().getString(R.string.kf));
                break;
        }
        NotificationManager notificationManager = (NotificationManager) HSApplication.xv().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is built under the name BatterySaver with the custom RemoteViews and
        // the same pending intent as the button, so the whole notification opens MainActivity too.
        NotificationSupport.NotificationBuilder when = NotificationBuilderFactory.createNotification(HSApplication.xv(), "BatterySaver").setSmallIcon(R.drawable.a1v).setContent(remoteViews);
        when.contentIntent = activity;
        when.setFlags(16);
        Notification build = when.setWhen(0L).build();
        build.flags |= 16;
        // Cancelling id 803023 before notifying removes any earlier copy, so one instance is shown
        // at a time.
        notificationManager.cancel(803023);
        notificationManager.notify(803023, build);
        AnalyticsEvents.logEvent("external_content_sent");
    }
}
