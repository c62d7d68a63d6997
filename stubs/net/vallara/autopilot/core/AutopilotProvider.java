// Stand-in for the maker's remote config library (not served): answers the topic values that the app ships in
// assets/autopilot-topics.json; a topic or key that the file does not hold gets no value, so the caller keeps its default.
package net.vallara.autopilot.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * CALL_GET_TOPIC_VALUE (extras topic_id and key) answers the value of the topic values file under
 * "value"; every other method answers null.
 */
public final class AutopilotProvider extends ContentProvider {
    /** The topic values shipped with the app: {"topic id": {"key": value}}. */
    private static final String TOPICS_FILE = "autopilot-topics.json";

    private JSONObject topics;

    public static Uri as(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".autopilot/");
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"CALL_GET_TOPIC_VALUE".equals(method) || extras == null) {
            return null;
        }
        Bundle answer = new Bundle();
        JSONObject topic = topics().optJSONObject(extras.getString("topic_id"));
        Object value = topic != null ? topic.opt(extras.getString("key")) : null;
        if (value instanceof Boolean) {
            answer.putBoolean("value", (Boolean) value);
        } else if (value instanceof Number) {
            answer.putDouble("value", ((Number) value).doubleValue());
        } else if (value instanceof String) {
            answer.putString("value", (String) value);
        }
        return answer;
    }

    private synchronized JSONObject topics() {
        if (topics == null) {
            try (InputStream in = getContext().getAssets().open(TOPICS_FILE)) {
                topics = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (Exception e) {
                e.printStackTrace();
                topics = new JSONObject();
            }
        }
        return topics;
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
