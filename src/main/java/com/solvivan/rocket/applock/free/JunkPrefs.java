/*
 * Keeps junk-clean state in the preference store named "optimizer_junk_clean", reached through
 * PrefsStore with the application context, either directly or through the PrefStore wrapper. It
 * holds a session id, session flags, timestamps, sizes and counters. It also holds four ignore
 * lists: cache rules and residual pairs saved as JSON text, and system and ad package names saved
 * as comma-joined text. Each add or remove call loads the whole list, changes that copy and writes
 * the full list back under the same key. A read that fails to parse therefore yields an empty or
 * partial list, which the next save stores. registerObserver attaches a ContentObserver for one
 * named entry of this store.
 */
package com.solvivan.rocket.applock.free;

import android.database.ContentObserver;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JunkPrefs {
    /**
     * Interval in milliseconds, read once when the class loads from a remote value in days
     * (default 1), so 1 gives 86,400,000.
     */
    private static final long memoryShowInterval;

    static {
        memoryShowInterval = RemoteConfig.getInt(1, new String[]{"Application", "Modules", "Junk", "MemoryShowInterval"}) * 24 * 60 * 60 * 1000;
    }

    /**
     * Thin wrapper so callers pass only a key. Missing booleans read false and missing longs read
     * 0, while ints and strings take the caller's default.
     */
    public static final class PrefStore {
        public static void putInt(String key, int value) {
            PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean").putInt(key, value);
        }

        public static void putLong(String key, long value) {
            PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean").putLong(key, value);
        }

        public static void putString(String key, String value) {
            PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean").putString(key, value);
        }

        public static void putBoolean(String key, boolean value) {
            PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean").putBoolean(key, value);
        }

        public static boolean getBoolean(String key) {
            return PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean").getBoolean(key, false);
        }

        public static int getInt(String key, int defaultValue) {
            return PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean").getInt(key, defaultValue);
        }

        public static long getLong(String key) {
            return PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean").getLong(key, 0L);
        }

        public static String getString(String key, String defaultValue) {
            return PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean").getString(key, defaultValue);
        }

        public static void remove(String key) {
            PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean").remove(key);
        }
    }

    /**
     * Written under the same key getSessionId reads, and getSessionId returns -1 before any save.
     */
    public static void saveSessionId(int sessionId) {
        PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean").putInt("PREF_JUNK_CLEAN_KEY_SESSION_ID", sessionId);
    }

    public static void saveLastCleanJunkSize(long size) {
        PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean").putLong("PREF_LAST_CLEAN_JUNK_SIZE", size);
    }

    public static void registerObserver(ContentObserver observer, String name) {
        PrefsStore.registerContentObserver(HSApplication.xv(), observer, "optimizer_junk_clean", name);
    }

    /**
     * Skips a rule whose text is empty. If an equal rule is already stored, that rule gains the
     * new paths and no second entry is added; otherwise the rule is appended. Either way the whole
     * list is rewritten.
     */
    public static void addCacheIgnore(JunkRule ignoreItem) {
        if (TextUtils.isEmpty(ignoreItem.toString())) {
            return;
        }

        List<JunkRule> ignoreList = getCacheIgnoreList();
        boolean contain = false;
        for (final JunkRule anItem : ignoreList) {
            if (anItem.equals(ignoreItem)) {
                anItem.paths.addAll(ignoreItem.getPaths());
                contain = true;
                break;
            }
        }
        if (!contain) {
            ignoreList.add(ignoreItem);
        }
        saveCacheIgnoreList(ignoreList);
    }

    /**
     * Skips a pair whose text is empty. The set drops a pair equal to one already stored, then the
     * whole set is saved.
     */
    public static void addResidualIgnore(ComponentPair component) {
        if (TextUtils.isEmpty(component.toString())) {
            return;
        }

        Set<ComponentPair> ignoreSet = getResidualIgnoreSet();
        ignoreSet.add(component);
        saveResidualIgnoreSet(ignoreSet);
    }

    /**
     * Appends without looking for an existing copy, so adding a name twice stores it twice, and
     * removeSystemIgnore then drops only one copy.
     */
    public static void addSystemIgnore(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        List<String> ignoreList = getSystemIgnoreList();
        ignoreList.add(packageName);
        PrefStore.putString("PREF_KYE_JUNK_IGNORE_LIST_SYSTEM_JUNK", TextUtils.join(",", ignoreList));
    }

    /**
     * Writes [{"PACKAGE_NAME":pkg,"APP_NAME":tag,"CACHE_JUNK":[{"CACHE_TYPE":path},...]},...], the
     * layout getCacheIgnoreList parses. A rule whose fields fail to serialise is left out, because
     * it joins the array only after all its puts succeed.
     */
    private static void saveCacheIgnoreList(List<JunkRule> ignoreList) {
        JSONArray itemArray = new JSONArray();
        for (JunkRule anItem : ignoreList) {
            JSONObject itemObject = new JSONObject();
            try {
                itemObject.put("PACKAGE_NAME", anItem.getPackageName());
                itemObject.put("APP_NAME", anItem.getTag());

                JSONArray pathsArray = new JSONArray();
                for (int i = 0; i < anItem.getPaths().size(); i++) {
                    String cacheType = anItem.getPaths().get(i);
                    String pathName = cacheType;

                    JSONObject pathObject = new JSONObject();
                    pathObject.put("CACHE_TYPE", pathName);
                    // Putting at index length() appends at the end of the array.
                    pathsArray.put(pathsArray.length(), pathObject);
                }

                itemObject.put("CACHE_JUNK", pathsArray);
                itemArray.put(itemArray.length(), itemObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Overwrites the whole stored value, so the list passed in must already hold every rule to
        // keep.
        PrefStore.putString("PREF_KYE_JUNK_IGNORE_LIST_CACHE_JUNK", itemArray.toString());
    }

    /**
     * Same shape without paths: the first value becomes PACKAGE_NAME and the second APP_NAME,
     * matching what getResidualIgnoreSet and getResidualIgnorePackages read.
     */
    private static void saveResidualIgnoreSet(Set<ComponentPair> ignoreSet) {
        JSONArray componentArray = new JSONArray();
        for (ComponentPair aComponent : ignoreSet) {
            JSONObject componentObject = new JSONObject();
            try {
                componentObject.put("PACKAGE_NAME", aComponent.getFirst());
                componentObject.put("APP_NAME", aComponent.getSecond());

                componentArray.put(componentArray.length(), componentObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        PrefStore.putString("PREF_KYE_JUNK_IGNORE_LIST_RESIDUAL_JUNK", componentArray.toString());
    }

    /**
     * Both session flags read false until they are first written.
     */
    public static void setCleanValidInSession(boolean cleanValidInSession) {
        PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean").putBoolean("PREF_IS_CLEAN_VALID_IN_CURRENT_SESSION", cleanValidInSession);
    }

    public static boolean isCleanValidInSession() {
        return PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean").getBoolean("PREF_IS_CLEAN_VALID_IN_CURRENT_SESSION", false);
    }

    public static void saveLastCleanedMemoryTime() {
        PrefStore.putLong("PREF_LAST_CLEANED_MEMORY_TIME", System.currentTimeMillis());
    }

    public static int getSessionId() {
        return PrefStore.getInt("PREF_JUNK_CLEAN_KEY_SESSION_ID", -1);
    }

    /**
     * Read, add and write back, starting from 0 when the key is missing; cleaning 500 and then 300
     * bytes stores 800.
     */
    public static void addTotalCleanedJunkSize(long cleanedJunkSize) {
        PrefStore.putLong("PREF_TOTAL_CLEANED_JUNK_SIZE", PrefStore.getLong("PREF_TOTAL_CLEANED_JUNK_SIZE") + cleanedJunkSize);
    }

    /**
     * Matches by package name alone and removes the given paths from that rule. The rule is
     * dropped once it has no paths left, and only the first match is touched.
     */
    public static void removeCacheIgnore(JunkRule ignoreItem) {
        if (TextUtils.isEmpty(ignoreItem.toString())) {
            return;
        }

        List<JunkRule> ignoreList = getCacheIgnoreList();
        for (final JunkRule anItem : ignoreList) {
            if (TextUtils.equals(anItem.getPackageName(), ignoreItem.getPackageName())) {
                anItem.paths.removeAll(ignoreItem.getPaths());
                if (anItem.getPaths().isEmpty()) {
                    ignoreList.remove(anItem);
                }

                // Leaving the loop right after changing the list avoids the
                // ConcurrentModificationException the for-each iterator would throw on its next
                // step.
                break;
            }
        }

        saveCacheIgnoreList(ignoreList);
    }

    /**
     * Removes only the first equal entry, for the same iterator reason as above, then rejoins the
     * rest with commas.
     */
    public static void removeSystemIgnore(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        List<String> ignoreList = getSystemIgnoreList();
        for (final String aPackage : ignoreList) {
            if (TextUtils.equals(aPackage, packageName)) {
                ignoreList.remove(aPackage);
                break;
            }
        }

        PrefStore.putString("PREF_KYE_JUNK_IGNORE_LIST_SYSTEM_JUNK", TextUtils.join(",", ignoreList));
    }

    public static void setRealCleanInSession(boolean realCleanInSession) {
        PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean").putBoolean("PREF_IS_REAL_CLEAN_IN_CURRENT_SESSION", realCleanInSession);
    }

    public static boolean isRealCleanInSession() {
        return PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean").getBoolean("PREF_IS_REAL_CLEAN_IN_CURRENT_SESSION", false);
    }

    /**
     * A missing count starts at 0, so the first call stores 1.
     */
    public static void incrementCleanCount() {
        PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean").putInt("PREF_CLEAN_COUNT", PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean").getInt("PREF_CLEAN_COUNT", 0) + 1);
    }

    /**
     * Reads only PACKAGE_NAME from the residual JSON. If parsing fails part way, the packages read
     * before the error are returned.
     */
    public static Set<String> getResidualIgnorePackages() {
        Set<String> packageSet = new HashSet<>();
        String ignoreJsonStr = PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean").getString("PREF_KYE_JUNK_IGNORE_LIST_RESIDUAL_JUNK", "");
        if (!TextUtils.isEmpty(ignoreJsonStr)) {
            try {
                JSONArray componentArray = new JSONArray(ignoreJsonStr);
                for (int i = 0; i < componentArray.length(); i++) {
                    packageSet.add(componentArray.getJSONObject(i).getString("PACKAGE_NAME"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return packageSet;
    }

    public static long getRealCleanTime() {
        return PrefStore.getLong("PREF_REAL_CLEAN_TIME");
    }

    public static void addAdIgnore(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        List<String> ignoreList = getAdIgnoreList();
        ignoreList.add(packageName);
        PrefStore.putString("PREF_KYE_JUNK_IGNORE_LIST_AD_JUNK", TextUtils.join(",", ignoreList));
    }

    public static void saveRealCleanInSessionEndTime() {
        PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean").putLong("PREF_REAL_CLEAN_IN_SESSION_END_TIME", System.currentTimeMillis());
    }

    public static void removeAdIgnore(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        List<String> ignoreList = getAdIgnoreList();
        for (final String aPackage : ignoreList) {
            if (TextUtils.equals(aPackage, packageName)) {
                ignoreList.remove(aPackage);
                break;
            }
        }

        PrefStore.putString("PREF_KYE_JUNK_IGNORE_LIST_AD_JUNK", TextUtils.join(",", ignoreList));
    }

    public static void saveRealCleanTime() {
        PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean").putLong("PREF_REAL_CLEAN_TIME", System.currentTimeMillis());
    }

    /**
     * Rebuilds pairs from the JSON written by saveResidualIgnoreSet. A malformed string yields an
     * empty set, and a bad entry stops parsing while keeping the pairs read before it.
     */
    public static Set<ComponentPair> getResidualIgnoreSet() {
        Set<ComponentPair> ignoreSet = new HashSet<>();
        String ignoreJsonStr = PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean").getString("PREF_KYE_JUNK_IGNORE_LIST_RESIDUAL_JUNK", "");
        if (!TextUtils.isEmpty(ignoreJsonStr)) {
            try {
                JSONArray componentArray = new JSONArray(ignoreJsonStr);
                for (int i = 0; i < componentArray.length(); i++) {
                    JSONObject componentObject = componentArray.getJSONObject(i);
                    ignoreSet.add(new ComponentPair(componentObject.getString("PACKAGE_NAME"), componentObject.getString("APP_NAME")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ignoreSet;
    }

    /**
     * Rebuilds each rule from PACKAGE_NAME and APP_NAME and re-adds its CACHE_TYPE paths. A parse
     * error stops at the bad entry and returns the rules read so far.
     */
    public static List<JunkRule> getCacheIgnoreList() {
        List<JunkRule> ignoreList = new ArrayList<>();
        String ignoreJsonStr = PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean").getString("PREF_KYE_JUNK_IGNORE_LIST_CACHE_JUNK", "");
        if (!TextUtils.isEmpty(ignoreJsonStr)) {
            try {
                JSONArray itemArray = new JSONArray(ignoreJsonStr);
                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject itemObject = itemArray.getJSONObject(i);
                    JunkRule anItem = new JunkRule(itemObject.getString("PACKAGE_NAME"), itemObject.getString("APP_NAME"));

                    JSONArray pathsArray = itemObject.getJSONArray("CACHE_JUNK");
                    for (int j = 0; j < pathsArray.length(); j++) {
                        anItem.addPath(pathsArray.getJSONObject(j).getString("CACHE_TYPE"));
                    }

                    ignoreList.add(anItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ignoreList;
    }

    /**
     * Splitting "" gives one empty element, which is removed so an empty setting yields an empty
     * list; "a,b" gives [a, b]. The ArrayList copy is needed because the list from Arrays.asList
     * cannot grow or shrink.
     */
    public static List<String> getAdIgnoreList() {
        String[] ignoreArray = PrefStore.getString("PREF_KYE_JUNK_IGNORE_LIST_AD_JUNK", "").split(",");
        List<String> ignoreList = new ArrayList<>(Arrays.asList(ignoreArray));
        if (ignoreList.size() == 1 && TextUtils.isEmpty(ignoreList.get(0))) {
            ignoreList.remove(0);
        }

        return ignoreList;
    }

    public static long getRealCleanInSessionEndTime() {
        return PrefStore.getLong("PREF_REAL_CLEAN_IN_SESSION_END_TIME");
    }

    /**
     * Removes the first stored pair whose package matches, through the iterator so the set can
     * change while it is walked, then saves the set.
     */
    public static void removeResidualIgnore(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        Set<ComponentPair> ignoreSet = getResidualIgnoreSet();
        Iterator<ComponentPair> ignoreIterator = ignoreSet.iterator();
        while (ignoreIterator.hasNext()) {
            ComponentPair aComponent = ignoreIterator.next();
            if (TextUtils.equals(aComponent.getFirst(), packageName)) {
                ignoreIterator.remove();
                break;
            }
        }

        saveResidualIgnoreSet(ignoreSet);
    }

    public static long getLastCleanJunkSize() {
        return PrefStore.getLong("PREF_LAST_CLEAN_JUNK_SIZE");
    }

    /**
     * True only for the exact text "None"; null and any other text give false.
     */
    public static boolean isNoneValue(String value) {
        return TextUtils.equals(value, "None");
    }

    // The show interval is configured in days.
    public static boolean shouldShowMemory() {
        // The 24L makes the product a long. With the default interval of 1, memory shows when the
        // memory-test gate is open and more than 86,400,000 ms have passed since
        // saveLastCleanedMemoryTime. A time never saved reads 0, so the time test passes.
        return MemoryTestHelper.shouldShowMemoryTest() && System.currentTimeMillis() - PrefStore.getLong("PREF_LAST_CLEANED_MEMORY_TIME") > RemoteConfig.getInt(1, new String[]{"Application", "Modules", "Junk", "MemoryShowInterval"}) * 24L * 60 * 60 * 1000;
    }

    /**
     * Parses the system list the same way getAdIgnoreList parses the ad list.
     */
    public static List<String> getSystemIgnoreList() {
        String[] ignoreArray = PrefStore.getString("PREF_KYE_JUNK_IGNORE_LIST_SYSTEM_JUNK", "").split(",");
        List<String> ignoreList = new ArrayList<>(Arrays.asList(ignoreArray));
        if (ignoreList.size() == 1 && TextUtils.isEmpty(ignoreList.get(0))) {
            ignoreList.remove(0);
        }

        return ignoreList;
    }

    public static void setLastSystemJunkSize(long size) {
        PrefStore.putLong("PREF_LAST_SYSTEM_JUNK_SIZE", size);
    }

    /**
     * The six counters below record, per kind of junk, whether each clean took entries that are on
     * the ignore list or only normal ones.
     */
    private static void incrementCount(String key) {
        // A missing count reads 0, so the first increment stores 1.
        PrefStore.putInt(key, PrefStore.getInt(key, 0) + 1);
    }

    public static void addCleanedSysJunkNormalCount() {
        incrementCount("PREF_CLEANED_SYS_JUNK_NORMAL_COUNT");
    }

    public static void addCleanedSysJunkIgnoredCount() {
        incrementCount("PREF_CLEANED_SYS_JUNK_IGNORED_COUNT");
    }

    public static void addCleanedNormalAppJunkCount() {
        incrementCount("PREF_CLEANED_APP_JUNK_NORMAL_COUNT");
    }

    public static void addCleanedIgnoredAppJunkCount() {
        incrementCount("PREF_CLEANED_APP_JUNK_IGNORED_COUNT");
    }

    public static void addCleanedAdJunkNormalCount() {
        incrementCount("PREF_CLEANED_AD_JUNK_NORMAL_COUNT");
    }

    public static void addCleanedAdJunkIgnoredCount() {
        incrementCount("PREF_CLEANED_AD_JUNK_IGNORED_COUNT");
    }
}
