/*
 * Keeps the phone-boost ignore list behind the generic app-switch screen. Reads go through
 * NormalBoostProvider's cross-process call. Each write copies the current list, changes the copy
 * and stores it comma-joined in the prefs file the provider reads.
 */
package com.bridazo.test.module.memoryboost.ignorelist;

import android.text.TextUtils;

import com.bridazo.test.module.memoryboost.normalboost.NormalBoostProvider;
import com.bridazo.test.module.setting.AppIgnoreListActivity;
import com.solvivan.rocket.applock.free.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps that the phone boost leaves running. The list is the comma-joined value that
 * NormalBoostProvider reads from the "rocket_clean_ignore_list" store.
 */
public class BoostIgnoreListActivity extends AppIgnoreListActivity {

    @Override
    protected List<String> loadIgnoreList() {
        return NormalBoostProvider.getIgnoreList();
    }

    @Override
    protected void addToIgnoreList(String packageName) {
        // The copy can be changed whatever kind of list getIgnoreList returns, and the contains
        // check keeps a package from being stored twice.
        List<String> ignoreList = new ArrayList<>(NormalBoostProvider.getIgnoreList());
        if (!ignoreList.contains(packageName)) {
            ignoreList.add(packageName);
        }
        save(ignoreList);
    }

    @Override
    protected void removeFromIgnoreList(String packageName) {
        List<String> ignoreList = new ArrayList<>(NormalBoostProvider.getIgnoreList());
        // remove(Object) drops the first match only; an absent package leaves the list as it was,
        // but the store is still rewritten.
        ignoreList.remove(packageName);
        save(ignoreList);
    }

    private void save(List<String> ignoreList) {
        // The provider splits on "," and skips empty pieces, so an empty list is stored as "" and
        // read back as an empty list.
        PrefsStore.getInstance(this, "rocket_clean_ignore_list").putString("PREF_KEY_IGNORE_LIST", TextUtils.join(",", ignoreList));
    }
}
