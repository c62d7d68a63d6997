package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the app session that the framework keeps in its "framework_session" prefs. start()
 * reports the current state at once, and again whenever the session id or the session count
 * changes: onChanged() every time, then onChanged(sessionId) when a session id exists.
 */
public final class NetworkMonitor {
    private static final String SESSION_PREF_FILE_NAME = "framework_session";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_SESSION_COUNT = "hs.app.session.total_session_count";

    public final Context context;
    private final Callback callback;
    /**
     * Observes the session id; null once unregistered.
     */
    public ContentObserver globalObserver;
    /**
     * Observes the session count; null once unregistered.
     */
    public ContentObserver secureObserver;

    public NetworkMonitor(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The observers report on the handler's thread, or on a binder thread for a null handler.
     */
    public void start(Handler handler) {
        globalObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                report();
            }
        };
        secureObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                report();
            }
        };
        PrefsStore.registerObserver(context, globalObserver, SESSION_PREF_FILE_NAME, KEY_SESSION_ID);
        PrefsStore.registerObserver(context, secureObserver, SESSION_PREF_FILE_NAME, KEY_SESSION_COUNT);
        report();
    }

    void report() {
        callback.onChanged();
        PrefsStore prefs = PrefsStore.getInstance(context, SESSION_PREF_FILE_NAME);
        if (prefs.contains(KEY_SESSION_ID)) {
            callback.onChanged(prefs.getInt(KEY_SESSION_ID, 0));
        }
    }

    public interface Callback {
        void onChanged();

        void onChanged(int sessionId);
    }
}
