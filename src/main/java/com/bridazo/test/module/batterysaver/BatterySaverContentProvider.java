/*
 * Keeps a battery saver ignore list of package names and exposes it through ContentProvider.call.
 * Static helpers build the provider URI from the package name and pass method names and extras to
 * MessageBus.call. call() handles each method under one lock, rereading and rewriting a
 * comma-joined string in a shared preferences file. On first load the list is seeded from
 * NormalBoostProvider's ignore list and an initialized flag is stored. Other static helpers read
 * clean times and session flags from CleanSessionState and a PrefsStore file.
 */
package com.bridazo.test.module.batterysaver;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.solvivan.rocket.applock.free.CleanSessionState;
import com.solvivan.rocket.applock.free.MessageBus;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.memoryboost.normalboost.NormalBoostProvider;

import java.util.ArrayList;
import java.util.List;

public class BatterySaverContentProvider extends ContentProvider {
    private static final String METHOD_GET_IGNORE_LIST = "METHOD_GET_IGNORE_LIST";
    private static final String METHOD_ADD_IGNORE_LIST = "METHOD_ADD_IGNORE_LIST";
    private static final String METHOD_REMOVE_APP_FROM_IGNORE_LIST = "METHOD_REMOVE_APP_FROM_IGNORE_LIST";
    private static final String EXTRA_KEY_IGNORE_LIST = "EXTRA_KEY_IGNORE_LIST";
    private static final String EXTRA_KEY_REMOVE_APP_FORM_IGNORE_LIST = "EXTRA_KEY_REMOVE_APP_FORM_IGNORE_LIST";
    private static final String PREF_KEY_REAL_CLEAN_TIME = "PREF_KEY_REAL_CLEAN_TIME";
    private static final String PREF_KEY_BATTERY_SAVER_IGNORE_LIST_HAVE_INITIALIZED = "PREF_KEY_BATTERY_SAVER_IGNORE_LIST_HAVE_INITIALIZED";
    private static final String PREF_KEY_BATTERY_SAVER_IGNORE_LIST = "PREF_KEY_BATTERY_SAVER_IGNORE_LIST";
    private static final String IGNORE_LIST_PREF_FILE_NAME = "rocket_clean_battery_saver_ignore_list";
    private static final String EXTRA_KEY_ADD_APP_LIST = "EXTRA_KEY_ADD_APP_LIST";
    /**
     * Serializes the read-modify-write of the stored list across concurrent call() requests on
     * this provider instance.
     */
    private final Object lock = new Object();

