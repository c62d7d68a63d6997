/*
 * Decides whether to push an alert about one app's system cache junk, then shows it as a
 * notification, a full-screen alert or a banner. The ValidationCallback overload of checkValid
 * runs a chain of gates (last display type, hour window, user setting, time since the last clean,
 * remote switch, per-day count, minimum interval) and ends with a cache scan that writes the
 * chosen app and its size into the packageName and junkSize fields. start, show and
 * showOnBatteryDisconnected later read those fields, and reportViewed records each display so
 * later checks can count it. The battery placements' checkValid overloads accept at once.
 */
package com.solvivan.rocket.applock.free;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.junkclean.recommendrule.external.ExternalJunkAlertActivity;
import com.bridazo.test.module.setting.SettingProvider;

import java.util.Calendar;
import java.util.List;

/**
 * The junk content for the scenario of app specific junk found in external scenario.
 */

public final class ExternalSpecificJunkFoundContent implements RuleMarker,
        BatteryDisconnectedPlacement, BatteryStatusChangedPlacement, ValidatedContentSource {

    /**
     * Set by the ValidationCallback overload of checkValid from the last display type; start
     * branches on it, so that check has to run before start.
     */
    private int displayType;
    /**
     * packageName and junkSize persist across checks: the scan looks for the largest app only
     * while packageName is still empty, and otherwise refreshes the size of the same app.
     */
    String packageName;
    long junkSize;


    /**
     * Builds and posts the notification; placement tags the extras and the origin name, e.g.
     * "BatteryDisconnected" gives "BatteryDisconnected_JunkExternalSpecificJunkFound".
     */
    private void showNotification(String placement) {
        final Intent intent = new Intent(HSApplication.getContext(), MainActivity.class);
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // These extras tell the main screen to open the junk feature and record which placement
        // and content led there.
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");
        intent.putExtra("EXTRA_PLACEMENT_NAME", placement);
        intent.putExtra("EXTRA_CONTENT_NAME", getContentId());
        intent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);

        intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placement + "_" + getContentId());

        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with the same
        // request code, so the newest placement name wins.
        final PendingIntent contentIntent = PendingIntent.getActivity(
                HSApplication.getContext(),
                803009,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        RemoteViews notificationView = new RemoteViews(HSApplication.getContext().getPackageName(), R.layout.kd);
        // The header image is decoded scaled down to 40 dp by 40 dp before it goes into the remote
        // view.
        notificationView.setImageViewBitmap(R.id.y_, ScreenUtils.decodeScaledBitmap(HSApplication.getContext(), R.drawable.ch, ScreenUtils.dpToPx(40), ScreenUtils.dpToPx(40)));

        // The icon slot keeps its layout default when no icon is found for the package.
        Drawable appIcon = AppIconUtils.getAppIcon(packageName);
        if (appIcon != null) {
            notificationView.setImageViewBitmap(R.id.by, ScreenUtils.drawableToBitmap(appIcon));
        }
        FileSize size = new FileSize(junkSize);
        String appName = AppNameProvider.AppInfoProvider.getInstance().getAppName(packageName);
        // A missing app name is replaced before it reaches the format call and the span below.
        if (TextUtils.isEmpty(appName)) {
            appName = "";
        }
        String cleanNoticeText = HSApplication.getContext().getString(R.string.a5u, appName, size.formatted);
        // The app name is located in the formatted text with indexOf and colored blue across its
        // length, so the span covers the first occurrence of the name.
        final int colorStartIndex = cleanNoticeText.indexOf(appName);
        final Spannable cleanTextSpannable = new SpannableString(cleanNoticeText);
        cleanTextSpannable.setSpan(new ForegroundColorSpan(0xff4285f4), colorStartIndex, colorStartIndex + appName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        notificationView.setTextViewText(R.id.kf, cleanTextSpannable);

        notificationView.setTextViewText(R.id.i6, HSApplication.getContext().getString(R.string.ee));
        // The button and the whole notification share one pending intent, so both open the junk
        // screen.
        notificationView.setOnClickPendingIntent(R.id.i6, contentIntent);

        final NotificationManager notificationManager = (NotificationManager) HSApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = NotificationBuilderFactory.createNotification(HSApplication.getContext(), "JunkClean")
                .setSmallIcon(R.drawable.a1x)
                .setContent(notificationView)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setWhen(0)
                .build();

        // Auto-cancel is also set directly on the flags, so a tap dismisses the notification.
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

        // Cancelling first under the same id 803009 removes a previous copy before the new one is
        // posted.
        notificationManager.cancel(803009);
        // A SecurityException from notify is rethrown only when DebugUtils.isDebug() is true;
        // otherwise the post is dropped and the sent event below is still logged.
        try {
            notificationManager.notify(803009, notification);
        } catch (SecurityException e) {
            if (DebugUtils.isDebug()) {
                throw e;
            }
        }

        EventLogger.logEvent("external_content_sent");
    }

    @Override
    public String getContentId() {
        return "JunkExternalSpecificJunkFound";
    }

    /**
     * The battery-status and battery-disconnected entry points both record a charging reminder,
     * log the view and post the notification, differing only in the placement name.
     */
    @Override
    public void show() {
        ChargingRemindStats.recordChargingRemindSent();

        reportViewed("BatteryStatusChanged", "Notification");
        showNotification("BatteryStatusChanged");
    }

    @Override
    public void showOnBatteryDisconnected() {
        ChargingRemindStats.recordChargingRemindSent();

        reportViewed("BatteryDisconnected", "Notification");
        showNotification("BatteryDisconnected");
    }

    @Override
    public void checkValid(BatteryStatusChangedPlacement.CompletionListener completionListener) {
        // Both battery placements accept this content at once, without the time, count or
        // junk-size checks of the other overload.
        completionListener.onReady();
    }

    @Override
    public void checkValid(BatteryDisconnectedPlacement.CompletionListener completionListener) {
        completionListener.onReady();
    }

    @Override
    public void checkValid(final ValidationCallback callback) {
        // A last display type of -1 rejects at once; any other value is kept for start.
        displayType = AppLockTracker.getLastDisplayType();
        if (displayType == -1) {
            callback.onResult(false);
        } else {
            // Every branch below reports through this wrapper exactly once, either directly or
            // from the scan listener.
            final ResultCallback resultCallback = new ResultCallback() {
                @Override
                public void onResult(boolean isValid) {
                    callback.onResult(isValid);
                }
            };
            int startTimeConfig = RemoteConfig.getInt(18,
                    new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Junk", "AppsCreateJunk", "StartTimePoint"});
            int endTimeConfig = RemoteConfig.getInt(23,
                    new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Junk", "AppsCreateJunk", "EndTimePoint"});
            // The hour window is half-open: with the defaults 18 and 23, an hour of 17 or 23
            // rejects, while 18 through 22 pass.
            int currentTimeMillis = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (currentTimeMillis < startTimeConfig || currentTimeMillis >= endTimeConfig) {
                resultCallback.onResult(false);
                StringBuilder sb = new StringBuilder();
                sb.append("ExternalSpecificJunkFoundContent checkValid(final CallBack callBack) isValid: false, reason: ");
                sb.append("startTimeConfig: ");
                sb.append(startTimeConfig);
                sb.append(", endTimeConfig: ");
                sb.append(endTimeConfig);
                sb.append(", currentTimeMillis: ");
                sb.append(currentTimeMillis);
            } else if (!SettingProvider.isExternalNotifyEnabled(HSApplication.getContext())) {
                resultCallback.onResult(false);
            } else if (System.currentTimeMillis() - JunkPrefs.getRealCleanTime() < 30 * 60 * 1000) {
                resultCallback.onResult(false);
            } else if (!RemoteConfig.getBoolean(true,
                    new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Junk", "AppsCreateJunk", "Enable"})) {
                resultCallback.onResult(false);
            } else {
                // The stored list of display times is cleared and rebuilt from only today's
                // entries while they are counted, so older entries are dropped on every check that
                // gets this far.
                String displayConfig = JunkPrefs.PrefStore.getString("PREF_EXTERNAL_SPECIFIC_JUNK_FOUND_CONTENT_DISPLAY_TIME", "");
                JunkPrefs.PrefStore.putString("PREF_EXTERNAL_SPECIFIC_JUNK_FOUND_CONTENT_DISPLAY_TIME", "");
                int sameDayCount = 0;
                if (!TextUtils.isEmpty(displayConfig)) {
                    // Keep only today's display times and count them
                    for (String displayTimeStr : displayConfig.split(",")) {
                        long displayTime = Long.valueOf(displayTimeStr);
                        if (TimeUtils.isSameDay(System.currentTimeMillis(), displayTime)) {
                            sameDayCount++;
                            // Each kept entry goes in front of the list built so far, which
                            // reverses the order: "t3,t2,t1," with t1 from yesterday becomes
                            // "t2,t3," and sameDayCount is 2. The trailing comma yields no extra
                            // element because split drops trailing empty strings.
                            JunkPrefs.PrefStore.putString("PREF_EXTERNAL_SPECIFIC_JUNK_FOUND_CONTENT_DISPLAY_TIME", displayTimeStr + "," +
                                    JunkPrefs.PrefStore.getString("PREF_EXTERNAL_SPECIFIC_JUNK_FOUND_CONTENT_DISPLAY_TIME", ""));
                        }
                    }
                }
                int limitPerDay = RemoteConfig.getInt(2,
                        new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Junk", "AppsCreateJunk", "DisplayCountLimitPerDay"});
                // With the default limit of 2, two displays today already reject a third.
                if (sameDayCount >= limitPerDay) {
                    resultCallback.onResult(false);
                } else {
                    long lastTime = JunkPrefs.PrefStore.getLong("PREF_LAST_JUNK_TYPE_CONTENT_DISPLAY_TIME");
                    // The interval is configured in hours; the default 3 gives 3 × 3,600,000 =
                    // 10,800,000 ms since the last recorded display.
                    if (System.currentTimeMillis() - lastTime
                            < RemoteConfig.getInt(3,
                            new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Junk", "TimeIntervalInHour"}) * 60L * 60 * 1000) {
                        resultCallback.onResult(false);
                    } else {
                        // The last gate is asynchronous: the scan result decides validity, and the
                        // listener writes packageName and junkSize on this instance.
                        HSAppSysCacheManager.InstanceHolder.getInstance().startScanWithoutProgress(new HSAppSysCacheManager.ScanSysCacheResultListener() {
                            // The ignore list is read once, when the listener is created.
                            private List<String> ignoreList = JunkPrefs.getSystemIgnoreList();

                            @Override
                            public void onSucceeded(List<HSAppSysCache> list) {
                                // With no app chosen yet, this picks the non-ignored app with the
                                // largest cache; the comparison starts from the current junkSize,
                                // so a cache must be larger than any size already held.
                                if (TextUtils.isEmpty(packageName)) {
                                    for (HSAppSysCache junk : list) {
                                        if (!ignoreList.contains(junk.getPackageName())) {
                                            if (junkSize < junk.getSize()) {
                                                junkSize = junk.getSize();
                                                packageName = junk.getPackageName();
                                            }
                                        }
                                    }
                                } else {
                                    // For an app already chosen, the size is refreshed from the
                                    // scan; if that app is now ignored or is missing from the
                                    // list, junkSize keeps its earlier value.
                                    if (!ignoreList.contains(packageName)) {
                                        for (HSAppSysCache junk : list) {
                                            if (TextUtils.equals(packageName, junk.getPackageName())) {
                                                junkSize = junk.getSize();
                                            }
                                        }
                                    }
                                }
                                int junkThreshold = RemoteConfig.getInt(50 * 1024,
                                        new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Junk", "AppsCreateJunk", "TriggerValue"});
                                // The threshold is multiplied by 1024 before comparing, so the
                                // default 51,200 needs a junkSize of at least 52,428,800.
                                if (junkSize < 1024 * junkThreshold) {
                                    resultCallback.onResult(false);
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("ExternalSpecificJunkFoundContent checkValid() HSAppSysCacheManager.getInstance().startScanWithoutProgress() onSucceeded() isValid: false, reason: specificJunkSize: ");
                                    sb.append(junkSize);
                                } else {
                                    // A valid result clears the clean-valid-in-session flag before
                                    // the callback reports true.
                                    JunkPrefs.setCleanValidInSession(false);
                                    resultCallback.onResult(true);
                                }
                            }

                            @Override
                            public void onFail(int error, String message) {
                                // A failed scan counts as not valid.
                                resultCallback.onResult(false);
                            }

                        });
                    }
                }
            }
        }
    }

    /**
     * Logs the viewed event to two analytics sinks, then records this display: the current time
     * goes to the front of the display-time list that checkValid counts, and the last display time
     * read by its interval check is updated.
     */
    private static void reportViewed(String placement, String contentController) {
        AnalyticsTracker.logEventWithFlagAndParams("External_Content_Viewed", true,
                new String[]{"Placement_Content", "" + placement + "_" + "JunkExternalSpecificJunkFound",
                        "Placement_Content_Controller", "" + placement + "_" + "JunkExternalSpecificJunkFound" + "_" + contentController,
                        "osversion", "" + Build.VERSION.SDK_INT});
        AnalyticsTracker.logFirebaseEventWithParams("External", "External_Content_Viewed",
                "",
                "External_Content_View_PlacementContent", placement + "_" + "JunkExternalSpecificJunkFound",
                "External_Content_View_PlaceCnt_Control", placement + "_" + "JunkExternalSpecificJunkFound" + "_" + contentController,
                "External_ContentViewOSVersion", "" + Build.VERSION.SDK_INT
        );
        JunkPrefs.PrefStore.putString("PREF_EXTERNAL_SPECIFIC_JUNK_FOUND_CONTENT_DISPLAY_TIME", System.currentTimeMillis() + "," + JunkPrefs.PrefStore.getString("PREF_EXTERNAL_SPECIFIC_JUNK_FOUND_CONTENT_DISPLAY_TIME", ""));
        JunkPrefs.PrefStore.putLong("PREF_LAST_JUNK_TYPE_CONTENT_DISPLAY_TIME", System.currentTimeMillis());
    }

    @Override
    public void start() {
        // Shows the content in the form chosen by the display type stored in checkValid: 1 is a
        // notification, 2 an alert activity and 3 a banner; any other value shows nothing.
        switch (displayType) {
            case 1:
                ExternalContentTracker.recordShown();
                reportViewed("UserPresent", "Notification");
                showNotification("UserPresent");
                break;
            case 2:
                ExternalContentTracker.recordShown(2);
                reportViewed("UserPresent", "Alert");
                Intent intent = new Intent(HSApplication.getContext(), ExternalJunkAlertActivity.class);
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresent");
                intent.putExtra("EXTRA_CONTENT_NAME", getContentId());

                FileSize size = new FileSize(junkSize);
                // Here a missing app name falls back to the package name, so the highlighted text
                // is the package name.
                String appName = AppNameProvider.AppInfoProvider.getInstance().getAppName(packageName);
                if (TextUtils.isEmpty(appName)) {
                    appName = packageName;
                }
                String cleanNoticeText = HSApplication.getContext().getString(R.string.a5u, appName, size.formatted);
                final int colorStartIndex = cleanNoticeText.indexOf(appName);
                final Spannable cleanTextSpannable = new SpannableString(cleanNoticeText);
                cleanTextSpannable.setSpan(new ForegroundColorSpan(0xff4285f4), colorStartIndex, colorStartIndex + appName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The colored text and the package name reach the alert activity as extras.
                intent.putExtra("EXTRA_JUNK_DESC_HEAD", cleanTextSpannable);
                intent.putExtra("EXTRA_JUNK_PACKAGE_NAME", packageName);
                HSApplication.getContext().startActivity(intent);
                break;
            case 3:
                ExternalContentTracker.recordShown(3);
                reportViewed("UserPresent", "Banner");
                View bannerView = LayoutInflater.from(HSApplication.getContext()).inflate(R.layout.d2, null);
                ((ImageView) bannerView.findViewById(R.id.y_)).setImageResource(R.drawable.ch);

                ImageView appIcon = (ImageView) bannerView.findViewById(R.id.by);
                appIcon.setVisibility(View.VISIBLE);
                // The banner makes the icon view visible and fills it from the package name
                // through ImageLoader.
                ImageLoader.with(HSApplication.getContext()).load(packageName).into(appIcon);

                FileSize fileSize = new FileSize(junkSize);
                String junkAppName = AppNameProvider.AppInfoProvider.getInstance().getAppName(packageName);
                if (TextUtils.isEmpty(junkAppName)) {
                    junkAppName = "";
                }
                String noticeText = HSApplication.getContext().getString(R.string.a5u, junkAppName, fileSize.formatted);
                final int nameStartIndex = noticeText.indexOf(junkAppName);
                final Spannable cleanappSpannable = new SpannableString(noticeText);
                cleanappSpannable.setSpan(new ForegroundColorSpan(0xff4285f4), nameStartIndex, nameStartIndex + junkAppName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) bannerView.findViewById(R.id.kf)).setText(cleanappSpannable);

                // The close control only dismisses the banner.
                bannerView.findViewById(R.id.gt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BannerManager.getInstance().dismiss();
                    }
                });
                // The action control dismisses the banner, opens the main screen on the junk
                // feature with the UserPresent origin, records a click for display type 3 and logs
                // the clicked event.
                bannerView.findViewById(R.id.i6).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BannerManager.getInstance().dismiss();
                        final Intent intent = new Intent(HSApplication.getContext(), MainActivity.class);
                        intent.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");
                        intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                        intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", "UserPresent" + "_" + "JunkExternalSpecificJunkFound");
                        HSApplication.getContext().startActivity(intent);
                        AppLockTracker.recordClick(3);
                        AnalyticsTracker.logEventWithFlagAndParams("External_Content_Clicked", true,
                                new String[]{"Placement_Content", "" + "UserPresent" + "_" + "JunkExternalSpecificJunkFound",
                                        "Placement_Content_Controller", "" + "UserPresent" + "_" + "JunkExternalSpecificJunkFound" + "_" + "Banner"}
                        );
                    }
                });

                BannerManager.getInstance().show(bannerView);
                break;
            default:
                break;
        }
    }

    /**
     * Internal callback through which checkValid passes each result on to the caller's
     * ValidationCallback.
     */
    interface ResultCallback {
        void onResult(boolean isValid);
    }
}
