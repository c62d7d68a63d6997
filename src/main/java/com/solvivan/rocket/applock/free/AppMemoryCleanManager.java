/*
 * Holds the outcome of one memory scan and forwards it to a single registered ScanCallback. The
 * public scanListener receives the scan's results. It sets state (2 on success, 3 on failure),
 * copies the list into memoryList and notifies the callback if one is set. setCallback covers
 * registration after a finished scan: with a stored success it delivers the cached list at once
 * instead of storing the callback.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;

public class AppMemoryCleanManager {
    ScanCallback callback;
    List<HSAppMemory> memoryList;
    public AppMemoryScanner.MemoryCleanCallback scanListener;
    /**
     * Starts at 0; within this class only the listener changes it.
     */
    public int state;
    private static volatile AppMemoryCleanManager instance;

    public interface ScanCallback {
        void onScanFailed();

        void onScanSucceeded(List<HSAppMemory> list);
    }

    /**
     * Double-checked lazy creation; the volatile field keeps another thread from seeing a
     * half-built instance.
     */
    public static AppMemoryCleanManager getInstance() {
        if (instance == null) {
            synchronized (AppMemoryCleanManager.class) {
                if (instance == null) {
                    instance = new AppMemoryCleanManager();
                }
            }
        }
        return instance;
    }

    public AppMemoryCleanManager() {
        this.state = 0;
        this.scanListener = new ScanListener(this);
    }

    /**
     * Keeps the scan result in the manager and hands it on to the manager's callback.
     */
    public static final class ScanListener implements AppMemoryScanner.MemoryCleanCallback {
        private final AppMemoryCleanManager manager;

        public ScanListener(AppMemoryCleanManager manager) {
            this.manager = manager;
        }

            @Override
            public final void onProgressUpdated(int progress, int total, HSAppMemory memory) {
            }

            @Override
            public final void onFailed(int errorCode, String errorMessage) {
                manager.state = 3;
                if (manager.callback != null) {
                    manager.callback.onScanFailed();
                }
            }

            @Override
            public final void onSucceeded(List<HSAppMemory> list, long totalSize) {
                manager.state = 2;
                // A new list is built on each success, so the cached result is a separate list
                // object from the one the scan passed in.
                manager.memoryList = new ArrayList();
                for (HSAppMemory hsAppMemory : list) {
                    manager.memoryList.add(hsAppMemory);
                }

                if (manager.callback != null) {
                    manager.callback.onScanSucceeded(manager.memoryList);
                }
            }
    }

    /**
     * A null callback takes the else branch and clears the stored one. After a success the new
     * callback is not stored, so it hears only the cached result.
     */
    public final void setCallback(ScanCallback callback) {
        if (this.state == 2 && callback != null) {
            callback.onScanSucceeded(this.memoryList);
        } else {
            this.callback = callback;
        }
    }
}
