// Stand-in: a small working replacement of the maker's app framework library
// (com.tormerio.app.framework), which no registry serves. It keeps the members the app calls:
// the application context, the process name, the debug flag, launch/version records, an install id
// and the app session broadcasts hs.app.session.SESSION_START / SESSION_END.
package com.tormerio.app.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;

import java.io.FileInputStream;
import java.util.UUID;

public class HSApplication extends Application {

    /** True in a debuggable build: callers then rethrow what they would otherwise only log. */
    public static boolean as;
    /** The application context, set in attachBaseContext. */
    public static Context er;
    /** This install's id, a random UUID kept in the framework preferences; set in onCreate. */
    public static String xv;

    private static String processName;
    private static LaunchInfo currentLaunch;
    private static LaunchInfo lastLaunch;

    /** The framework options that the app chose for this process (see er()). */
    protected c options;

    public static Context xv() {
        return er;
    }

    public static Context getContext() {
        return er;
    }

    /** The name of the running process, e.g. the package name, or the package name + ":work". */
    public static String bh() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        if (processName == null) {
            processName = readProcessName();
        }
        return processName;
    }

    /** The current launch: its number (1 on the first launch of the install) and app version. */
    public static LaunchInfo fe() {
        return currentLaunch;
    }

    /** The launch before the current one (number 0 and version -1/null if there was none). */
    public static LaunchInfo yf() {
        return lastLaunch;
    }

    /** The framework options of this process; the app overrides it per process. */
    protected c er() {
        return new c.a().as();
    }

    /** The name of the app's own config file; null when the app names none. */
    public String hi() {
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        er = this;
        as = (base.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        recordLaunch(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        options = er();
        SharedPreferences prefs = getSharedPreferences("framework_launch", Context.MODE_PRIVATE);
        xv = prefs.getString("install_id", null);
        if (xv == null) {
            xv = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", xv).apply();
        }
        if (getPackageName().equals(bh())) {
            registerActivityLifecycleCallbacks(new SessionTracker());
        }
    }

    /**
     * Only the main process counts a launch; the other processes read what it stored.
     */
    private static void recordLaunch(Context context) {
        int versionCode = -1;
        String versionName = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences prefs = context.getSharedPreferences("framework_launch", Context.MODE_PRIVATE);
        int count = prefs.getInt("launch_count", 0);
        int lastCode = prefs.getInt("last_version_code", -1);
        String lastName = prefs.getString("last_version_name", null);
        if (context.getPackageName().equals(bh())) {
            count++;
            lastCode = prefs.getInt("version_code", -1);
            lastName = prefs.getString("version_name", null);
            prefs.edit().putInt("launch_count", count)
                    .putInt("last_version_code", lastCode).putString("last_version_name", lastName)
                    .putInt("version_code", versionCode).putString("version_name", versionName)
                    .commit();
        }
        currentLaunch = new LaunchInfo(count, versionCode, versionName);
        lastLaunch = new LaunchInfo(Math.max(count - 1, 0), lastCode, lastName);
    }

    private static String readProcessName() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end, "UTF-8").trim();
        } catch (Exception e) {
            return er != null ? er.getPackageName() : "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** One launch of the app: its number, version code and version name. */
    public static final class LaunchInfo {
        public final int as;
        public final int er;
        public final String xv;

        LaunchInfo(int number, int versionCode, String versionName) {
            as = number;
            er = versionCode;
            xv = versionName;
        }
    }

    /** Framework options for one process; built with c.a. All options are on by default. */
    public static final class c {
        public final boolean as, er, xv, bh, hi, td, yr, yf, hv, jd, nf, fe;

        c(a builder) {
            as = builder.as;
            er = builder.er;
            xv = builder.xv;
            bh = builder.bh;
            hi = builder.hi;
            td = builder.td;
            yr = builder.yr;
            yf = builder.yf;
            hv = builder.hv;
            jd = builder.jd;
            nf = builder.nf;
            fe = builder.fe;
        }

        public static final class a {
            public boolean as = true, er = true, xv = true, bh = true, hi = true, td = true,
                    yr = true, yf = true, hv = true, jd = true, nf = true, fe = true;

            public c as() {
                return new c(this);
            }
        }
    }

    /**
     * A session runs from the first started activity of the main process until none is started
     * any more (a configuration change does not end it). Each session gets the next id.
     */
    private final class SessionTracker implements ActivityLifecycleCallbacks {
        private int startedActivities;
        private boolean inSession;

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            if (!inSession) {
                inSession = true;
                SharedPreferences prefs = getSharedPreferences("framework_session", Context.MODE_PRIVATE);
                int sessionId = prefs.getInt("session_id", 0) + 1;
                prefs.edit().putInt("session_id", sessionId).apply();
                sendSessionBroadcast("hs.app.session.SESSION_START", sessionId);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
            if (startedActivities <= 0 && inSession && !activity.isChangingConfigurations()) {
                startedActivities = 0;
                inSession = false;
                SharedPreferences prefs = getSharedPreferences("framework_session", Context.MODE_PRIVATE);
                sendSessionBroadcast("hs.app.session.SESSION_END", prefs.getInt("session_id", 0));
            }
        }

        private void sendSessionBroadcast(String action, int sessionId) {
            Intent intent = new Intent(action);
            intent.setPackage(getPackageName());
            intent.putExtra("hs.app.session.SESSION_ID", sessionId);
            sendBroadcast(intent);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
