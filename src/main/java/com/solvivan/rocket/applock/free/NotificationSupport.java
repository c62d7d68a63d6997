/*
 * Builds notifications through NotificationCompat: callers set fields on NotificationBuilder, then
 * build() copies them into a compat builder, using the channel when one was given, and finally
 * merges the collected flags into the result.
 */
package com.solvivan.rocket.applock.free;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

/**
 * Notification building for the toggle bar and the external push contents.
 */
public final class NotificationSupport {
    /**
     * Collects the notification fields; defaults and flags written to notification are carried
     * into the built notification. From API 26 the channel decides importance, below it priority
     * and defaults do.
     */
    public static final class NotificationBuilder {
        private final Context context;
        public String channelId;
        public CharSequence title;
        public int priority = Notification.PRIORITY_DEFAULT;
        public PendingIntent contentIntent;
        /**
         * Serves only as a holder for when, defaults and flags until build() reads them; it is not
         * the object that build() returns.
         */
        public final Notification notification = new Notification();
        private int smallIcon;
        private RemoteViews content;

        public NotificationBuilder(Context context) {
            this.context = context;
            // The timestamp is the builder's creation time unless setWhen replaces it.
            notification.when = System.currentTimeMillis();
        }

        public NotificationBuilder(Context context, String channelId) {
            this(context);
            this.channelId = channelId;
        }

        public NotificationBuilder setSmallIcon(int icon) {
            smallIcon = icon;
            return this;
        }

        public NotificationBuilder setContent(RemoteViews views) {
            content = views;
            return this;
        }

        public NotificationBuilder setContentIntent(PendingIntent intent) {
            contentIntent = intent;
            return this;
        }

        public NotificationBuilder setAutoCancel(boolean autoCancel) {
            if (autoCancel) {
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
            } else {
                // Clears only the auto-cancel bit; other flags stay as they were.
                notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
            }
            return this;
        }

        public NotificationBuilder setWhen(long when) {
            notification.when = when;
            return this;
        }

        /**
         * Adds Notification.FLAG_* bits, e.g. 2 (ongoing) or 16 (auto cancel).
         */
        public NotificationBuilder setFlags(int flags) {
            // Bits only accumulate: setFlags(2) then setAutoCancel(true) leaves 18, and only the
            // auto-cancel bit can be taken away again.
            notification.flags |= flags;
            return this;
        }

        public Notification build() {
            NotificationCompat.Builder builder = channelId == null
                    ? new NotificationCompat.Builder(context) : new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(smallIcon)
                    .setContentTitle(title)
                    .setContentIntent(contentIntent)
                    .setPriority(priority)
                    .setWhen(notification.when)
                    .setDefaults(notification.defaults);
            // Without custom views the notification uses the standard layout with the title.
            if (content != null) {
                builder.setContent(content);
            }
            Notification result = builder.build();
            // Applied after build so the compat builder's own flags stay set and the collected
            // ones are added on top.
            result.flags |= notification.flags;
            return result;
        }
    }
}
