/*
 * Decides whether to push a notification suggesting an app boost and, when allowed, builds and
 * posts it. The ScanRequestCallbacks check runs first. It caches the AppLockTracker state and
 * passes a chain of gates: a setting, two cooldowns, a remote enable flag and a daily count. It
 * then counts running apps on a pool thread and keeps them in memoryApps. The placement entry
 * points (battery disconnected, battery status changed, and reset for the delayed user-present
 * case) record the display, post the notification built from that list, and clear the list. The
 * display count and last display time live in a preferences store.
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

import java.util.ArrayList;
import java.util.List;

public final class AppBoostExternalPresenter implements BatteryDisconnectedPlacement, BatteryStatusChangedPlacement, ScanRequestCallbacks {
    /**
     * Display count for the current day. checkValid loads and advances it, but only recordDisplay
     * writes it back, so a check that passes without a display uses none of the daily quota.
     */
    private int displayCount;
    /**
     * State read from AppLockTracker in checkValid. A value of -1 fails the check, and reset posts
     * the notification only when the value is 1.
     */
    private int boostState;
    /**
     * Running apps found by the last passing check. The list is written from a pool thread, read
     * by showNotification for its count, and emptied after each show or reset.
     */
    List<HSAppMemory> memoryApps;

    /**
     * Single-result hook that checkValid wraps around the caller's callback; every gate after the
     * state check reports through it.
     */
    interface BooleanCallback {
        void onResult(boolean valid);
    }

    public AppBoostExternalPresenter() {
        super();
        this.memoryApps = new ArrayList();
    }

    /**
     * Builds a custom notification that opens MainActivity on the memory function and posts it
     * under a fixed id. The placement goes into the extras and the origin name; for example
     * "BatteryDisconnected" yields "BatteryDisconnected_BoostExternalUserPresentAppBoost".
     */
    private void showNotification(String placement) {
        Intent intent = new Intent(HSApplication.getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
        intent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
        intent.putExtra("EXTRA_PLACEMENT_NAME", placement);
        intent.putExtra("EXTRA_CONTENT_NAME", "BoostExternalUserPresentAppBoost");
        intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placement + "_BoostExternalUserPresentAppBoost");
        // The same number serves as the request code here and as the notification id below. With
        // FLAG_UPDATE_CURRENT, a later call overwrites the extras of the pending intent already
        // held for that code.
        PendingIntent notificationIntent = PendingIntent.getActivity(HSApplication.getContext(), 803018, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews contentView = new RemoteViews(HSApplication.getContext().getPackageName(), R.layout.kd);
        contentView.setImageViewBitmap(R.id.y_, ScreenUtils.decodeBitmap(HSApplication.getContext(), R.drawable.vd, ScreenUtils.dpToPx(HSApplication.getContext(), 40), ScreenUtils.dpToPx(HSApplication.getContext(), 40)));
        // The label shows how many apps the last check found. With 7 apps the formatted text
        // contains "7", and the first occurrence of it is colored. If the number is not found,
        // indexOf gives -1 and no span is set.
        int apps_count = this.memoryApps.size();
        String topLabel = String.format(HSApplication.getContext().getResources().getString(R.string.k7), new Object[]{Integer.valueOf(apps_count)});
        String apps_count_str = String.valueOf(apps_count);
        int start = topLabel.indexOf(apps_count_str);
        SpannableString conspan = new SpannableString(topLabel);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(HSApplication.getContext().getResources().getColor(R.color.i0));
        if (start >= 0) {
            conspan.setSpan(redSpan, start, apps_count_str.length() + start, 33);
        }

        contentView.setTextViewText(R.id.kf, conspan);
        contentView.setTextViewText(R.id.i6, HSApplication.getContext().getString(R.string.k4));
        // Only the button view gets this click intent; the whole notification gets the same intent
        // through contentIntent below.
        contentView.setOnClickPendingIntent(R.id.i6, notificationIntent);
        NotificationManager notificationManager = ( NotificationManager ) HSApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationSupport.NotificationBuilder builder = NotificationBuilderFactory.createNotification(HSApplication.getContext(), "MemoryBoost").setSmallIcon(R.drawable.a1y).setContent(contentView);
        builder.contentIntent = notificationIntent;
        builder.setFlags(16);
        Notification notification = builder.setWhen(0L).build();
        notification.flags |= 0x10;
        // Cancelling first drops any notification still shown under this id, so the new one is
        // posted afresh instead of updating the old one.
        notificationManager.cancel(803018);
        notificationManager.notify(803018, notification);
        AnalyticsEvents.logEvent("external_content_sent");
    }

    /**
     * Logs the view event with placement, controller and SDK level, then saves the day's display
     * count and the current time. For example, "UserPresentDelayed" with "Notification" logs
     * "UserPresentDelayed_BoostExternalUserPresentAppBoost_Notification". The saved time is what
     * checkValid measures its interval and same-day test against.
     */
    private void recordDisplay(String placement, String controller) {
        String[] params = new String[6];
        params[0] = "Placement_Content";
        params[1] = placement + "_" + "BoostExternalUserPresentAppBoost";
        params[2] = "Placement_Content_Controller";
        params[3] = placement + "_" + "BoostExternalUserPresentAppBoost" + "_" + controller;
        params[4] = "osversion";
        params[5] = Build.VERSION.SDK_INT + "";
        AnalyticsTracker.logEventWithFlagAndParams("External_Content_Viewed", true, params);

        // This store and the last-display-time key are also written by
        // MemoryBoostExternalPresenter, so a display by either one restarts the interval for both.
        PrefsStore pref = PrefsStore.getInstance(HSApplication.getContext(), "optimizer_boost_external_content");
        pref.putInt("PREF_KEY_APP_BOOST_DISPLAY_COUNT", this.displayCount);
        pref.putLong("PREF_KEY_LAST_DISPLAY_TIME", System.currentTimeMillis());
    }

    /**
     * Records the reminder, logs and posts the notification, then empties the app list so the next
     * display needs a fresh check.
     */
    @Override
    public final void showOnBatteryDisconnected() {
        ChargingRemindStats.recordChargingRemindSent();
        recordDisplay("BatteryDisconnected", "Notification");
        showNotification("BatteryDisconnected");
        this.memoryApps.clear();
    }

    /**
     * The battery placements add no checks of their own and report ready at once.
     */
    @Override
    public final void checkValid(BatteryDisconnectedPlacement.CompletionListener listener) {
        listener.onReady();
    }

    @Override
    public final void checkValid(BatteryStatusChangedPlacement.CompletionListener listener) {
        listener.onReady();
    }

    /**
     * Runs the gates in order and reports exactly once, with any failing gate returning false at
     * once. The order is: state, external-content setting, time since the last normal boost,
     * remote enable flag, display interval, daily count, and finally the running-app count on a
     * pool thread.
     */
    @Override
    public final void checkValid(ScanRequestCallbacks.ScanRequestCallback callback) {

        // Cached in the field because reset later decides whether to post from this value.
        this.boostState = AppLockTracker.getState();
        if (this.boostState == -1) {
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

        if (! RemoteConfig.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Boost", "RestartApps", "Enable"})) {
            booleanCallback.onResult(false);
            return;
        }

        PrefsStore spref = PrefsStore.getInstance(HSApplication.getContext(), "optimizer_boost_external_content");
        long lastShowTs = spref.getLong("PREF_KEY_LAST_DISPLAY_TIME", 0L);
        this.displayCount = spref.getInt("PREF_KEY_APP_BOOST_DISPLAY_COUNT", 0);
        // The interval comes in hours; for example, 2 becomes 7,200,000 ms. With the default 0 and
        // no saved time, now minus 0 exceeds 0 and the gate passes. Because of <=, a check exactly
        // at the interval boundary is still rejected.
        long time_interval = RemoteConfig.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Boost", "TimeIntervalInHour"}) * 60L * 60 * 1000;
        if (System.currentTimeMillis() - lastShowTs <= time_interval) {
            booleanCallback.onResult(false);
            return;
        }

        // On the same day as the last display, the check is rejected once the stored count reaches
        // the limit; otherwise this display is counted. With limit 3, a stored 2 becomes 3 and
        // passes, while a stored 3 fails. A new day restarts at 1 without consulting the limit,
        // and with the default limit 0 every same-day check fails.
        int countLimit = RemoteConfig.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Boost", "RestartApps", "DisplayCountLimitPerDay"});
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

        // Minimum number of running apps; with the default 0 any query result passes.
        final int triggerNumber = RemoteConfig.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Boost", "RestartApps", "TriggerNumber"});
        // The app query runs off the caller's thread, so the callback fires later on a pool
        // thread.
        ThreadPoolManager.getInstance().executor.execute(new Runnable() {
            @Override
            public final void run() {
                List<HSAppMemory> memoryAppList = HSAppMemory.queryRunningApps(HSApplication.getContext(), AppFilterManager.getFilter());
                new StringBuilder("AppBoostExternalContent isContentValid() memoryAppList.size() = ").append(memoryAppList.size());
                if (memoryAppList.size() >= triggerNumber) {
                    // Only a passing query fills the list. The apps are appended, not replaced,
                    // and each show or reset empties the list again.
                    AppBoostExternalPresenter.this.memoryApps.addAll(memoryAppList);
                    NormalBoostProvider.onExternalContentValid();
                    booleanCallback.onResult(true);
                } else {
                    booleanCallback.onResult(false);
                }
            }
        });

    }

    @Override
    public final String getContentId() {
        return "BoostExternalUserPresentAppBoost";
    }

    @Override
    public final void reset() {
        // Only state 1 posts the delayed user-present notification; any other state just clears
        // the list.
        switch (this.boostState) {
            case 1: {
                ExternalContentTracker.recordShown();
                recordDisplay("UserPresentDelayed", "Notification");
                showNotification("UserPresentDelayed");
                break;
            }
        }
        this.memoryApps.clear();
    }

    /**
     * Same sequence as the battery-disconnected path, under the BatteryStatusChanged placement.
     */
    @Override
    public final void show() {
        ChargingRemindStats.recordChargingRemindSent();
        recordDisplay("BatteryStatusChanged", "Notification");
        this.showNotification("BatteryStatusChanged");
        this.memoryApps.clear();
    }
}
