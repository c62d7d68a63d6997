package com.solvivan.rocket.applock.free;

import android.content.Intent;

import com.tormerio.app.framework.HSApplication;

import java.io.File;

/**
 * report() closes the analytics session of a crashing process; logException() keeps a report of
 * a caught error beside the crash reports; fetchRemoteConfig() reloads the config tree and
 * announces it with hs.commons.config.CONFIG_LOAD_FINISHED.
 */
public final class ExceptionReporter {

    public static void logException(Throwable throwable) {
        CrashReportKit.writeReport(new File(HSApplication.getContext().getFilesDir(), "crash_reports"),
                Thread.currentThread(), throwable);
    }

    public static void report(boolean fatal) {
        Analytics.logEvent("App_Crashed", "Fatal", String.valueOf(fatal));
        Analytics.endSession();
    }

    /**
     * The remote config service is a stand-in: the reload finds the same tree.
     */
    public static void fetchRemoteConfig(boolean force) {
        AutopilotInitializer.init();
        Intent intent = new Intent("hs.commons.config.CONFIG_LOAD_FINISHED");
        intent.setPackage(HSApplication.getContext().getPackageName());
        HSApplication.getContext().sendBroadcast(intent);
    }
}
