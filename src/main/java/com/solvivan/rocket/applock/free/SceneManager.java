/*
 * Keeps named app-lock scenes in a preference store: an ordered list of scene keys, a JSON package
 * map per scene and the current scene key. Keys take the form name_timestamp, and the three
 * built-in keys use -1 and are seeded by getSceneList on first read. Default_-1 reads and writes
 * locked apps through AppLockProvider instead of the store. Loading keeps only installed packages
 * plus two system packages, and getSceneItems writes back any scene it prunes.
 */
package com.solvivan.rocket.applock.free;

import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.OptimizerApplication;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.scenes.SceneItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneManager {
    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully constructed instance.
     */
    private static volatile SceneManager instance;
    /**
     * Holds the ';'-joined scene list, the current scene key and each scene's package JSON under
     * that scene's key.
     */
    public PrefsStore prefs = PrefsStore.getInstance(HSApplication.xv(), "optimizer_scene_work");

    private SceneManager() {
    }

    public static SceneManager getInstance() {
        if (instance == null) {
            synchronized (SceneManager.class) {
                if (instance == null) {
                    instance = new SceneManager();
                }
            }
        }
        return instance;
    }

    /**
     * Writes each entry as an object with PackageName and TimeStamp, in the map's iteration order.
     * An entry that fails to serialize is skipped.
     */
    private static String serializeMap(Map<String, Long> map) {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, Long> entry : map.entrySet()) {
            try {
                JSONObject appEntry = new JSONObject();
                appEntry.put("PackageName", entry.getKey());
                appEntry.put("TimeStamp", entry.getValue());
                array.put(appEntry);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    /**
     * Keeps an entry only when its package is installed or is com.android.systemui or
     * com.android.packageinstaller. A missing TimeStamp reads as 0, and text that fails to parse
     * yields whatever was read before the failure. A repeated package keeps its first position
     * with the last time.
     */
    private static Map<String, Long> parsePackageMap(String strJson) {
        Map<String, Long> mapAdded = new LinkedHashMap<>();
        try {
            List<String> listInstalledApps = AppNameProvider.AppInfoProvider.getInstance().getInstalledPackageNames();
            JSONArray array = new JSONArray(strJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject appEntry = array.optJSONObject(i);
                if (appEntry != null && (listInstalledApps.contains(appEntry.optString("PackageName"))
                        || TextUtils.equals("com.android.systemui", appEntry.optString("PackageName"))
                        || TextUtils.equals("com.android.packageinstaller", appEntry.optString("PackageName")))) {
                    mapAdded.put(appEntry.optString("PackageName"), appEntry.optLong("TimeStamp"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mapAdded;
    }

    /**
     * Built-in keys are matched first. Default_-1 copies AppLockProvider's locked apps, At Home_-1
     * reads its stored map, and Lock all_-1 is built from its name alone. Other keys load their
     * stored map and are split on underscores: Work_1500 gives name Work and time 1500.
     */
    private SceneItem buildSceneItem(final String sid) {
        if (TextUtils.isEmpty(sid)) {
            return null;
        }

        switch (sid) {
            case "Default_-1":
                return new SceneItem("Default_-1".split("_")[0], -1L,
                        new LinkedHashMap<>(AppLockProvider.getAllLockedAppMap()));

            case "At Home_-1":
                String strAtHome = prefs.getString("At Home_-1", "");
                Map<String, Long> mapAtHome = parsePackageMap(strAtHome);
                return new SceneItem("At Home_-1".split("_")[0], -1L,
                        new LinkedHashMap<>(mapAtHome));

            case "Lock all_-1":
                return new SceneItem("Lock all_-1".split("_")[0]);

            default:
                String sceneValue = prefs.getString(sid, "");
                Map<String, Long> mapWorking = parsePackageMap(sceneValue);
                String[] values = sid.split("_");
                return new SceneItem(values[0], Long.parseLong(values[1]), mapWorking);
        }
    }

    public final void addScene(SceneItem item) {
        if (item == null) {
            return;
        }
        // Rebuilds the whole ';'-joined list string, then stores the scene's packages under its
        // own key.
        List<String> listSceneList = getSceneList();
        listSceneList.add(item.key);
        StringBuilder builder = new StringBuilder();
        for (int j = 0; j < listSceneList.size(); j++) {
            builder.append(listSceneList.get(j));
            if (j < listSceneList.size() - 1) {
                builder.append(";");
            }
        }
        prefs.putString("PREF_KEY_SCENE_PREF_KEY_LIST", builder.toString());
        prefs.putString(item.key, serializeMap(item.apps));
    }

    public final void setCurrentScene(String sceneToSet) {
        prefs.putString("PREF_KEY_CURRENT_SCENE_PREF_KEY", sceneToSet);
    }

    public final void updateScene(final String sceneFrom, SceneItem sceneTo) {
        if (TextUtils.isEmpty(sceneFrom) || sceneTo == null || TextUtils.isEmpty(sceneTo.key)) {
            return;
        }
        // At Home keeps its fixed key, so only its package data is rewritten. The list and the
        // current scene are left as they are.
        if (TextUtils.equals("At Home_-1", sceneFrom)) {
            prefs.putString("At Home_-1", serializeMap(sceneTo.apps));
            return;
        }
        // On a rename, the old key's list slot takes the new key, but only when it is found past
        // index 0, so a seeded Default_-1 slot is never replaced. The old key's data is removed
        // either way.
        if (!TextUtils.equals(sceneFrom, sceneTo.key)) {
            List<String> listSceneList = getSceneList();
            int index = listSceneList.indexOf(sceneFrom);
            if (index > 0) {
                listSceneList.set(index, sceneTo.key);
            }
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < listSceneList.size(); j++) {
                builder.append(listSceneList.get(j));
                if (j < listSceneList.size() - 1) {
                    builder.append(";");
                }
            }
            prefs.putString("PREF_KEY_SCENE_PREF_KEY_LIST", builder.toString());
            prefs.remove(sceneFrom);
        }

        prefs.putString(sceneTo.key, serializeMap(sceneTo.apps));
        // Keeps the current scene pointing at the renamed scene. Without this, getCurrentScene
        // would return a key whose data has been removed.
        if (TextUtils.equals(sceneFrom, getCurrentScene())) {
            prefs.putString("PREF_KEY_CURRENT_SCENE_PREF_KEY", sceneTo.key);
        }
    }

    public final void addPackageToScene(String sid, String pkg) {
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(pkg)) {
            return;
        }
        if (TextUtils.equals(sid, "Default_-1")) {
            AppLockProvider.addLockedApp(pkg);
        } else {
            String sceneValue = prefs.getString(sid, "");
            Map<String, Long> packageMap = parsePackageMap(sceneValue);
            // A package already in the scene keeps its first time. Because parsing drops
            // uninstalled packages, this rewrite also prunes them from the stored map.
            if (!packageMap.containsKey(pkg)) {
                packageMap.put(pkg, System.currentTimeMillis());
            }
            prefs.putString(sid, serializeMap(packageMap));
        }
    }

    /**
     * Replaces the whole At Home set. Every package gets the current time, duplicates collapse
     * into one entry, and the HashMap does not keep the given order.
     */
    public final void setAtHomePackages(ArrayList<String> pkgList) {
        Map<String, Long> mapAtHome = new HashMap<>();
        for (String pkgName : pkgList) {
            mapAtHome.put(pkgName, System.currentTimeMillis());
        }
        prefs.putString("At Home_-1", serializeMap(mapAtHome));
    }

    /**
     * Returns Default_-1 until setCurrentScene or a rename stores another key.
     */
    public final String getCurrentScene() {
        return prefs.getString("PREF_KEY_CURRENT_SCENE_PREF_KEY", "Default_-1");
    }

    public final void removeScene(SceneItem item) {
        if (item == null) {
            return;
        }
        List<String> listSceneList = getSceneList();
        // Removes only the first matching key from the list, then deletes that scene's data.
        listSceneList.remove(item.key);
        StringBuilder builder = new StringBuilder();
        for (int j = 0; j < listSceneList.size(); j++) {
            builder.append(listSceneList.get(j));
            if (j < listSceneList.size() - 1) {
                builder.append(";");
            }
        }
        prefs.putString("PREF_KEY_SCENE_PREF_KEY_LIST", builder.toString());
        prefs.remove(item.key);
    }

    public final void removePackageFromScene(String sid, String pkg) {
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(pkg)) {
            return;
        }
        if (TextUtils.equals(sid, "Default_-1")) {
            AppLockProvider.removeLockedApp(pkg);
        } else {
            String sceneValue = prefs.getString(sid, "");
            // A scene with no stored data is left unwritten.
            if (!TextUtils.isEmpty(sceneValue)) {
                Map<String, Long> map = parsePackageMap(sceneValue);
                map.remove(pkg);
                prefs.putString(sid, serializeMap(map));
            }
        }
    }

    /**
     * strScene is a display name, not a key. R.string.hw and R.string.qz always match, and
     * R.string.ct matches only while At Home_-1 is in the list. Otherwise, a user scene with that
     * name and a timestamp other than -1 counts.
     */
    public final boolean isSceneActive(String strScene) {
        if (TextUtils.equals(OptimizerApplication.getInstance().getApplicationContext()
                .getString(R.string.hw), strScene)) {
            return true;
        } else {
            List<String> listSceneList = getSceneList();
            if (listSceneList.contains("At Home_-1") && TextUtils.equals
                    (OptimizerApplication.getInstance().getApplicationContext().getString(R.string.ct), strScene)) {
                return true;
            } else if (TextUtils.equals(OptimizerApplication.getInstance().getApplicationContext
                    ().getString(R.string.qz), strScene)) {
                return true;
            }
            for (String item : listSceneList) {
                String[] values = item.split("_");
                String sid = values[0];
                long timeStamp = Long.parseLong(values[1]);
                if (timeStamp != -1L && TextUtils.equals(sid, strScene)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * On first use, seeds Default_-1, Lock all_-1 and At Home_-1 in that order and stores them.
     * The result is a new mutable ArrayList, so callers can add, remove or set entries before
     * writing the list back.
     */
    public final List<String> getSceneList() {
        List<String> listSceneList = new ArrayList<>();
        final String scenes = prefs.getString("PREF_KEY_SCENE_PREF_KEY_LIST", "");
        if (TextUtils.isEmpty(scenes)) {
            listSceneList.add("Default_-1");
            listSceneList.add("Lock all_-1");
            listSceneList.add("At Home_-1");
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < listSceneList.size(); j++) {
                builder.append(listSceneList.get(j));
                if (j < listSceneList.size() - 1) {
                    builder.append(";");
                }
            }
            prefs.putString("PREF_KEY_SCENE_PREF_KEY_LIST", builder.toString());
        } else {
            listSceneList.addAll(Arrays.asList(scenes.split(";")));
        }
        return listSceneList;
    }

    /**
     * Keys that build no item are skipped. The pruning pass drops packages that are neither
     * installed nor one of the two system packages, and stores the trimmed map under the item's
     * key only when something was removed. Stored scenes are already filtered when parsed, so this
     * mainly affects the Default_-1 map, which comes straight from AppLockProvider.
     */
    public final List<SceneItem> getSceneItems() {
        List<SceneItem> listSceneItems = new ArrayList<>();

        List<String> sceneList = getSceneList();

        for (String item : sceneList) {
            SceneItem sceneItem = buildSceneItem(item);
            if (sceneItem != null) {
                listSceneItems.add(sceneItem);
            }
        }

        List<String> listInstalledApps = AppNameProvider.AppInfoProvider.getInstance().getInstalledPackageNames();
        for (SceneItem item : listSceneItems) {
            boolean isChanged = false;
            final Iterator<Map.Entry<String, Long>> it = item.apps.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Long> entry = it.next();
                if (!listInstalledApps.contains(entry.getKey())
                        && !TextUtils.equals("com.android.systemui", entry.getKey())
                        && !TextUtils.equals("com.android.packageinstaller", entry.getKey())) {
                    it.remove();
                    isChanged = true;
                }
            }
            if (isChanged) {
                prefs.putString(item.key, serializeMap(item.apps));
            }
        }
        return listSceneItems;
    }

    /**
     * Rebuilds the current scene on each call and returns its package map. An empty current key
     * yields an empty map.
     */
    public final HashMap<String, Long> getCurrentScenePackages() {
        SceneItem item = buildSceneItem(getCurrentScene());
        return item != null ? item.apps : new LinkedHashMap<String, Long>();
    }
}
