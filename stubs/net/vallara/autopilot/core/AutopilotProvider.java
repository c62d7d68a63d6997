// Stand-in for the maker's remote config library (not served): answers no value to every call, so callers keep their defaults.
package net.vallara.autopilot.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * ContentProvider.call is left as it is: it answers null to every method.
 */
public final class AutopilotProvider extends ContentProvider {
    public static Uri as(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".autopilot/");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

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
}
