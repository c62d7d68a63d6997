/*
 * Shows the installed apps in a RecyclerView and lets the user pick the set of apps that belongs
 * to a scene, keeping the picks in the adapter's AppSortGroup packageTimes map. onCreate seeds the
 * picks from an incoming SceneItem and shows them in a placeholder group, then starts
 * SceneAppsLoadTask; its listener swaps in a fully loaded AppSortGroup when loading ends. The
 * launch-source extra decides how the screen exits: from "SceneHome" the Next button opens
 * SceneCreateActivity with a new SceneItem, otherwise back or up returns the edited SceneItem as
 * the activity result. The selected-count label is refreshed after every change.
 */
package com.bridazo.test.module.scenes;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.AutopilotEventTracker;
import com.solvivan.rocket.applock.free.AppLockItem;
import com.solvivan.rocket.applock.free.AppLockListAdapter;
import com.solvivan.rocket.applock.free.AppNameProvider;
import com.solvivan.rocket.applock.free.AppSortGroup;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.ConfigReader;
import com.solvivan.rocket.applock.free.DeviceUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import com.solvivan.rocket.applock.free.InstalledPackageTracker;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ScreenUtils;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.solvivan.rocket.applock.free.ThreadPoolManager;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SceneSelectAppsActivity extends HSAppLockActivityWithLock {
    /**
     * Insertion-ordered picks seeded from the incoming scene; both the placeholder group in
     * onCreate and the loaded group in showApps are built from this map.
     */
    private Map<String, Long> selectedApps = new LinkedHashMap<>();
    private TextView selectedCountView;
    private SceneItem sceneItem;
    private AppLockListAdapter appsAdapter;
    private ProgressBar loadingBar;
    private SceneAppsLoadTask loadTask;
    private String fromWhere;

    /**
     * Appends the count in parentheses to the a0_ string, so a count of 3 shows the text followed
     * by " (3)".
     */
    private void showSelectedCount(int count) {
        String activate = getString(R.string.a0_);
        activate = activate + " (" + count + ")";
        selectedCountView.setText(activate);
    }

    @Override
    public void onBackPressed() {
        // Coming from SceneHome, back only logs analytics; in every other case the edited scene is
        // handed back as the result.
        if (TextUtils.equals(fromWhere, "SceneHome")) {
            AnalyticsTracker.logEvent("Scenes_Add_BackBtn_Clicked");
            AutopilotEventTracker.logTopicEvent("topic-72jvhpiyp", "scenes_add_backbtn_clicked");
        } else {
            // With no incoming scene there is nothing to return, so the activity finishes without
            // a result and skips super.onBackPressed.
            if (sceneItem == null) {
                finish();
                return;
            }
            Intent data = new Intent();
            // Keeps the original name and id but carries the selection currently held by the
            // adapter.
            data.putExtra("INTENT_EXTRA_KEY_SCENE_ITEM", new SceneItem(sceneItem.name, sceneItem.sceneId, appsAdapter.dataSource.packageTimes));
            setResult(RESULT_OK, data);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ce);

        applyToolbarColor();
        loadingBar = findViewById(R.id.ah4);
        Drawable drawable = loadingBar.getIndeterminateDrawable();
        if (drawable != null) {
            // Before Lollipop the spinner is tinted through a DrawableCompat wrapper that is
            // unwrapped again; on Lollipop and later an SRC_IN color filter does the same job.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable, ColorUtils.getColor(this, R.color.fs));
                loadingBar.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
            } else {
                drawable.setColorFilter(ColorUtils.getColor(this, R.color.fs), PorterDuff.Mode.SRC_IN);
            }
        }
        // Stays hidden until the loader's onPreExecute calls showLoading.
        loadingBar.setVisibility(View.INVISIBLE);
        Toolbar toolbar = findViewById(com.facebook.ads.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(null);

        fromWhere = getIntent().getStringExtra("INTENT_EXTRA_KEY_ENTER_SCENE_SELECT_APPS_FROM_WHERE");
        // Without a launch source the screen cannot decide how to exit, so it finishes at once and
        // the return skips the rest of the setup.
        if (TextUtils.isEmpty(fromWhere)) {
            finish();
            return;
        }
        if (TextUtils.equals(fromWhere, "SceneHome")) {
            toolbar.setNavigationIcon(R.drawable.r1);
        } else {
            toolbar.setNavigationIcon(R.drawable.q5);
        }

        TextView nextTv = findViewById(R.id.ah3);
        nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the SceneHome flow acts on Next; in every other flow the button is hidden
                // below.
                if (TextUtils.equals(fromWhere, "SceneHome")) {
                    Intent intent = new Intent(SceneSelectAppsActivity.this, SceneCreateActivity.class);
                    // A new scene gets an empty name and the current time as its id.
                    intent.putExtra("INTENT_EXTRA_KEY_SCENE_ITEM", new SceneItem("", System.currentTimeMillis(), appsAdapter.dataSource.packageTimes));
                    // CLEAR_TOP with SINGLE_TOP reuses an existing SceneCreateActivity on the back
                    // stack and removes the activities above it, rather than stacking a second
                    // copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    AnalyticsTracker.logEvent("Scenes_Add_NextBtn_Clicked");
                    AutopilotEventTracker.logTopicEvent("topic-72jvhpiyp", "scenes_add_nextbtn_clicked");
                    finish();
                }
            }
        });
        nextTv.setTextColor(ColorUtils.getColor(this, R.color.fs));
        if (!TextUtils.equals(fromWhere, "SceneHome")) {
            nextTv.setVisibility(View.GONE);
        } else {
            nextTv.setVisibility(View.VISIBLE);
        }

        // Preselect the apps of the scene passed in
        sceneItem = getIntent().getParcelableExtra("INTENT_EXTRA_KEY_SCENE_ITEM");
        if (sceneItem != null) {
            selectedApps.putAll(sceneItem.apps);
        }
        // Starts with a group that holds only the picks; the app rows arrive later when showApps
        // replaces dataSource.
        appsAdapter = new AppLockListAdapter(this, new AppSortGroup(selectedApps));
        appsAdapter.listener = new AppLockListAdapter.EmptyActionListener() {
            @Override
            public void onAppClicked(AppLockListAdapter.AppViewHolder holder, String pkgName, String title) {
                long now = System.currentTimeMillis();
                // Per-row debounce: a tap within 900 ms of the last accepted tap on the same
                // holder is ignored, so taps at 1000 and 1500 ms count once, while a third tap at
                // 1950 ms is accepted.
                if (now - holder.lastClickTime < 900) {
                    return;
                }
                holder.lastClickTime = now;

                // Toggles the pick: an absent package is added and its row redrawn with false; a
                // present one is removed and redrawn with true.
                if (!appsAdapter.dataSource.packageTimes.containsKey(pkgName)) {

                    appsAdapter.lockPackage(pkgName);
                    appsAdapter.updateAppItem(holder, false);
                } else {
                    appsAdapter.unlockPackage(pkgName);
                    appsAdapter.updateAppItem(holder, true);
                }
                showSelectedCount(appsAdapter.dataSource.packageTimes.size());
            }

            @Override
            public void onLockAppClicked(AppLockListAdapter.LockViewHolder holder, String pkgName, String title) {
                // Shares the debounce and toggle logic of onLockedAppClicked.
                onLockedAppClicked(holder, pkgName, title);
            }

            @Override
            public void onUnlockAppClicked(AppLockListAdapter.LockViewHolder holder, String pkgName, String title) {
                // Same debounce and toggle as onAppClicked, but redraws a LockViewHolder row
                // through updateLockItem.
                long now = System.currentTimeMillis();
                if (now - holder.lastClickTime < 900) {
                    return;
                }
                holder.lastClickTime = now;

                if (!appsAdapter.dataSource.packageTimes.containsKey(pkgName)) {

                    appsAdapter.lockPackage(pkgName);
                    appsAdapter.updateLockItem(holder, false);
                } else {
                    appsAdapter.unlockPackage(pkgName);
                    appsAdapter.updateLockItem(holder, true);
                }
                showSelectedCount(appsAdapter.dataSource.packageTimes.size());
            }

            @Override
            public void onLockedAppClicked(AppLockListAdapter.LockViewHolder holder, String pkgName, String title) {
                long now = System.currentTimeMillis();
                if (now - holder.lastClickTime < 900) {
                    return;
                }
                holder.lastClickTime = now;

                if (!appsAdapter.dataSource.packageTimes.containsKey(pkgName)) {

                    appsAdapter.lockPackage(pkgName);
                    appsAdapter.updateLockItem(holder, false);
                } else {
                    appsAdapter.unlockPackage(pkgName);
                    appsAdapter.updateLockItem(holder, true);
                }
                showSelectedCount(appsAdapter.dataSource.packageTimes.size());
            }

            @Override
            public void onHeaderToggled() {
                AppSortGroup group = appsAdapter.dataSource;
                // Select-all for the primary items: if every one is already picked they are all
                // removed, otherwise only the missing ones are added; with 2 of 3 picked the third
                // is added, and with 3 of 3 all are cleared.
                List<AppLockItem> groupAppItems = new ArrayList<>(group.primaryItems);

                // An empty list leaves this true, so nothing changes but the unlock-all event is
                // still logged.
                boolean shouldUnlock = true;
                for (AppLockItem item : groupAppItems) {
                    if (!appsAdapter.dataSource.packageTimes.containsKey(item.packageName)) {
                        shouldUnlock = false;
                        break;
                    }
                }

                if (shouldUnlock) {
                    for (AppLockItem item : groupAppItems) {
                        appsAdapter.unlockPackage(item.packageName);
                    }
                    AnalyticsTracker.logEventWithPairs("SelectApps_UnlockAll_Btn_Clicked", new String[]{"card name", "general"});
                } else {
                    for (AppLockItem item : groupAppItems) {
                        if (!appsAdapter.dataSource.packageTimes.containsKey(item.packageName)) {
                            appsAdapter.lockPackage(item.packageName);
                        }
                    }
                    AnalyticsTracker.logEventWithPairs("SelectApps_LockAll_Btn_Clicked", new String[]{"card name", "general"});
                }
                // Many rows may have changed at once, so the whole list is redrawn instead of a
                // single holder.
                appsAdapter.notifyDataSetChanged();
                showSelectedCount(appsAdapter.dataSource.packageTimes.size());
            }

            @Override
            public void onLockToggled() {
                // Same select-all rule as onHeaderToggled, applied to adapter.getItems() and
                // logged under the "sensitive" card name.
                List<AppLockItem> groupAppItems = appsAdapter.getItems();

                boolean shouldUnlock = true;
                for (AppLockItem item : groupAppItems) {
                    if (!appsAdapter.dataSource.packageTimes.containsKey(item.packageName)) {
                        shouldUnlock = false;
                        break;
                    }
                }

                if (shouldUnlock) {
                    for (AppLockItem item : groupAppItems) {
                        appsAdapter.unlockPackage(item.packageName);
                    }
                    AnalyticsTracker.logEventWithPairs("SelectApps_UnlockAll_Btn_Clicked", new String[]{"card name", "sensitive"});
                } else {
                    for (AppLockItem item : groupAppItems) {
                        if (!appsAdapter.dataSource.packageTimes.containsKey(item.packageName)) {
                            appsAdapter.lockPackage(item.packageName);
                        }
                    }
                    AnalyticsTracker.logEventWithPairs("SelectApps_LockAll_Btn_Clicked", new String[]{"card name", "sensitive"});
                }
                appsAdapter.notifyDataSetChanged();
                showSelectedCount(appsAdapter.dataSource.packageTimes.size());
            }

            @Override
            public void onSceneClicked() {
                // Same select-all rule over the group's extra items, with no analytics event.
                List<AppLockItem> sensitiveApps;
                if (appsAdapter.dataSource != null) {
                    AppSortGroup group = appsAdapter.dataSource;
                    sensitiveApps = new ArrayList<>(group.extraItems);
                } else {
                    sensitiveApps = new ArrayList<>();
                }

                boolean shouldUnlockAll = true;
                for (AppLockItem appLockItem : sensitiveApps) {
                    if (!appsAdapter.dataSource.packageTimes.containsKey(appLockItem.packageName)) {
                        shouldUnlockAll = false;
                        break;
                    }
                }

                if (shouldUnlockAll) {
                    for (AppLockItem appLockItem : sensitiveApps) {
                        appsAdapter.unlockPackage(appLockItem.packageName);
                    }
                } else {
                    for (AppLockItem appLockItem : sensitiveApps) {
                        if (!appsAdapter.dataSource.packageTimes.containsKey(appLockItem.packageName)) {
                            appsAdapter.lockPackage(appLockItem.packageName);
                        }
                    }
                }
                appsAdapter.notifyDataSetChanged();
                showSelectedCount(appsAdapter.dataSource.packageTimes.size());
            }
        };
        RecyclerView allAppsList = findViewById(R.id.ah5);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        allAppsList.setLayoutManager(layoutManager);
        allAppsList.setHasFixedSize(true);
        allAppsList.setItemViewCacheSize(-1);
        allAppsList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Spacing depends on the row's view type: types 2, 6 and 9 get 14 dp above and 16
                // dp below, types 3, 4, 5, 7 and 8 get 2 dp below, and any other type gets no
                // offset.
                int viewType = appsAdapter.getItemViewType(parent.getChildLayoutPosition(view));
                switch (viewType) {

                    // section headers
                    case 2:
                    case 6:
                    case 9:
                        outRect.top = ScreenUtils.dpToPx(14);
                        outRect.bottom = ScreenUtils.dpToPx(16);
                        break;

                    case 3:
                    case 4:
                    case 5:
                    case 7:
                    case 8:
                        outRect.bottom = ScreenUtils.dpToPx(2);
                        break;
                }
            }
        });
        allAppsList.setAdapter(appsAdapter);
        selectedCountView = findViewById(R.id.ah6);
        // The first count shows the picks taken from the incoming scene, before any apps have
        // loaded.
        showSelectedCount(appsAdapter.dataSource.packageTimes.size());
        StatusBarTinter.tint(this, ColorUtils.getColor(this, R.color.mf));
        loadTask = new SceneAppsLoadTask(this);
        SceneAppsLoadTask.AppsLoadListener loadListener = new SceneAppsLoadTask.AppsLoadListener() {
            @Override
            public void showLoading() {
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void showApps(List<AppLockItem> items) {
                // Builds a fresh group from the picks and the loaded rows, then replaces the
                // placeholder.
                AppSortGroup sortGroup = new AppSortGroup(selectedApps, items, true);
                appsAdapter.dataSource = sortGroup;
                if (TextUtils.equals(fromWhere, "SceneHome")) {
                    // Only the SceneHome flow turns on lockEnabled.
                    appsAdapter.lockEnabled = true;
                }
                appsAdapter.notifyDataSetChanged();
                loadingBar.setVisibility(View.GONE);
            }
        };
        if (loadTask.activityRef.get() != null) {
            // The listener has to be attached before execution starts, because onPreExecute calls
            // showLoading as soon as the task runs.
            loadTask.listener = loadListener;
        }
        // Runs on the executor of the shared ThreadPoolManager rather than AsyncTask's default.
        loadTask.executeOnExecutor(ThreadPoolManager.getInstance().executor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            // cancel(false) does not interrupt doInBackground; a cancelled task gets onCancelled
            // instead of onPostExecute, so its result never reaches the destroyed screen.
            loadTask.cancel(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fromWhere = getIntent().getStringExtra("INTENT_EXTRA_KEY_ENTER_SCENE_SELECT_APPS_FROM_WHERE");
        // A reused instance gets the same launch checks as onCreate: a missing source or scene
        // finishes it.
        if (TextUtils.isEmpty(fromWhere)) {
            finish();
        } else {
            sceneItem = getIntent().getParcelableExtra("INTENT_EXTRA_KEY_SCENE_ITEM");
            if (sceneItem == null) {
                finish();
                return;
            }
            AppSortGroup dataSource = appsAdapter.dataSource;
            // Clearing first replaces the selection outright, so apps missing from the new scene
            // are dropped instead of merged in.
            dataSource.packageTimes.clear();
            dataSource.packageTimes.putAll(sceneItem.apps);
            appsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (TextUtils.equals(fromWhere, "SceneHome")) {
                    AnalyticsTracker.logEvent("Scenes_Add_BackBtn_Clicked");
                    AutopilotEventTracker.logTopicEvent("topic-72jvhpiyp", "scenes_add_backbtn_clicked");
                } else {
                    // Up navigation re-reads the scene and returns the current selection only when
                    // a scene was passed in; the activity finishes either way.
                    sceneItem = getIntent().getParcelableExtra("INTENT_EXTRA_KEY_SCENE_ITEM");

                    if (sceneItem != null) {
                        Intent data = new Intent();
                        data.putExtra("INTENT_EXTRA_KEY_SCENE_ITEM", new SceneItem(sceneItem.name, sceneItem.sceneId, appsAdapter.dataSource.packageTimes));
                        setResult(RESULT_OK, data);
                    }
                }
                finish();
                break;
        }
        // Returns the parent's answer even after handling home.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the flat list of section headers and app rows off the main thread, holding the
     * activity only through a weak reference so the activity can still be collected.
     */
    static final class SceneAppsLoadTask extends AsyncTask<Void, Void, List<AppLockItem>> {

        WeakReference<SceneSelectAppsActivity> activityRef;
        AppsLoadListener listener;
        SceneAppsLoadTask(SceneSelectAppsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected final List<AppLockItem> doInBackground(Void[] params) {
            SceneSelectAppsActivity activity = activityRef.get();
            if (activity == null) {
                // If the activity is gone, it returns an empty list instead of reading strings
                // from a dead context.
                return new ArrayList<>();
            }

            // Two sources: the known installed packages for the main section, and the new packages
            // for the last section.
            List<String> allInstalledPackages = InstalledPackageTracker.getInstance().getKnownInstalledPackages();
            List<String> tempInstalled = InstalledPackageTracker.getInstance().getNewPackages();

            List<AppLockItem> items = new ArrayList<>();

            // The system group gets a type 9 header only when both system UI and the package
            // installer are present (rows typed 8 and 7); when only one is present it is a single
            // row, type 4 or 5, with no header.
            if (DeviceUtils.isSystemUiAvailable() && DeviceUtils.isPackageInstallerAvailable()) {
                // header
                items.add(new AppLockItem(9));
                items.add(new AppLockItem("com.android.packageinstaller", activity.getString(R.string.cl), 25, 8));
                items.add(new AppLockItem("com.android.systemui", activity.getString(R.string.a3y), 24, 7));
            } else if (DeviceUtils.isSystemUiAvailable()) {
                items.add(new AppLockItem("com.android.systemui", activity.getString(R.string.a3y), 24, 4));
            } else if (DeviceUtils.isPackageInstallerAvailable()) {
                items.add(new AppLockItem("com.android.packageinstaller", activity.getString(R.string.cl), 25, 5));
            }

            // header
            items.add(new AppLockItem(6));

            // Each installed package gets its DescriptionType from its config map, with 0 as the
            // default, and a type 3 row.
            if (allInstalledPackages.size() > 0) {
                Map<String, Map<String, String>> configs = InstalledPackageTracker.getInstance().getPackageInfos();
                for (String pkgName : allInstalledPackages) {
                    int descriptionType = ConfigReader.read(configs.get(pkgName), 0, new String[]{"DescriptionType"});
                    items.add(new AppLockItem(pkgName, AppNameProvider.AppInfoProvider.getInstance().getAppName(pkgName), descriptionType, 3));
                }
            }

            // The new-apps header and rows are added only when there are installed packages, so
            // new packages alone produce no section.
            if (allInstalledPackages.size() > 0) {
                // header
                items.add(new AppLockItem(2));

                for (String pkgName : tempInstalled) {
                    items.add(new AppLockItem(pkgName, AppNameProvider.AppInfoProvider.getInstance().getAppName(pkgName), 1));
                }
            }

            return items;
        }

        @Override
        protected final void onPostExecute(List<AppLockItem> items) {
            // Drops the result if the task was cancelled or the activity was collected in the
            // meantime.
            if (isCancelled() || activityRef.get() == null) {
                return;
            }
            if (listener != null) {
                listener.showApps(items);
            }
        }

        @Override
        protected final void onPreExecute() {
            // Runs on the main thread before doInBackground, so the spinner appears before loading
            // begins.
            if (activityRef.get() == null) {
                return;
            }
            if (listener != null) {
                listener.showLoading();
            }
        }

        /**
         * Callbacks on the main thread: showLoading before the work starts and showApps with the
         * finished list.
         */
        interface AppsLoadListener {
            void showLoading();
            void showApps(List<AppLockItem> items);
        }

    }

}
