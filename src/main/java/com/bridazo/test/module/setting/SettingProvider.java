/*
 * Stores boolean settings in one preferences file and serves them only through call(), with static
 * helpers as the client side. A getter sends the caller's default in the extras and the setting's
 * path as the call argument to the provider's root URI through MessageBus.call. The provider reads
 * the preference named by that path, or writes it and then notifies observers of that setting's
 * own URI. Several public methods are aliases that read or write the same path as another method.
 */
package com.bridazo.test.module.setting;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.solvivan.rocket.applock.free.MessageBus;
import com.solvivan.rocket.applock.free.PrefsStore;

/**
 * Holds the user's settings in the "optimizer_setting" prefs and exposes them only through
 * call(), so every process reads and writes them through this provider. The argument of a call is
 * the setting's path; a change notifies observers of buildUri(context, path). The static helpers
 * are the client side.
 */
public class SettingProvider extends ContentProvider {
    /**
     * Method names that the client helpers send and call() matches against; a name call() does not
     * recognise gets back an empty bundle.
     */
    private static final String METHOD_GET_SETTING = "METHOD_GET_SETTING";
    private static final String METHOD_SET_SETTING = "METHOD_SET_SETTING";
    private static final String EXTRA_KEY_VALUE = "EXTRA_KEY_VALUE";
    private static final String EXTRA_KEY_DEFAULT_VALUE = "EXTRA_KEY_DEFAULT_VALUE";
    /**
     * All settings share this one preferences file, with each path string as its key.
     */
    private static final String PREF_FILE_NAME = "optimizer_setting";

    /**
     * Each path is both the preference key and the last URI segment of its change notification, so
     * changing a string here loses any value already stored under the old key.
     */
    private static final String PATH_NOTIFICATION_TOGGLE_SWITCH = "PATH_NOTIFICATION_TOGGLE_SWITCH";
    private static final String PATH_BOOST_NOTIFICATION = "PATH_BOOST_NOTIFICATION";
    private static final String PATH_CLEAN_NOTIFICATION = "PATH_CLEAN_NOTIFICATION";
    private static final String PATH_CPU_NOTIFICATION = "PATH_CPU_NOTIFICATION";
    private static final String PATH_BATTERY_NOTIFICATION = "PATH_BATTERY_NOTIFICATION";
    private static final String PATH_BACK_MODE = "PATH_BACK_MODE";
    private static final String PATH_APP_INSTALL = "PATH_APP_INSTALL";
    private static final String PATH_APP_UNINSTALL = "PATH_APP_UNINSTALL";
    private static final String PATH_CELSIUS = "PATH_CELSIUS";
    private static final String PATH_SCREEN_ON_WHILE_CHARGING = "PATH_SCREEN_ON_WHILE_CHARGING";
    private static final String PATH_SCREEN_ON_ALWAYS = "PATH_SCREEN_ON_ALWAYS";