    /**
     * A null bundle gives an empty list. A bundle without the key would give null, since
     * getStringArrayList returns null for a missing key.
     */
    public static List<String> getIgnoreList() {
        List<String> result;
        Uri uri = buildIgnoreListUri(HSApplication.xv());
        Bundle bundle = MessageBus.call(uri, METHOD_GET_IGNORE_LIST, null);
        if (bundle != null) {
            result = bundle.getStringArrayList(EXTRA_KEY_IGNORE_LIST);
        } else {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * Same as the overload above, but builds the URI from the caller's context instead of the
     * application.
     */
    public static List<String> getIgnoreList(final Context context) {
        Uri uri = buildIgnoreListUri(context);
        Bundle bundle = MessageBus.call(uri, METHOD_GET_IGNORE_LIST, null);
        if (bundle != null) {
            return bundle.getStringArrayList(EXTRA_KEY_IGNORE_LIST);
        }
        return new ArrayList<>();
    }

    /**
     * Removing a name that is not in the list leaves the stored string as it was, apart from being
     * rewritten.
     */
    public static void removeAppFromIgnoreList(String packageName) {
        Bundle args = new Bundle();
        args.putString(EXTRA_KEY_REMOVE_APP_FORM_IGNORE_LIST, packageName);
        Uri uri = buildIgnoreListUri(HSApplication.xv());
        MessageBus.call(uri, METHOD_REMOVE_APP_FROM_IGNORE_LIST, args);
    }

    /**
     * call() skips names already present, so adding duplicates does not grow the list.
     */
    public static void addIgnoreList(ArrayList<String> appList) {
        Bundle args = new Bundle();
        args.putStringArrayList(EXTRA_KEY_ADD_APP_LIST, appList);
        Uri uri = buildIgnoreListUri(HSApplication.xv());
        MessageBus.call(uri, METHOD_ADD_IGNORE_LIST, args);
    }

    /**
     * Returns 0 when no real clean time has ever been stored.
     */
    public static long getRealCleanTime() {
        CleanSessionState.Holder.getInstance();
        PrefsStore pref = PrefsStore.getInstance(HSApplication.xv(), "rocket_clean_battery_saver");
        return pref.getLong(PREF_KEY_REAL_CLEAN_TIME, 0L);
    }

    private static Uri buildIgnoreListUri(final Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".battery_saver_ignore_list/");
    }

    public static void resetState() {
        CleanSessionState.Holder.getInstance();
        CleanSessionState.setCleanValidInSession(false);
    }

    /**
     * Only the first load (flag unset) seeds the list from NormalBoostProvider and persists it.
     * Later loads split the stored string on commas and drop empty pieces, so "" gives an empty
     * list and "a,,b" gives [a, b].
     */
    private static ArrayList<String> loadIgnoreList() {
        PrefsStore pref = PrefsStore.getSharedInstance(HSApplication.xv(), IGNORE_LIST_PREF_FILE_NAME);
        ArrayList<String> ignoreList = new ArrayList<>();
        if (!pref.getBoolean(PREF_KEY_BATTERY_SAVER_IGNORE_LIST_HAVE_INITIALIZED, false)) {
            // First use: seed the list from the normal boost ignore list
            List<String> normalBoostIgnoreList = NormalBoostProvider.getIgnoreList();
            ignoreList.addAll(normalBoostIgnoreList);
            // Writes the seeded list and the flag so the copy from the normal boost list happens
            // only once.
            String ignoreListString = TextUtils.join(",", ignoreList);
            pref.putString(PREF_KEY_BATTERY_SAVER_IGNORE_LIST, ignoreListString);
            pref.putBoolean(PREF_KEY_BATTERY_SAVER_IGNORE_LIST_HAVE_INITIALIZED, true);
        } else {
            String ignoreListString = pref.getString(PREF_KEY_BATTERY_SAVER_IGNORE_LIST, "");
            String[] ignoreArray = ignoreListString.split(",");
            for (String packageName : ignoreArray) {
                if (!TextUtils.equals(packageName, "")) {
                    ignoreList.add(packageName);
                }
            }
        }
        return ignoreList;
    }

    public static long getLastCleanTime() {
        CleanSessionState.Holder.getInstance();
        return CleanSessionState.getRealCleanSessionEndTime();
    }

    public static boolean isSaverEnabled() {
        CleanSessionState.Holder.getInstance();
        return CleanSessionState.isRealCleanInSession();
    }

    /**
     * The CRUD methods are stubs returning 0 or null; all data goes through call().
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    /**
     * Every branch goes through loadIgnoreList, so the first request of any kind triggers the
     * seeding. An unrecognized method gets an empty bundle.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle resultBundle = new Bundle();
        PrefsStore prefsManager = PrefsStore.getSharedInstance(HSApplication.xv(), IGNORE_LIST_PREF_FILE_NAME);
        if (TextUtils.equals(method, METHOD_GET_IGNORE_LIST)) {
            synchronized (lock) {
                ArrayList<String> packageNameList = loadIgnoreList();
                resultBundle.putStringArrayList(EXTRA_KEY_IGNORE_LIST, packageNameList);
            }
        } else if (TextUtils.equals(method, METHOD_ADD_IGNORE_LIST)) {
            synchronized (lock) {
                ArrayList<String> addAppList = extras
                        .getStringArrayList(EXTRA_KEY_ADD_APP_LIST);
                List<String> ignoreList = loadIgnoreList();
                // The contains check keeps entries unique, also within one request: existing [a]
                // plus [a, b, b] stores "a,b".
                for (String packageName : addAppList) {
                    if (!ignoreList.contains(packageName)) {
                        ignoreList.add(packageName);
                    }
                }
                String ignoreListString = TextUtils.join(",", ignoreList);
                prefsManager.putString(PREF_KEY_BATTERY_SAVER_IGNORE_LIST, ignoreListString);
            }
        } else if (TextUtils.equals(method, METHOD_REMOVE_APP_FROM_IGNORE_LIST)) {
            synchronized (lock) {
                String packageName = extras.getString(EXTRA_KEY_REMOVE_APP_FORM_IGNORE_LIST);
                List<String> ignoreList = loadIgnoreList();
                // List.remove(Object) drops the first equal entry only, and does nothing when the
                // name is absent.
                ignoreList.remove(packageName);
                String ignoreListString = TextUtils.join(",", ignoreList);
                prefsManager.putString(PREF_KEY_BATTERY_SAVER_IGNORE_LIST, ignoreListString);
            }
        }
        return resultBundle;
    }

}
