/*
 * Static helpers for process and system lookups: they turn a file URL into a path, read one system
 * property from the getprop command, run code guarded by a tag, and find the current process name.
 * The process name is cached in a static field after the first non-empty result. isMainProcess
 * compares that name with the package name.
 */
package com.solvivan.rocket.applock.free;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SystemUtils {

    private static String FILE_PROTOCOL = "file";
    private static Set<String> failedTags = new HashSet<>();
    private static String cachedProcessName = "";

    /**
     * Returns the path part only for URLs with the file protocol, in any letter case. Other
     * protocols give null, and so does malformed input, which is also logged.
     */
    public static String getFilePath(String filePathUrl) {
        String filePath = null;
        try {
            URL fileUrl = new URL(filePathUrl);
            String protocol = fileUrl.getProtocol();
            if (FILE_PROTOCOL.equalsIgnoreCase(protocol)) {
                filePath = fileUrl.getFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try { ExceptionReporter.logException(e); } catch (Throwable ignore) {}
        }
        return filePath;
    }

    public static String getSystemProperty(String propertyName, String defaultValue) {
        String propertyValue = defaultValue;
        final List<String> items = new ArrayList<String>();
        // Matches getprop output lines of the form [name]: [value], where both parts must be
        // non-empty.
        final Pattern p = Pattern.compile("\\[(.+)\\]: \\[(.+)\\]");
        String line;
        try {
            java.lang.Process process = Runtime.getRuntime().exec("getprop");
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));

            // Stops at the first line whose name equals propertyName exactly; if no line matches
            // or the command fails, defaultValue is returned.
            while ((line = br.readLine()) != null) {
                items.add(line);
                Matcher m = p.matcher(line);
                if (m.find()) {
                    MatchResult r = m.toMatchResult();
                    if (r.group(1).equals(propertyName)) {
                        propertyValue = r.group(2);
                        break;
                    }
                }
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return propertyValue;
    }

    /**
     * A tag whose runnable once threw NoClassDefFoundError or NoSuchFieldError is skipped on every
     * later call. Other throwables are reported but leave the tag usable.
     */
    public static void runSafely(Runnable runnable, String tag) {
        if (!failedTags.contains(tag)) {
            try {
                runnable.run();
            } catch (NoClassDefFoundError | NoSuchFieldError e) {
                failedTags.add(tag);
            } catch (Throwable throwable) {
                try { ExceptionReporter.logException(throwable); } catch (Throwable ignore) {}
            }
        }
    }

    public static boolean isMainProcess(Context context) {
        // A null process name makes this false.
        return context.getPackageName().equals(getProcessName(context));
    }

    public static String getProcessName(Context context) {
        // A null or empty result is stored but fails this test again, so the lookup is retried on
        // the next call.
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        String processName = null;
        try {
            // Reads the name from the process's cmdline file. trim also strips the trailing NUL
            // padding, since it drops every character up to the space character.
            File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            try (BufferedReader mBufferedReader = new BufferedReader(new FileReader(file))) {
                processName = mBufferedReader.readLine().trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try { ExceptionReporter.logException(e); } catch (Throwable ignore) {}
        }
        try {
            // Falls back to the activity manager's list of running processes, matched by this
            // process id, when the file gave nothing.
            if (TextUtils.isEmpty(processName)) {
                ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
                List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
                if (processInfoList != null) {
                    int pid = android.os.Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo appProcess : processInfoList) {
                        if (appProcess.pid == pid) {
                            processName = appProcess.processName;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            try { ExceptionReporter.logException(t); } catch (Throwable ignore) {}
        }
        cachedProcessName = processName;
        return processName;
    }
}
