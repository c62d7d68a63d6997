package com.solvivan.rocket.applock.free;

import android.os.Handler;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Polls which activity is in front and tells the listener each time another one comes up. It runs
 * on the foreground receiver thread while at least one owner has started it.
 */
public final class ForegroundAppMonitor {
    private static final long DEFAULT_INTERVAL = 500L;
    private static volatile ForegroundAppMonitor instance;

    public volatile ForegroundAppListener listener;
    private final Set<String> owners = new HashSet<>();
    private final Handler handler = new Handler(ForegroundReceiverThread.getSharedLooper());
    private long interval = DEFAULT_INTERVAL;
    private String lastPackage = "";
    private String lastClass = "";

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            String[] top = ForegroundPackageTracker.Initializer.start().queryTopActivity();
            if (!TextUtils.isEmpty(top[0])
                    && (!TextUtils.equals(top[0], lastPackage) || !TextUtils.equals(top[1], lastClass))) {
                lastPackage = top[0];
                lastClass = top[1];
                ForegroundAppListener current = listener;
                if (current != null) {
                    current.onForegroundChanged(top[0], top[1]);
                }
            }
            synchronized (ForegroundAppMonitor.this) {
                if (!owners.isEmpty()) {
                    handler.removeCallbacks(this);
                    handler.postDelayed(this, interval);
                }
            }
        }
    };

    private ForegroundAppMonitor() {
    }

    public static ForegroundAppMonitor getInstance() {
        if (instance == null) {
            synchronized (ForegroundAppMonitor.class) {
                if (instance == null) {
                    instance = new ForegroundAppMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Polls every intervalMillis ms; 0 or less keeps the default of 500 ms. A second owner only
     * changes the interval.
     */
    public synchronized void start(long intervalMillis, String owner) {
        interval = intervalMillis > 0 ? intervalMillis : DEFAULT_INTERVAL;
        if (owners.add(owner) && owners.size() == 1) {
            handler.post(pollTask);
        }
    }

    /**
     * Polling stops once the last owner stops; the next start reports the app in front again.
     */
    public synchronized void stop(String owner) {
        if (owners.remove(owner) && owners.isEmpty()) {
            handler.removeCallbacks(pollTask);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lastPackage = "";
                    lastClass = "";
                }
            });
        }
    }

    public interface ForegroundAppListener {
        void onForegroundChanged(String pkg, String cls);
    }
}
