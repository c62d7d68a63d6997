/*
 * Answers questions about the phone boost's state in the process that hosts the provider, and lets
 * any process ask them. Each static helper sends a method name through MessageBus.call to this
 * provider's content URI. On the provider side, call() reads or writes prefs and replies in a
 * Bundle. query, insert, update, delete and getType do nothing, so call() is the only path that
 * carries data. Unset prefs read as 0 or an empty list, and the helpers fall back the same way
 * when the reply is null.
 */
package com.bridazo.test.module.memoryboost.normalboost;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.solvivan.rocket.applock.free.AppMemoryScanner;
import com.solvivan.rocket.applock.free.MessageBus;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares the state of the normal (phone) boost between processes through call(): the boost
 * ignore list, the times of the last boost and clean, and whether the memory clean of the main
 * process is running. Times live in the "rocket_clean_phone_boost" prefs that the boost screens
 * write; the static helpers are the client side.
 */
public class NormalBoostProvider extends ContentProvider {
    /**
     * Method names and extra keys must match exactly on both sides; call() ignores an unknown
     * method and replies with an empty Bundle.
     */
    private static final String METHOD_GET_IGNORE_LIST = "METHOD_GET_IGNORE_LIST";
    private static final String METHOD_GET_LAST_BOOST_TIME = "METHOD_GET_LAST_BOOST_TIME";
    private static final String METHOD_SET_LAST_BOOST_TIME = "METHOD_SET_LAST_BOOST_TIME";
    private static final String METHOD_GET_LAST_CLEAN_TIME = "METHOD_GET_LAST_CLEAN_TIME";
    private static final String METHOD_GET_LAST_SESSION_BOOST_TIME = "METHOD_GET_LAST_SESSION_BOOST_TIME";
    private static final String METHOD_RESET_SESSION_BOOST = "METHOD_RESET_SESSION_BOOST";
    private static final String METHOD_IS_BOOSTING = "METHOD_IS_BOOSTING";
    private static final String EXTRA_KEY_IGNORE_LIST = "EXTRA_KEY_IGNORE_LIST";
    private static final String EXTRA_KEY_TIME = "EXTRA_KEY_TIME";
    private static final String EXTRA_KEY_IS_BOOSTING = "EXTRA_KEY_IS_BOOSTING";
    /**
     * BoostIgnoreListActivity writes the ignore list under this same file name and key.
     */
    private static final String PHONE_BOOST_PREF_FILE_NAME = "rocket_clean_phone_boost";
    private static final String IGNORE_LIST_PREF_FILE_NAME = "rocket_clean_ignore_list";
    private static final String PREF_KEY_IGNORE_LIST = "PREF_KEY_IGNORE_LIST";
    private static final String PREF_KEY_LAST_BOOST_TIME = "PREF_KEY_LAST_BOOST_TIME";

