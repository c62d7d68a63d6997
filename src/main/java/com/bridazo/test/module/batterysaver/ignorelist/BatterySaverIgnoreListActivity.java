package com.bridazo.test.module.batterysaver.ignorelist;

import com.bridazo.test.module.batterysaver.BatterySaverContentProvider;
import com.bridazo.test.module.setting.AppIgnoreListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The apps that the battery saver leaves running.
 */
public class BatterySaverIgnoreListActivity extends AppIgnoreListActivity {

    @Override
    protected List<String> loadIgnoreList() {
        return BatterySaverContentProvider.getIgnoreList();
    }

    @Override
    protected void addToIgnoreList(String packageName) {
        BatterySaverContentProvider.addIgnoreList(new ArrayList<>(Collections.singletonList(packageName)));
    }

    @Override
    protected void removeFromIgnoreList(String packageName) {
        BatterySaverContentProvider.removeAppFromIgnoreList(packageName);
    }
}