    public static Uri buildUri(Context context, String path) {
        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + context.getPackageName() + ".setting/" + path);
    }

    /**
     * The default travels in the extras so that the provider can apply it when the key was never
     * written. When no bundle comes back, the caller's default is returned without a read.
     */
    private static boolean get(Context context, String path, boolean defaultValue) {
        Bundle extras = new Bundle();
        extras.putBoolean(EXTRA_KEY_DEFAULT_VALUE, defaultValue);
        // The path goes as the call argument, not in the URI; every read and write targets the
        // same root URI.
        Bundle result = MessageBus.call(buildUri(context, ""), METHOD_GET_SETTING, path, extras);
        return result != null ? result.getBoolean(EXTRA_KEY_VALUE, defaultValue) : defaultValue;
    }

    /**
     * The returned bundle is ignored, so the caller gets no sign of whether the write happened.
     */
    private static void set(Context context, String path, boolean value) {
        Bundle extras = new Bundle();
        extras.putBoolean(EXTRA_KEY_VALUE, value);
        MessageBus.call(buildUri(context, ""), METHOD_SET_SETTING, path, extras);
    }

    /**
     * Unset means on; most settings here default to true.
     */
    public static boolean isNotificationToggleEnabled(Context context) {
        return get(context, PATH_NOTIFICATION_TOGGLE_SWITCH, true);
    }

    public static void setNotificationToggleEnabled(Context context, boolean enabled) {
        set(context, PATH_NOTIFICATION_TOGGLE_SWITCH, enabled);
    }

    /**
     * Reads the same key as isNotificationToggleEnabled, as do isToggleEnabled and isSwitchOn;
     * setToggleEnabled and setSwitchOn write that key too.
     */
    public static boolean isNotificationEnabled(Context context) {
        return isNotificationToggleEnabled(context);
    }

    public static boolean isToggleEnabled(Context context) {
        return isNotificationToggleEnabled(context);
    }

    public static void setToggleEnabled(Context context, boolean enabled) {
        setNotificationToggleEnabled(context, enabled);
    }

    public static boolean isSwitchOn(Context context) {
        return isNotificationToggleEnabled(context);
    }

    public static void setSwitchOn(Context context, boolean on) {
        setNotificationToggleEnabled(context, on);
    }

    public static boolean isBoostNotificationOn(Context context) {
        return get(context, PATH_BOOST_NOTIFICATION, true);
    }

    public static void setBoostNotificationOn(Context context, boolean on) {
        set(context, PATH_BOOST_NOTIFICATION, on);
    }

    /**
     * isExternalContentEnabled and isAutoBoostEnabled both read the boost-notification key, so
     * they cannot differ from isBoostNotificationOn.
     */
    public static boolean isExternalContentEnabled(Context context) {
        return isBoostNotificationOn(context);
    }

    public static boolean isAutoBoostEnabled(Context context) {
        return isBoostNotificationOn(context);
    }

    public static boolean isCleanNotificationOn(Context context) {
        return get(context, PATH_CLEAN_NOTIFICATION, true);
    }

    public static void setCleanNotificationOn(Context context, boolean on) {
        set(context, PATH_CLEAN_NOTIFICATION, on);
    }

    /**
     * Reads the clean-notification key.
     */
    public static boolean isExternalNotifyEnabled(Context context) {
        return isCleanNotificationOn(context);
    }

    public static boolean isCpuNotificationOn(Context context) {
        return get(context, PATH_CPU_NOTIFICATION, true);
    }

    public static void setCpuNotificationOn(Context context, boolean on) {
        set(context, PATH_CPU_NOTIFICATION, on);
    }

    public static boolean isBatteryNotificationOn(Context context) {
        return get(context, PATH_BATTERY_NOTIFICATION, true);
    }

    public static void setBatteryNotificationOn(Context context, boolean on) {
        set(context, PATH_BATTERY_NOTIFICATION, on);
    }

    /**
     * isBatteryNotificationEnabled and isEnabled both read the battery-notification key.
     */
    public static boolean isBatteryNotificationEnabled(Context context) {
        return isBatteryNotificationOn(context);
    }

    public static boolean isEnabled(Context context) {
        return isBatteryNotificationOn(context);
    }

    public static boolean isBackModeEnabled(Context context) {
        return get(context, PATH_BACK_MODE, true);
    }

    public static void setBackModeEnabled(Context context, boolean enabled) {
        set(context, PATH_BACK_MODE, enabled);
    }

    /**
     * The first-option pair reads and writes the back-mode key.
     */
    public static boolean isFirstOptionSelected(Context context) {
        return isBackModeEnabled(context);
    }

    public static void setFirstOptionSelected(Context context, boolean selected) {
        setBackModeEnabled(context, selected);
    }

    public static boolean isAppInstallSettingEnabled(Context context) {
        return get(context, PATH_APP_INSTALL, true);
    }

    public static void setAppInstallSettingEnabled(Context context, boolean enabled) {
        set(context, PATH_APP_INSTALL, enabled);
    }

    public static boolean isAppUninstallSettingEnabled(Context context) {
        return get(context, PATH_APP_UNINSTALL, true);
    }

    public static void setAppUninstallSettingEnabled(Context context, boolean enabled) {
        set(context, PATH_APP_UNINSTALL, enabled);
    }

    /**
     * Read-only here: this class has no setter for PATH_CELSIUS.
     */
    public static boolean isCelsius(Context context) {
        return get(context, PATH_CELSIUS, true);
    }

    /**
     * The two screen-on settings default to false, unlike the rest, and this class has no setters
     * for them.
     */
    public static boolean isEnabledWhileCharging(Context context) {
        return get(context, PATH_SCREEN_ON_WHILE_CHARGING, false);
    }

    public static boolean isAlwaysEnabled(Context context) {
        return get(context, PATH_SCREEN_ON_ALWAYS, false);
    }

    /**
     * Nothing to prepare; the preferences are opened on each call().
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * No table backs this provider: query, getType and insert return null, and delete and update
     * report zero rows.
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

    /**
     * Both client helpers land here. An unknown method returns an empty bundle, and get() then
     * yields the caller's default because the bundle has no value key.
     */
    @Override
    public Bundle call(String method, String path, Bundle extras) {
        Bundle bundle = new Bundle();
        PrefsStore prefs = PrefsStore.getInstance(getContext(), PREF_FILE_NAME);
        if (METHOD_GET_SETTING.equals(method)) {
            // Bundle.getBoolean gives false when the default key is missing, so a caller that
            // sends no default reads false for an unset setting.
            bundle.putBoolean(EXTRA_KEY_VALUE, prefs.getBoolean(path, extras.getBoolean(EXTRA_KEY_DEFAULT_VALUE)));
        } else if (METHOD_SET_SETTING.equals(method)) {
            prefs.putBoolean(path, extras.getBoolean(EXTRA_KEY_VALUE));
            // Notifies after the write so that an observer reacting to the change reads the new
            // value. An observer of the root URI that also watches descendants hears every
            // setting's change.
            getContext().getContentResolver().notifyChange(buildUri(getContext(), path), null);
        }
        return bundle;
    }
}
