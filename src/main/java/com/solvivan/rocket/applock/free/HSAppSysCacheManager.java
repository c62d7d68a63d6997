/*
 * Scans the system caches of installed apps and cleans a chosen list of them, handing each outcome
 * to a listener. Both operations pass their work to run from CallbackTaskRunner and send the
 * outcome through post. A scan that returns or throws a RuntimeException reaches onSucceeded or
 * onFail, and a clean reaches onCleaned or onError in the same way.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.tormerio.device.common.HSAppFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans and cleans the apps' system caches off the main thread; every listener is called on the
 * main thread.
 */
public final class HSAppSysCacheManager extends CallbackTaskRunner<Void> {

    /**
     * One shared instance, built when this holder class is first used.
     */
    public static final class InstanceHolder {
        private static final HSAppSysCacheManager INSTANCE = new HSAppSysCacheManager();

        public static HSAppSysCacheManager getInstance() {
            return INSTANCE;
        }
    }

    public interface ScanSysCacheResultListener {
        void onSucceeded(List<HSAppSysCache> list);

        void onFail(int error, String message);
    }

    public interface SysCacheCleanResultListener {
        void onCleaned(List<HSAppSysCache> list);

        void onError();
    }

    private HSAppSysCacheManager() {
    }

    public final void startScanWithoutProgress(final ScanSysCacheResultListener listener) {
        run(null, new Runnable() {
            @Override
            public void run() {
                try {
                    final List<HSAppSysCache> caches = HSAppSysCache.scan(HSApplication.xv(), new HSAppFilter());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSucceeded(caches);
                        }
                    });
                } catch (final RuntimeException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(-1, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    public final void cleanCaches(List<HSAppSysCache> caches, final SysCacheCleanResultListener listener) {
        // The list is copied before the task is queued, so later changes to the caller's list do
        // not change what is cleaned or what onCleaned receives.
        final List<HSAppSysCache> toClean = new ArrayList<>(caches);
        run(null, new Runnable() {
            @Override
            public void run() {
                try {
                    // The first clean that throws a RuntimeException ends the loop. Caches after
                    // it are not cleaned, those before stay cleaned, and onError gets no list.
                    for (HSAppSysCache cache : toClean) {
                        cache.clean();
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCleaned(toClean);
                        }
                    });
                } catch (RuntimeException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }
}
