/*
 * Wraps a SharedPreferences file behind typed getters and putters whose writes commit at once and
 * then announce the changed key as a content URI, so a ContentObserver in any process can react. A
 * store object is created fresh on each lookup and keeps only a context and a file name, and every
 * read and write fetches the preferences again. migrate fills a store from plain preference files,
 * and ChangeProvider supplies the authority that the URIs need.
 */
package com.solvivan.rocket.applock.free;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import java.util.Map;
import java.util.Set;

/**
 * A named key-value store that every process of the app shares. Values live in the
 * SharedPreferences file of the same name, which is re-read whenever another process has changed
 * it (MODE_MULTI_PROCESS), and each write is committed at once. Every write also notifies the
 * content observers registered for that file and key, in all processes, through the authority
 * of {@link ChangeProvider}: content://&lt;package&gt;.prefs/&lt;file&gt;/&lt;key&gt;.
 */
public class PrefsStore {

    private final Context context;
    private final String fileName;

    PrefsStore(Context context, String fileName) {
        // During attachBaseContext the application context is not set yet.
        Context appContext = context.getApplicationContext();
        // Holding the application context keeps the store from pinning a shorter-lived context,
        // such as an activity, that was passed in.
        this.context = appContext != null ? appContext : context;
        this.fileName = fileName;
    }

    /**
     * There is no caching: each call returns a new object, but all stores for one name read and
     * write the same file. The other static factories below only forward here.
     */
    public static PrefsStore getInstance(Context context, String fileName) {
        return new PrefsStore(context, fileName);
    }

    public static PrefsStore of(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static PrefsStore getPrefs(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static PrefsStore get(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static PrefsStore open(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static PrefsStore openPrefs(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static PrefsStore getStore(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static PrefsStore getPrefsFor(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static PrefsStore create(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static PrefsStore getMmkvPrefs(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static PrefsStore ofMultiProcess(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static PrefsStore getSharedInstance(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static PrefsStore getSharedStore(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    /**
     * Copies into the store every entry of the given SharedPreferences files that the store does
     * not hold yet.
     */
    public static void migrate(Context context, String... fileNames) {
        for (String fileName : fileNames) {
            // Read in private mode; only entries whose key the store lacks are copied, so values
            // already in the store win.
            Map<String, ?> entries = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getAll();
            PrefsStore store = getInstance(context, fileName);
            SharedPreferences preferences = store.preferences();
            SharedPreferences.Editor editor = preferences.edit();
            for (Map.Entry<String, ?> entry : entries.entrySet()) {
                if (preferences.contains(entry.getKey())) {
                    continue;
                }
                // Values of any other type are skipped; the six branches match the types
                // SharedPreferences can hold.
                Object value = entry.getValue();
                if (value instanceof Boolean) {
                    editor.putBoolean(entry.getKey(), (Boolean) value);
                } else if (value instanceof Integer) {
                    editor.putInt(entry.getKey(), (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(entry.getKey(), (Long) value);
                } else if (value instanceof Float) {
                    editor.putFloat(entry.getKey(), (Float) value);
                } else if (value instanceof String) {
                    editor.putString(entry.getKey(), (String) value);
                } else if (value instanceof Set) {
                    editor.putStringSet(entry.getKey(), (Set<String>) value);
                }
            }
            // One commit per file; unlike the put methods this sends no change notification, so
            // observers are not told of migrated keys.
            editor.commit();
        }
    }

    public static Uri buildUri(Context context, String fileName, String key) {
        return Uri.parse("content://" + context.getPackageName() + ".prefs/" + fileName + "/" + key);
    }

    public static void registerObserver(Context context, ContentObserver observer, String fileName, String key) {
        // notifyForDescendants is false, so the observer hears only this exact key, not other keys
        // of the same file.
        context.getContentResolver().registerContentObserver(buildUri(context, fileName, key), false, observer);
    }

    public static void registerContentObserver(Context context, ContentObserver observer, String fileName, String key) {
        registerObserver(context, observer, fileName, key);
    }

    public static void unregisterObserver(Context context, ContentObserver observer) {
        // Stops the observer for every URI it was registered under.
        context.getContentResolver().unregisterContentObserver(observer);
    }

    private SharedPreferences preferences() {
        // Fetched on every call rather than kept, which gives MODE_MULTI_PROCESS its chance to
        // reload the file when another process has written it.
        return context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Tells the observers of the key that it changed.
     */
    public void notifyChange(String key) {
        // A null observer argument means no observer is skipped, so every one registered for this
        // URI is told, including any in this process.
        context.getContentResolver().notifyChange(buildUri(context, fileName, key), null);
    }

    public boolean contains(String key) {
        return preferences().contains(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences().getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return preferences().getFloat(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return preferences().getStringSet(key, defaultValue);
    }

    /**
     * The overloads pick the type from the default: get(key, 0) reads an int and get(key, 0L) a
     * long, and reading a key stored as another type fails as it does in SharedPreferences.
     */
    public boolean get(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public long get(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public String get(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // commit() writes synchronously before the notification, so an observer that reads the key
        // on change sees the new value.
        preferences().edit().putBoolean(key, value).commit();
        notifyChange(key);
    }

    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).commit();
        notifyChange(key);
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).commit();
        notifyChange(key);
    }

    public void putFloat(String key, float value) {
        preferences().edit().putFloat(key, value).commit();
        notifyChange(key);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).commit();
        notifyChange(key);
    }

    public void putStringSet(String key, Set<String> value) {
        preferences().edit().putStringSet(key, value).commit();
        notifyChange(key);
    }

    /**
     * As with get, the overload follows the value's type, so put(key, 1) stores an int and
     * put(key, 1L) a long.
     */
    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public void put(String key, long value) {
        putLong(key, value);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void remove(String key) {
        // Observers are told of removals too; afterwards reads return the caller's default.
        preferences().edit().remove(key).commit();
        notifyChange(key);
    }

    /**
     * Holds no data: it only gives the change URIs of PrefsStore an authority, which the system
     * requires before observers may be registered or notified.
     */
    public static final class ChangeProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded; it has no data to set up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Null from query and zero from delete and update: any such call through this
            // authority finds no data.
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
    }
}
