/*
 * Decides when to push a CPU-cooler suggestion from outside the app, and shows it as a
 * notification, an alert activity or an in-app banner. The two battery placements skip the rules:
 * their checkValid methods answer ready at once, and their show methods post the notification
 * directly. The scan-request path needs two calls in order. checkValid stores a display mode from
 * AppLockTracker and answers eligible only after setting, remote-config, cool-down, daily-count,
 * interval and temperature checks. reset then shows content for that stored mode. Every display
 * appends a timestamp to the preference history that checkValid counts and prunes.
 */
package com.solvivan.rocket.applock.free;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.cpucooler.CpuContentProvider;
import com.bridazo.test.module.cpucooler.CpuExternalContentAlertActivity;
import com.bridazo.test.module.setting.SettingProvider;

/**
 * Presenter for the external CPU cooler content.
 *
 * <p>Determines eligibility for showing the external CPU cooler recommendation
 * based on configurable rules such as display count per day, time intervals,
 * and the CPU alarm threshold. Shows it as a notification, an alert activity
 * or a banner, depending on the display mode chosen during the eligibility check.</p>
 */
public final class ExternalCpuCardPresenter implements
        BatteryDisconnectedPlacement,
        BatteryStatusChangedPlacement,
        ScanRequestCallbacks {

    /** Display mode chosen during the eligibility check, used by {@link #reset()}. */
    private int displayState;

    /** Shows the external CPU cooler notification in the notification shade. */
    private static void showExternalNotification(String placement) {
        Intent intent = new Intent(HSApplication.xv(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CPU");
        intent.putExtra("EXTRA_PLACEMENT_NAME", placement);
        intent.putExtra("EXTRA_CONTENT_NAME", "ExternalCpu");
        intent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
        intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        // These origin keys are the ones startDonePage reads from its caller's intent; the push
        // name here becomes, e.g., "BatteryDisconnected_ExternalCpu".
        intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placement + "_ExternalCpu");

        // 803011 serves as both the pending-intent request code and the notification id.
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing pending intent, so a tap
        // delivers the latest placement.
        PendingIntent pi = PendingIntent.getActivity(HSApplication.xv(), 803011,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Custom layout: an icon bitmap scaled to 40 dp square, a temperature line and one action
        // button.
        RemoteViews rv = new RemoteViews(HSApplication.xv().getPackageName(), R.layout.kd);
        rv.setImageViewBitmap(R.id.y_, ScreenUtils.loadBitmap(
                HSApplication.xv(), R.drawable.sb, ScreenUtils.dpToPx(40), ScreenUtils.dpToPx(40)));

        String tempStr = buildTemperatureText();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4285f4"));
        // The temperature text is inserted into R.string.kh, and TextStyleUtils receives the full
        // text, that substring and a blue span.
        CharSequence styled = TextStyleUtils.applySpan(
                HSApplication.xv().getString(R.string.kh, tempStr),
                tempStr, colorSpan, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        rv.setTextViewText(R.id.kf, styled);
        rv.setTextViewText(R.id.i6, HSApplication.xv().getString(R.string.hk));
        // The button and the notification body (contentIntent below) fire the same pending intent.
        rv.setOnClickPendingIntent(R.id.i6, pi);

        NotificationManager nm = (NotificationManager) HSApplication.xv()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationSupport.NotificationBuilder builder = NotificationBuilderFactory.createNotification(
                        HSApplication.xv(), "CpuCooler")
                .setSmallIcon(R.drawable.a1w)
                .setContent(rv);
        builder.contentIntent = pi;
        builder.setFlags(16);
        Notification notification = builder.setWhen(0L).build();
        // FLAG_AUTO_CANCEL makes the notification disappear once it is tapped.
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

        // Cancelling the id first removes any earlier CPU notification, so only the newest one
        // remains.
        nm.cancel(803011);
        nm.notify(803011, notification);
    }

    /** Logs that external content was shown and records the display time. */
    private static void reportExternalContentShown(String placement, String content) {
        // Logs the placement, e.g. "BatteryDisconnected_ExternalCpu", plus a controller name with
        // the display form appended, e.g. "BatteryDisconnected_ExternalCpu_Notification".
        AnalyticsTracker.logEventWithFlagAndParams("External_Content_Viewed", true,
                new String[]{"Placement_Content", placement + "_ExternalCpu",
                "Placement_Content_Controller", placement + "_ExternalCpu_" + content,
                "osversion", Build.VERSION.SDK_INT + ""});

        AnalyticsTracker.logFirebaseEventWithParams("External",
                "External_Content_Viewed", "",
                "External_Content_View_PlacementContent", placement + "_ExternalCpu",
                "External_Content_View_PlaceCnt_Control", placement + "_ExternalCpu_" + content,
                "External_ContentViewOSVersion", Build.VERSION.SDK_INT + "");

        // Same preference file and key that checkValid counts and prunes.
        PrefsStore prefs = PrefsStore.get(HSApplication.xv(), "optimizer_cpu_external_content");
        // History is a comma-terminated list of epoch millis, e.g. "1000,2000,". String.split
        // drops the trailing empty piece, and checkValid prunes the list.
        String timeStamps = prefs.getString("PREF_KEY_DISPLAYED_TIME", "") + System.currentTimeMillis() + ",";
        prefs.putString("PREF_KEY_DISPLAYED_TIME", timeStamps);

        AnalyticsEvents.logEvent("external_content_sent");
    }

    /** Builds a formatted temperature string using the user's preferred unit (Celsius or Fahrenheit). */
    private static String buildTemperatureText() {
        // The cast truncates toward zero, so a reading of 38.9 becomes 38 before either unit is
        // formatted.
        int celsius = (int) BatteryMonitor.getInstance().temperature;
        if (SettingProvider.isCelsius(HSApplication.xv())) {
            return String.valueOf(celsius) + HSApplication.xv().getString(R.string.a4c);
        } else {
            // The conversion starts from the already truncated Celsius value, and its result is
            // truncated again.
            int fahrenheit = (int) CpuCoolerUtils.celsiusToFahrenheit(celsius);
            return String.valueOf(fahrenheit) + HSApplication.xv().getString(R.string.a4d);
        }
    }

    @Override
    public void showOnBatteryDisconnected() {
        // No rules run on this path beyond checkValid, which answers ready at once. The send is
        // recorded and the display added to the history before the notification is posted.
        ChargingRemindStats.recordChargingRemindSent();
        reportExternalContentShown("BatteryDisconnected", "Notification");
        showExternalNotification("BatteryDisconnected");
    }

    /**
     * Always ready: this placement applies none of the rules of the scan-request checkValid.
     */
    @Override
    public void checkValid(BatteryDisconnectedPlacement.CompletionListener callback) {
        callback.onReady();
    }

    @Override
    public void checkValid(BatteryStatusChangedPlacement.CompletionListener callback) {
        callback.onReady();
    }

    @Override
    public void checkValid(ScanRequestCallbacks.ScanRequestCallback callback) {
        // Kept for reset(). A value of -1 ends the check as not eligible. In reset, 1, 2 and 3
        // choose notification, alert and banner, and any other value shows nothing.
        displayState = AppLockTracker.getCurrentState();
        if (displayState == -1) {
            callback.onResult(false);
            return;
        }

        // The checks run in order and the first failing one decides: the user setting, the remote
        // Enable switch, the 30-minute cool-down, then the history-based limits.
        boolean eligible = true;
        if (!SettingProvider.isExternalContentEnabled(HSApplication.xv())) {
            eligible = false;
        } else if (!RemoteConfig.getBoolean(false,
                new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Cpu", "Enable"})) {
            eligible = false;
        } else if (System.currentTimeMillis() - CpuContentProvider.getLastCleanedTime() < 1800000) {
            // Not within 30 minutes of the time recorded by CpuContentProvider.
            eligible = false;
        } else {
            PrefsStore prefs = PrefsStore.get(HSApplication.xv(), "optimizer_cpu_external_content");
            String displayedTimes = prefs.getString("PREF_KEY_DISPLAYED_TIME", "");
            int todayCount = 0;
            long lastDisplayTime = 0L;

            // With no history, todayCount stays 0 and lastDisplayTime stays 0. The interval check
            // then passes at any current time, unless the per-day limit stops it first.
            if (!TextUtils.isEmpty(displayedTimes)) {
                StringBuilder filteredTimes = new StringBuilder();
                // Splitting the comma-terminated list leaves no trailing empty piece, and each
                // entry is parsed as epoch millis.
                String[] entries = displayedTimes.split(",");
                for (String entry : entries) {
                    long time = Long.valueOf(entry);
                    if (TimeUtils.isSameDay(System.currentTimeMillis(), time)) {
                        todayCount++;
                        filteredTimes.append(entry).append(",");
                    }
                }
                // Taken from the last entry whether or not it is from today. For example, a
                // history holding one stamp from yesterday gives todayCount 0 but still feeds that
                // stamp to the interval check.
                lastDisplayTime = Long.valueOf(entries[entries.length - 1]);
                // Only today's entries are written back, so the stored history shrinks to the
                // current day each time this branch runs.
                prefs.putString("PREF_KEY_DISPLAYED_TIME", filteredTimes.toString());
            }

            // Defaults to 0: without a configured limit, every count, including 0, reaches it, so
            // the content is never eligible.
            int maxPerDay = RemoteConfig.getInt(0,
                    new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Cpu",
                    "DisplayCountLimitPerDay"});
            if (todayCount >= maxPerDay) {
                eligible = false;
            } else {
                int intervalHours = RemoteConfig.getInt(0,
                        new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Cpu",
                        "TimeIntervalInHour"});
                // Computed in long: 2 hours gives 7,200,000 ms.
                long intervalMs = intervalHours * 60L * 60 * 1000;
                // The comparison is strictly greater than. With 0 hours, any earlier display
                // passes; with 2 hours, a display 7,199,999 ms ago still blocks.
                if (System.currentTimeMillis() - lastDisplayTime > intervalMs) {
                    // Truncated like the displayed text. With the default threshold of 40, a
                    // reading of 39.9 gives 39 and fails, while 40.0 passes.
                    int temp = (int) BatteryMonitor.getInstance().temperature;
                    int threshold = RemoteConfig.getInt(40,
                            new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Cpu",
                            "CpuAlarm"});
                    eligible = temp >= threshold;
                } else {
                    eligible = false;
                }
            }
        }

        callback.onResult(eligible);
    }

    @Override
    public void reset() {
        // Relies on checkValid having run first. Before any check, displayState is 0, which
        // matches no case.
        switch (displayState) {
            case 1:
                ExternalContentTracker.recordShown();
                reportExternalContentShown("UserPresentDelayed", "Notification");
                showExternalNotification("UserPresentDelayed");
                break;

            case 2:
                ExternalContentTracker.recordShown(2);
                reportExternalContentShown("UserPresentDelayed", "Alert");
                Intent alertIntent = new Intent(HSApplication.xv(), CpuExternalContentAlertActivity.class);
                alertIntent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
                // Started from the application context, so NEW_TASK is required.
                alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HSApplication.xv().startActivity(alertIntent);
                break;

            case 3:
                ExternalContentTracker.recordShown(3);
                reportExternalContentShown("UserPresentDelayed", "Banner");
                // Inflated without a parent; the finished view is handed to BannerManager below.
                View bannerView = LayoutInflater.from(HSApplication.xv()).inflate(R.layout.d1, null);
                ((ImageView) bannerView.findViewById(R.id.y_)).setImageResource(R.drawable.sa);

                TextView titleView = (TextView) bannerView.findViewById(R.id.kf);
                String temp = buildTemperatureText();
                CharSequence spannableTitle = TextStyleUtils.applySpan(
                        HSApplication.xv().getString(R.string.kh, temp),
                        temp, new ForegroundColorSpan(Color.parseColor("#4285f4")),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                titleView.setText(spannableTitle);

                ((TextView) bannerView.findViewById(R.id.kg))
                        .setText(HSApplication.xv().getString(R.string.gu));

                // The close control only dismisses the banner; nothing is logged.
                bannerView.findViewById(R.id.gt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerManager.getInstance().dismiss();
                    }
                });

                Button actionBtn = (Button) bannerView.findViewById(R.id.i6);
                actionBtn.setText(R.string.hk);
                // The tap dismisses the banner, sets the AppLockTracker state, logs the click and
                // opens the CPU feature. It uses the same origin extras as the notification, but
                // no placement or content extras.
                actionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerManager.getInstance().dismiss();
                        AppLockTracker.setState(3);
                        AnalyticsTracker.logEventWithFlagAndParams("External_Content_Clicked", true,
                                new String[]{"Placement_Content", "UserPresentDelayed" + "_ExternalCpu",
                                "Placement_Content_Controller", "UserPresentDelayed" + "_ExternalCpu_Banner"});
                        Intent clickIntent = new Intent(HSApplication.xv(), MainActivity.class);
                        clickIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        clickIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO",
                                "EXTRA_VALUE_CPU");
                        clickIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                        clickIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME",
                                "UserPresentDelayed" + "_ExternalCpu");
                        HSApplication.xv().startActivity(clickIntent);
                    }
                });

                BannerManager.getInstance().show(bannerView);
                break;
        }
    }

    /**
     * Matches the "_ExternalCpu" suffix used in the analytics and push-name strings.
     */
    @Override
    public String getContentId() {
        return "ExternalCpu";
    }

    /**
     * Battery-status trigger; same flow as showOnBatteryDisconnected under another placement name.
     */
    @Override
    public void show() {
        // The placement here is "BatteryStatusChanged", so the push name becomes
        // "BatteryStatusChanged_ExternalCpu".
        ChargingRemindStats.recordChargingRemindSent();
        reportExternalContentShown("BatteryStatusChanged", "Notification");
        showExternalNotification("BatteryStatusChanged");
    }
}
