/*
 * Runs the usage query on the AsyncTask background thread and passes the list to the callback from
 * onPostExecute. On the AsyncTask thread model, onPostExecute runs on the main thread.
 */
package com.solvivan.rocket.applock.free;

import android.os.AsyncTask;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppUsageInfo;
import com.tormerio.device.monitor.usage.query.AppUsageProvider;

import java.util.List;

/**
 * Reads the apps' recent usage in the background and hands it to the session's callback.
 */
public final class AppUsageQueryTask extends AsyncTask<HSAppFilter, Void, List<HSAppUsageInfo>> {
    private final ListenerDispatcher.UsageResultCallback callback;

    public AppUsageQueryTask(ListenerDispatcher.UsageResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<HSAppUsageInfo> doInBackground(HSAppFilter... filters) {
        // Only the first filter is used. Running the task with no filter throws
        // ArrayIndexOutOfBoundsException.
        return AppUsageProvider.queryAppUsage(HSApplication.getContext(), filters[0]);
    }

    @Override
    protected void onPostExecute(List<HSAppUsageInfo> usageInfos) {
        callback.onResult(usageInfos);
    }
}
