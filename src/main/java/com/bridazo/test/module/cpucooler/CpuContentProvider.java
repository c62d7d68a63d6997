/*
 * Stores the CPU cleaner's shared state, such as the last clean time, per-session flags, the clean
 * count and the cooldown temperature, behind a ContentProvider. The static helpers do not read
 * preferences directly. Each one sends a method name and a Bundle to the provider through
 * MessageBus.callProvider, using the app's ".cpu_cooler" authority. call() then maps every GET
 * name to a preference read and every SET name to a preference write. Keys come in pairs: the
 * EXTRA_KEY_* name used in bundles and the PREF_KEY_* name used in storage. The regular query,
 * insert, update and delete operations are unused.
 */
package com.bridazo.test.module.cpucooler;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.solvivan.rocket.applock.free.CpuCoolerUtils;
import com.solvivan.rocket.applock.free.MessageBus;
import com.tormerio.app.framework.HSApplication;

public class CpuContentProvider extends ContentProvider {

    private static Uri getAuthorityUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".cpu_cooler/");
    }

    @Override
    public boolean onCreate() {
        // Nothing is set up here because every value lives in the preferences returned by
        // CpuCoolerUtils.getPrefs().
        return true;
    }

    /**
     * The table-style operations here and below do nothing and return null or 0; all access goes
     * through call().
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // An empty bundle is returned for SET methods and for any method name not matched below.
        Bundle bundle = new Bundle();

        switch (method) {
            case "METHOD_GET_LAST_CLEANED_TIME":
                // A GET copies the stored value into the result under the matching EXTRA key; if
                // nothing is stored, the default 0 or false is returned.
                bundle.putLong("EXTRA_KEY_LAST_CLEANED_TIME",
                        CpuCoolerUtils.getPrefs().getLong("PREF_KEY_LAST_CLEANED_TIME", 0));
                break;
            case "METHOD_SET_LAST_CLEANED_TIME":
                CpuCoolerUtils.getPrefs().putLong("PREF_KEY_LAST_CLEANED_TIME",
                        extras.getLong("EXTRA_KEY_LAST_CLEANED_TIME", 0));
                break;
            case "METHOD_GET_LAST_CLEANED_SESSION_END_TIME":
                bundle.putLong("EXTRA_KEY_LAST_CLEANED_SESSION_END_TIME",
                        CpuCoolerUtils.getPrefs().getLong("PREF_KEY_LAST_CLEANED_SESSION_END_TIME", 0));
                break;
            case "METHOD_SET_LAST_CLEANED_SESSION_END_TIME":
                CpuCoolerUtils.getPrefs().putLong("PREF_KEY_LAST_CLEANED_SESSION_END_TIME",
                        extras.getLong("EXTRA_KEY_LAST_CLEANED_SESSION_END_TIME", 0));
                break;
            case "METHOD_GET_HAS_CLEANED_IN_SESSION":
                bundle.putBoolean("EXTRA_KEY_HAS_CLEANED_IN_SESSION",
                        CpuCoolerUtils.getPrefs().getBoolean("PREF_KEY_HAS_CLEANED_IN_SESSION", false));
                break;
            case "METHOD_SET_HAS_CLEANED_IN_SESSION":
                CpuCoolerUtils.getPrefs().putBoolean("PREF_KEY_HAS_CLEANED_IN_SESSION",
                        extras.getBoolean("EXTRA_KEY_HAS_CLEANED_IN_SESSION", false));
                break;
            case "METHOD_GET_CLEAN_RESULT_VALID_IN_SESSION":
                bundle.putBoolean("EXTRA_KEY_CLEAN_RESULT_VALID_IN_SESSION",
                        CpuCoolerUtils.getPrefs().getBoolean("PREF_KEY_CLEAN_RESULT_VALID_IN_SESSION", false));
                break;
            case "METHOD_SET_CLEAN_RESULT_VALID_IN_SESSION":
                CpuCoolerUtils.getPrefs().putBoolean("PREF_KEY_CLEAN_RESULT_VALID_IN_SESSION",
                        extras.getBoolean("EXTRA_KEY_CLEAN_RESULT_VALID_IN_SESSION", false));
                break;
            case "METHOD_GET_CLEAN_COUNT":
                bundle.putInt("EXTRA_KEY_CLEAN_COUNT",
                        CpuCoolerUtils.getPrefs().getInt("PREF_KEY_CLEAN_COUNT", 0));
                break;
            case "METHOD_SET_CLEAN_COUNT":
                CpuCoolerUtils.getPrefs().putInt("PREF_KEY_CLEAN_COUNT",
                        extras.getInt("EXTRA_KEY_CLEAN_COUNT", 0));
                break;
            case "METHOD_GET_COOLDOWN_TEMPERATURE":
                bundle.putInt("EXTRA_KEY_COOLDOWN_TEMPERATURE",
                        CpuCoolerUtils.getPrefs().getInt("PREF_KEY_COOLDOWN_TEMPERATURE", 0));
                break;
            case "METHOD_SET_COOLDOWN_TEMPERATURE":
                CpuCoolerUtils.getPrefs().putInt("PREF_KEY_COOLDOWN_TEMPERATURE",
                        extras.getInt("EXTRA_KEY_COOLDOWN_TEMPERATURE", 0));
                break;
        }
        return bundle;
    }

    /**
     * The setters put the value under the same EXTRA key that the matching SET case in call()
     * reads back.
     */
    public static void setLastCleanedTime(long lastCleanedTime) {
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_KEY_LAST_CLEANED_TIME", lastCleanedTime);
        MessageBus.callProvider(getAuthorityUri(HSApplication.getContext()), "METHOD_SET_LAST_CLEANED_TIME", bundle);
    }

    public static long getLastCleanedTime() {
        Bundle result = MessageBus.callProvider(getAuthorityUri(HSApplication.getContext()), "METHOD_GET_LAST_CLEANED_TIME", null);
        // A null result from the provider call is treated as 0, the same as "never cleaned".
        return result != null ? result.getLong("EXTRA_KEY_LAST_CLEANED_TIME", 0) : 0;
    }

    public static void setLastCleanedSessionEndTime(long lastCleanedSessionEndTime) {
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_KEY_LAST_CLEANED_SESSION_END_TIME", lastCleanedSessionEndTime);
        MessageBus.callProvider(getAuthorityUri(HSApplication.getContext()), "METHOD_SET_LAST_CLEANED_SESSION_END_TIME", bundle);
    }

    public static long getLastCleanedSessionEndTime() {
        Bundle result = MessageBus.callProvider(getAuthorityUri(HSApplication.getContext()), "METHOD_GET_LAST_CLEANED_SESSION_END_TIME", null);
        return result != null ? result.getLong("EXTRA_KEY_LAST_CLEANED_SESSION_END_TIME", 0) : 0;
    }

    public static void setHasCleanedInSession(boolean hasCleanedInSession) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_KEY_HAS_CLEANED_IN_SESSION", hasCleanedInSession);
        MessageBus.callProvider(getAuthorityUri(HSApplication.getContext()), "METHOD_SET_HAS_CLEANED_IN_SESSION", bundle);
    }


    /**
     * Only this getter catches exceptions: any failure returns false, so a session end records no
     * clean time instead of throwing.
     */
    public static boolean hasCleanedInSession() {
        boolean hasCleanedInSession = false;
        try {
            Bundle result = MessageBus.callProvider(getAuthorityUri(HSApplication.getContext()), "METHOD_GET_HAS_CLEANED_IN_SESSION", null);
            if (result != null) {
                hasCleanedInSession = result.getBoolean("EXTRA_KEY_HAS_CLEANED_IN_SESSION", false);
            }
        } catch (Exception e) {

        }
        return hasCleanedInSession;
    }

    public static void setCleanResultValidInSession(boolean cleanResultValidInSession) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_KEY_CLEAN_RESULT_VALID_IN_SESSION", cleanResultValidInSession);
        MessageBus.callProvider(getAuthorityUri(HSApplication.getContext()), "METHOD_SET_CLEAN_RESULT_VALID_IN_SESSION", bundle);
    }

    public static boolean isCleanResultValidInSession() {
        Bundle result = MessageBus.callProvider(getAuthorityUri(HSApplication.getContext()), "METHOD_GET_CLEAN_RESULT_VALID_IN_SESSION", null);
        // A null result gives false, so the session counts as not cleaned.
        return result != null && result.getBoolean("EXTRA_KEY_CLEAN_RESULT_VALID_IN_SESSION", false);
    }

    /**
     * Increments with two separate provider calls, a GET then a SET; a stored 3 becomes 4, and a
     * null result counts as 0 and writes 1.
     */
    public static void incrementCleanCount() {
        Bundle bundle = new Bundle();
        Bundle result = MessageBus.callProvider(getAuthorityUri(HSApplication.getContext()), "METHOD_GET_CLEAN_COUNT", null);
        int cleanCount = result != null ? result.getInt("EXTRA_KEY_CLEAN_COUNT", 0) : 0;
        cleanCount++;
        bundle.putInt("EXTRA_KEY_CLEAN_COUNT", cleanCount);
        MessageBus.callProvider(getAuthorityUri(HSApplication.getContext()), "METHOD_SET_CLEAN_COUNT", bundle);
    }

    /**
     * No helper reads this value back; it is available through the METHOD_GET_COOLDOWN_TEMPERATURE
     * case of call().
     */
    public static void setCooldownTemperature(int cooldownTemperature) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_KEY_COOLDOWN_TEMPERATURE", cooldownTemperature);
        MessageBus.callProvider(getAuthorityUri(HSApplication.getContext()), "METHOD_SET_COOLDOWN_TEMPERATURE", bundle);
    }
}
