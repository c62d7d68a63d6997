/*
 * Creates a notification builder whose channel and importance depend on the current foreground
 * package. When ProcessNameFilter asks for high importance, it uses a high-importance channel with
 * all defaults, lights, high priority and an event log; otherwise it uses the default channel and
 * priority. On API 26+ the matching channel is created before the builder, and both channels share
 * the display name "OptimizerApplicationChannel".
 */
package com.solvivan.rocket.applock.free;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public final class NotificationBuilderFactory {
    public static NotificationSupport.NotificationBuilder createNotification(Context context, String DEFAULT_TITLE) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Must run before ForegroundPackageTracker.getCurrentPackage() is read below.
        ForegroundPackageTracker.Initializer.start();

        NotificationSupport.NotificationBuilder notificationBuilder;
        if (ProcessNameFilter.shouldUseHighImportance(ForegroundPackageTracker.getCurrentPackage())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not change its importance, so
                // repeated calls are harmless.
                createChannel(manager, "OptimizerApplicationChannelHighImportance",
                        "OptimizerApplicationChannel", true);
            }
            notificationBuilder = new NotificationSupport.NotificationBuilder(context,
                    "OptimizerApplicationChannelHighImportance");
            notificationBuilder.title = DEFAULT_TITLE;
            // These defaults and priority apply before API 26; from API 26 the channel's settings
            // govern.
            notificationBuilder.notification.defaults = Notification.DEFAULT_ALL;
            // |= keeps any flags already set.
            notificationBuilder.notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notificationBuilder.priority = Notification.PRIORITY_HIGH;

            // The event is logged under the same name to two trackers, only on API 21+.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AutopilotEventTracker.logEvent("notification_launcher_pop_up");
                AnalyticsTracker.logEvent("notification_launcher_pop_up");
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel(manager, "OptimizerApplicationChannelDefaultImportance",
                        "OptimizerApplicationChannel", false);
            }
            notificationBuilder = new NotificationSupport.NotificationBuilder(context,
                    "OptimizerApplicationChannelDefaultImportance");
            notificationBuilder.title = DEFAULT_TITLE;
            notificationBuilder.priority = Notification.PRIORITY_DEFAULT;
        }
        return notificationBuilder;
    }

    /**
     * Failures are printed and swallowed, so the builder is still returned even without a channel.
     */
    private static void createChannel(NotificationManager notificationManager, String id, String name, boolean hasHighImportance) {
        try {
            notificationManager.createNotificationChannel(new NotificationChannel(id, name,
                    hasHighImportance ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
