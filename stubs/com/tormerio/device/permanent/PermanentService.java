// Stand-in: a small working replacement of the maker's device library's permanent service
// (com.tormerio.device.permanent), which no registry serves. It is a plain started service that
// runs in the foreground with the notification its callback builds.
package com.tormerio.device.permanent;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solvivan.rocket.applock.free.ProxyGuard;

public class PermanentService extends Service {

    /**
     * The id of the foreground notification. It is the id the notification toggle posts its
     * updates under, so an update replaces the service's notification instead of adding one.
     */
    private static final int NOTIFICATION_ID = 103912;

    /** The app's side of the service: as() builds the notification (null: none), er() runs once the service is created. */
    public interface a {
        Notification as();

        void er();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        a callback = ProxyGuard.serviceBinder;
        if (callback != null) {
            callback.er();
        }
    }

    /** Every start (re)builds the notification, so starting the service again refreshes it. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        a callback = ProxyGuard.serviceBinder;
        Notification notification = callback != null ? callback.as() : null;
        if (notification != null) {
            startForeground(NOTIFICATION_ID, notification);
        } else {
            stopForeground(true);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