    private static Uri buildUri(Context context) {
        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + context.getPackageName() + ".normal_boost/");
    }

    private static Bundle call(String method) {
        // Uses the application context, so the helpers need no Context from the caller.
        return MessageBus.call(buildUri(HSApplication.getContext()), method, null);
    }

    private static long getTime(String method) {
        Bundle result = call(method);
        // A null reply reads as 0, the same as a time that was never stored.
        return result != null ? result.getLong(EXTRA_KEY_TIME, 0L) : 0L;
    }

    public static List<String> getIgnoreList() {
        Bundle result = call(METHOD_GET_IGNORE_LIST);
        // On a null reply the caller gets a new empty list.
        return result != null ? result.getStringArrayList(EXTRA_KEY_IGNORE_LIST) : new ArrayList<String>();
    }

    /**
     * The later of the last clean made on the boost screen and the last boost that an external
     * content started.
     */
    public static long getLastBoostTime() {
        return getTime(METHOD_GET_LAST_BOOST_TIME);
    }

    public static long getLastCleanTime() {
        return getTime(METHOD_GET_LAST_CLEAN_TIME);
    }

    public static long getLastSessionBoostTime() {
        return getTime(METHOD_GET_LAST_SESSION_BOOST_TIME);
    }

    /**
     * Makes the boost screen scan again instead of showing the result of this session's clean.
     */
    public static void resetSessionBoost() {
        // Clears both current-session flags; the stored times are left as they are.
        call(METHOD_RESET_SESSION_BOOST);
    }

    public static void startBoost() {
        // startBoost and onExternalContentValid send the same method, and both stamp
        // PREF_KEY_LAST_BOOST_TIME with the provider's current wall-clock millis.
        call(METHOD_SET_LAST_BOOST_TIME);
    }

    public static void onExternalContentValid() {
        call(METHOD_SET_LAST_BOOST_TIME);
    }

    public static boolean isBoosting() {
        Bundle result = call(METHOD_IS_BOOSTING);
        // Returns false both on a null reply and when the scanner is not cleaning.
        return result != null && result.getBoolean(EXTRA_KEY_IS_BOOSTING, false);
    }

    @Override
    public boolean onCreate() {
        // Needs no setup, because prefs are opened again on each call.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Does nothing, since the provider holds no table.
        return null;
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // A fresh Bundle for every call; the set and reset methods return it empty.
        Bundle bundle = new Bundle();
        // Opened before the switch because most branches use it; the ignore-list branch opens its
        // own file.
        PrefsStore boostPrefs = PrefsStore.getInstance(getContext(), PHONE_BOOST_PREF_FILE_NAME);
        switch (method) {
            case METHOD_GET_IGNORE_LIST:
                ArrayList<String> ignoreList = new ArrayList<>();
                // Splitting "a,,b" gives "a", "" and "b". Empty pieces, such as those from "" or a
                // trailing comma, are skipped, so an unset pref yields an empty list.
                for (String packageName : PrefsStore.getInstance(getContext(), IGNORE_LIST_PREF_FILE_NAME)
                        .getString(PREF_KEY_IGNORE_LIST, "").split(",")) {
                    if (!TextUtils.isEmpty(packageName)) {
                        ignoreList.add(packageName);
                    }
                }
                bundle.putStringArrayList(EXTRA_KEY_IGNORE_LIST, ignoreList);
                break;
            case METHOD_GET_LAST_BOOST_TIME:
                // For example, a boost stamp of 5000 and a real clean time of 7000 reply 7000;
                // with neither set the reply is 0.
                bundle.putLong(EXTRA_KEY_TIME, Math.max(boostPrefs.getLong(PREF_KEY_LAST_BOOST_TIME, 0L),
                        boostPrefs.getLong("PREF_KEY_REAL_CLEAN_TIME", 0L)));
                break;
            case METHOD_SET_LAST_BOOST_TIME:
                boostPrefs.putLong(PREF_KEY_LAST_BOOST_TIME, System.currentTimeMillis());
                break;
            case METHOD_GET_LAST_CLEAN_TIME:
                bundle.putLong(EXTRA_KEY_TIME, boostPrefs.getLong("PREF_KEY_REAL_CLEAN_TIME", 0L));
                break;
            case METHOD_GET_LAST_SESSION_BOOST_TIME:
                // The session end time has its own key, separate from the real clean time.
                bundle.putLong(EXTRA_KEY_TIME, boostPrefs.getLong("PREF_KEY_LAST_CLEAN_SESSION_END_TIME", 0L));
                break;
            case METHOD_RESET_SESSION_BOOST:
                boostPrefs.putBoolean("PREF_KEY_CLEAN_VALID_IN_CURRENT_SESSION", false);
                boostPrefs.putBoolean("PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION", false);
                break;
            case METHOD_IS_BOOSTING:
                // Reads the scanner of the process that runs this provider, so callers in other
                // processes get that process's state.
                bundle.putBoolean(EXTRA_KEY_IS_BOOSTING, AppMemoryScanner.ScannerHolder.getInstance().isCleaning());
                break;
        }
        return bundle;
    }
}
