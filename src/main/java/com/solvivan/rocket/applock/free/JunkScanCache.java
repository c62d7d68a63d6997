/*
 * Holds the results of the latest junk scan for reuse. The scanner fills the public lists directly
 * and stores the totals through setScanResult, which also stamps the time. isValid compares that
 * stamp with a remote-config expiry. clear empties everything, so isValid reports false until a
 * new result is set.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;
import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;

public final class JunkScanCache {
    public List<HSAppSysCache> appSysCaches;
    public List<HSAppMemory> appMemories;
    public List<HSAppJunkCache> appJunkCaches;
    public List<HSPathFileCache> pathFileCaches;
    private JunkScanManager.JunkStats scanResult;
    private long scanTime;
    private List<HSCommonFileCache> commonFileCaches;

    public JunkScanCache() {
        this.commonFileCaches = new ArrayList<>();
        this.appSysCaches = new ArrayList<>();
        this.appJunkCaches = new ArrayList<>();
        this.pathFileCaches = new ArrayList<>();
        this.appMemories = new ArrayList<>();
    }

    /**
     * Never returns null: without a stored result, callers get a fresh empty stats object.
     */
    public final JunkScanManager.JunkStats getScanResult() {
        if (this.scanResult == null) {
            return new JunkScanManager.JunkStats();
        }

        return this.scanResult;
    }

    final void setScanResult(JunkScanManager.JunkStats scanResult) {
        // Stamping here ties expiry to the moment the result is stored, not to when the lists were
        // filled.
        this.scanTime = System.currentTimeMillis();
        this.scanResult = scanResult;
    }

    // The expire time is configured in minutes.
    public final boolean isValid() {
        // The default of 2 gives 120,000 ms of validity. After clear the stamp is 0, so the
        // difference equals the current time and the cache reads invalid.
        return System.currentTimeMillis() - this.scanTime < RemoteConfig.getInt(2, new String[]{"Application", "Modules", "Junk", "ExpireTime"}) * 60L * 1000;
    }

    /**
     * Lists are emptied in place, so any other holder of these list objects also sees them empty.
     */
    public final void clear() {
        this.scanResult = null;
        this.scanTime = 0;
        this.commonFileCaches.clear();
        this.appSysCaches.clear();
        this.appMemories.clear();
        this.appJunkCaches.clear();
        this.pathFileCaches.clear();
    }
}
