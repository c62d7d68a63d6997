package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.tormerio.app.framework.HSApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The app's configuration tree: nested maps and lists reached by a path of keys, such as
 * {"Application", "Modules", "Junk", "ExpireTime"}. It is read from the app's config file in the
 * assets (the name HSApplication.hi() gives, config-r.ya: YAML in its JSON form). The remote
 * config service is a stand-in, so nothing is merged over it: a lookup the file does not hold
 * finds nothing and the caller falls back to its default.
 */
public final class AppConfigList {

    private static final AppConfigList INSTANCE = new AppConfigList();

    private final Map<String, Object> root = new HashMap<>();

    private AppConfigList() {
        Context context = HSApplication.xv();
        String name = context instanceof HSApplication ? ((HSApplication) context).hi() : null;
        if (name == null) {
            return;
        }
        try (InputStream in = context.getAssets().open(name)) {
            root.putAll((Map<String, Object>) toTree(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Object toTree(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toTree(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toTree(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json;
    }

    public static AppConfigList getInstance() {
        return INSTANCE;
    }

    /**
     * The value at the end of the path, or null when a key is missing or a step is not a map.
     */
    public Object getValue(String... path) {
        return ConfigReader.getValue(root, path);
    }

    public String getString(String... path) {
        Object value = getValue(path);
        return value != null ? value.toString() : null;
    }

    public String resolve(String... path) {
        return getString(path);
    }

    public <K, V> Map<K, V> get(String... path) {
        Object value = getValue(path);
        return value instanceof Map ? (Map<K, V>) value : null;
    }

    public <K, V> Map<K, V> getMap(String... path) {
        return get(path);
    }

    public Map<String, Integer> getValues(String... path) {
        return get(path);
    }

    public Map<String, Integer> getConfigMap(String... path) {
        return get(path);
    }

    public Map<String, Integer> getCounts(String... path) {
        return get(path);
    }

    /**
     * An empty list when the path holds no list.
     */
    public <T> List<T> getList(String... path) {
        return ConfigReader.getList(root, path);
    }
}
