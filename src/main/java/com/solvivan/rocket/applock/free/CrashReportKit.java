/*
 * initialize installs a handler for the whole process that chains to the one set before it.
 * writeReport does the file work and catches its own errors, so the earlier handler still runs
 * after a failed write.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Keeps a report of every uncaught exception: the stack trace goes into its own file under
 * files/crash_reports of the app, before the previous handler runs. No crash service receives
 * the reports.
 */
public final class CrashReportKit extends Kit {

    @Override
    public String getIdentifier() {
        return "CrashReportKit";
    }

    @Override
    protected void initialize(Context context) {
        final File reportDir = new File(context.getFilesDir(), "crash_reports");
        // Read before it is replaced, so the chain keeps whatever handler was installed earlier;
        // when there was none, only the report is written.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                writeReport(reportDir, thread, throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    static void writeReport(File reportDir, Thread thread, Throwable throwable) {
        // The result of mkdirs is ignored. If the directory can't be made, opening the stream
        // throws and the catch below handles it.
        reportDir.mkdirs();
        PrintStream out = null;
        try {
            // The file name is the current time in milliseconds, so two crashes in the same
            // millisecond write to the same name.
            out = new PrintStream(new FileOutputStream(new File(reportDir, "crash_" + System.currentTimeMillis() + ".txt")));
            out.println("Thread: " + thread.getName());
            throwable.printStackTrace(out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the output is flushed even when printing fails partway.
            if (out != null) {
                out.close();
            }
        }
    }
}
