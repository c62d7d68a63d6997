/*
 * Shows a guide screen that lists apps below a header, preselects suggested apps, and on a tap of
 * the lock button stores the chosen packages in AppLockSession before opening
 * GuidePasswordSetActivity, sometimes through a fingerprint dialog first. onCreate builds the
 * views and starts LoadTask on the shared thread pool. doInBackground builds ranked suggestion and
 * label-sorted normal AppInfo lists into a Bundle, and onPostExecute sorts them, fills AppAdapter
 * and picks the first selection. AppAdapter then toggles selection on item taps, updating the lock
 * button and, through refreshRippleColor, the header, root and status bar colour. The background
 * task writes suggestPackageSet, installedSuggestSet, deviceSuggestCount and appLabels, which the
 * adapter and click handlers read afterwards.
 */
package com.bridazo.test.module.appprotect.guide;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.RemoteConfig;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.solvivan.rocket.applock.free.ConfigReader;
import com.solvivan.rocket.applock.free.ThreadPoolManager;
import com.solvivan.rocket.applock.free.ImageLoader;
import com.solvivan.rocket.applock.free.DeviceUtils;
import com.solvivan.rocket.applock.free.FingerprintUtils;
import com.solvivan.rocket.applock.free.AppLockSession;
import com.solvivan.rocket.applock.free.AppNameProvider;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.LanguageUtils;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;
import com.bridazo.test.module.appprotect.guide.view.RippleCircleView;
import com.bridazo.test.view.FlashButton;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fields below are set partly on the main thread in onCreate and partly by
 * LoadTask.doInBackground, so values read before onPostExecute runs may still be empty or zero.
 */
public class GuideAppProtectedActivity extends HSAppLockActivityWithLock {

    /**
     * Filled in doInBackground with every package key from DeviceUtils.getInstalledAppList, and
     * read only by the lock click handler to count how many selected packages are in it.
     */
    private Set<String> suggestPackageSet = new HashSet<>();
    /**
     * Packages from the installed list that also have an entry in appLabels; refreshRippleColor
     * counts only selected packages that are in this set.
     */
    private Set<String> installedSuggestSet = new HashSet<>();
    private RelativeLayout rootLayout;
    private ProgressBar progressBar;
    private FlashButton lockButton;
    private AppAdapter adapter;
    private List<String> suggestPackages;
    /**
     * Highest rank that installed-list packages may get in doInBackground; it is set in onCreate
     * before LoadTask starts, which the task relies on.
     */
    private int suggestLimit;
    /**
     * True for 3000 ms after a first back press; a second press inside that window finishes the
     * activity.
     */
    private boolean exitPending = false;
    private Handler handler = new Handler();
    /**
     * Package-to-label map that doInBackground replaces with the map from AppNameProvider; the
     * adapter takes row titles from it, so a package with no entry gets a null title.
     */
    private Map<String, String> appLabels = new ConcurrentHashMap<>();
    /**
     * Count of installed-list packages that have a label, incremented once per match in
     * doInBackground and starting at 0; the adapter and ripple logic use it as a selection
     * threshold.
     */
    private int deviceSuggestCount;

    /**
     * Kept so onDestroy can cancel a load that has not finished.
     */
    private LoadTask loadTask;

    /**
     * Sorts normal apps by display name, ignoring case, with null entries and null labels first;
     * for example "alpha" against "Beta" gives -1, so alpha is listed first.
     */
    private Comparator<AppInfo> labelComparator = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo o1, AppInfo o2) {
            if (o1 == null && o2 == null) {
                return 0;
            }
            if (o1 == null) {
                return -1;
            }
            if (o2 == null) {
                return 1;
            }
            String label1 = AppNameProvider.Holder.getInstance().getAppName(o1.packageName);
            String label2 = AppNameProvider.Holder.getInstance().getAppName(o2.packageName);
            if (label1 == null && label2 == null) {
                return 0;
            }
            if (label1 == null) {
                return -1;
            }
            if (label2 == null) {
                return 1;
            }
            // compareToIgnoreCase can return any int, so the result is clamped to -1, 0 or 1.
            int result = label1.compareToIgnoreCase(label2);
            return result < 0 ? -1 : (result > 0 ? 1 : 0);
        }
    };

    /**
     * Sorts suggestions by ascending rank, with null entries and null package names first;
     * descriptionType plays no part, so rank 2 comes before rank 5 whatever its summary.
     */
    private Comparator<AppInfo> priorityComparator = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo o1, AppInfo o2) {
            if (o1 == null && o2 == null) {
                return 0;
            }
            if (o1 == null) {
                return -1;
            }
            if (o2 == null) {
                return 1;
            }
            if (o1.packageName == null && o2.packageName == null) {
                return 0;
            }
            if (o1.packageName == null) {
                return -1;
            }
            if (o2.packageName == null) {
                return 1;
            }
            // Equal ranks compare as 0, and Collections.sort is stable, so such entries keep the
            // order in which doInBackground added them.
            if (o1.rank == o2.rank) {
                return 0;
            }
            if (o1.rank < o2.rank) {
                return -1;
            } else {
                return 1;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.b6);

        rootLayout = (RelativeLayout) findViewById(R.id.ao1);
        progressBar = (ProgressBar) findViewById(R.id.vs);
        // The indeterminate spinner is tinted with DrawableCompat before Lollipop and with an
        // SRC_IN colour filter from Lollipop on; it stays hidden until LoadTask.onPreExecute shows
        // it.
        Drawable iconDrawable = progressBar.getIndeterminateDrawable();
        if (iconDrawable != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Drawable wrapDrawable = DrawableCompat.wrap(iconDrawable);
                DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(this, R.color.fs));
                progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
            } else {
                iconDrawable.setColorFilter(ContextCompat.getColor(this, R.color.fs), PorterDuff.Mode.SRC_IN);
            }
        }
        progressBar.setVisibility(View.INVISIBLE);

        // The adapter must exist before LoadTask starts, because onPostExecute writes straight
        // into adapter.items.
        adapter = new AppAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.vt);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        lockButton = (FlashButton) findViewById(R.id.vq);
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing with an empty selection; the button is also made non-clickable in
                // that state, so this guards against a stray click.
                if (adapter.getSelectedCount() == 0) {
                    return;
                }
                // getSelectedPackages returns a copy, so adding the package installer here changes
                // neither the adapter's selection nor the count read again below.
                Set<String> selectedPackages = adapter.getSelectedPackages();
                if (DeviceUtils.needsPackageInstaller()) {
                    selectedPackages.add("com.android.packageinstaller");
                }
                // The session's set is cleared and replaced rather than merged; onPostExecute
                // reads it back and, when it is not empty, restores it as the selection instead of
                // the suggestions.
                AppLockSession session = AppLockSession.getInstance();
                session.selectedPackages.clear();
                session.selectedPackages.addAll(selectedPackages);
                AnalyticsTracker.logEventWithPairs("Started_Check_GoogleAccount", new String[]{"type", DeviceUtils.getGoogleAccount() == null ? "NoGoogleAccount" : "WithGoogleAccount"});
                final Intent intent = new Intent(GuideAppProtectedActivity.this, GuidePasswordSetActivity.class);

                // Each extra is passed on to the next screen once and then removed from this
                // activity's intent, so a later click does not pass it again and later reads get
                // null.
                String idFromThemeApp = getIntent().getStringExtra("INTENT_EXTRA_PACKAGE_NAME_FROM_THEME_APP");
                if (!TextUtils.isEmpty(idFromThemeApp)) {
                    intent.putExtra("INTENT_EXTRA_PACKAGE_NAME_FROM_THEME_APP", idFromThemeApp);
                    getIntent().removeExtra("INTENT_EXTRA_PACKAGE_NAME_FROM_THEME_APP");
                }

                String entrance = getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE");
                if (!TextUtils.isEmpty(entrance)) {
                    intent.putExtra("INTENT_EXTRA_ENTRANCE", entrance);
                    getIntent().removeExtra("INTENT_EXTRA_ENTRANCE");
                }

                // The remote flag defaults to false; the dialog appears only when it is on and a
                // fingerprint is usable. Both dialog buttons open the next screen and finish this
                // one, but only the agree button adds the fingerprint extra.
                boolean isShowGuide = RemoteConfig.getBoolean(false, new String[]{"Application", "Modules", "AppLock", "FingerPrint", "GuideAlert", "IfShow"});
                if (isShowGuide && FingerprintUtils.isFingerprintUsable()) {
                    View view = View.inflate(GuideAppProtectedActivity.this, R.layout.g8, null);
                    view.findViewById(R.id.gt).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppLockProvider.setWhetherUserAgreeUseFingerprint(false);
                            GuideAppProtectedActivity.this.startActivity(intent);
                            GuideAppProtectedActivity.this.finish();
                        }
                    });
                    view.findViewById(R.id.a71).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppLockProvider.setWhetherUserAgreeUseFingerprint(true);
                            intent.putExtra("INTENT_EXTRA_WHETHER_USE_FINGERPRINT", true);
                            GuideAppProtectedActivity.this.startActivity(intent);
                            GuideAppProtectedActivity.this.finish();
                            AnalyticsTracker.logEvent("AppLock_FingerPrint_GuideAlert_Clicked");
                            AnalyticsTracker.logFirebaseEventWithParams("Guide", "AppLock_FingerPrint_GuideAlert_Clicked", "");
                        }
                    });

                    showDialog(new AlertDialog.Builder(GuideAppProtectedActivity.this).setView(view).create());
                    AnalyticsTracker.logEvent("AppLock_FingerPrint_GuideAlert_Viewed");
                    AnalyticsTracker.logFirebaseEventWithParams("Guide", "AppLock_FingerPrint_GuideAlert_Viewed", "");
                } else {
                    startActivity(intent);
                    finish();
                }

                // Runs after navigation has started. For example, with 4 packages selected, 3 of
                // them in suggestPackageSet and deviceSuggestCount 6, this logs 4, 3 and "0.5";
                // when deviceSuggestCount is 0 the double division gives NaN or Infinity rather
                // than throwing.
                Set<String> finalSelectedPackages = adapter.getSelectedPackages();
                int selectedInSuggestCount = 0;
                for (String s : finalSelectedPackages) {
                    if (suggestPackageSet.contains(s)) {
                        selectedInSuggestCount++;
                    }
                }
                AnalyticsTracker.logEventWithPairs("AppLock_PageGuide_BtnLock_Clicked",
                        new String[]{"LockSuccessfullyAmount", String.valueOf(finalSelectedPackages.size()),
                                "Locked_InSuggest_Amount", String.valueOf(selectedInSuggestCount),
                                "SpecialRatio", String.valueOf(1.0d * selectedInSuggestCount / deviceSuggestCount)});
            }
        });
        lockButton.setRepeatCount(5);

        // The same language and remote-flag test picks the button text here, in onPostExecute and
        // in each item click; at this point the first branch formats 0 and the second formats the
        // still-empty selection count.
        if (TextUtils.equals(LanguageUtils.getSavedLanguage(), "en")
                && RemoteConfig.getBoolean(false, new String[]{"Application", "Modules", "AppLock", "GuideNewBtnName"})) {
            lockButton.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.nf), 0));
        } else {
            lockButton.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.ng), adapter.getSelectedCount()));
        }

        // The button stays disabled until onPostExecute or a tap finds at least one selected
        // package.
        lockButton.setClickable(false);
        lockButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.m9));

        // May be null; LoadTask tolerates null and removes entries from this same list in place.
        suggestPackages = getIntent().getStringArrayListExtra("INTENT_EXTRA_SUGGEST_LOCK_APP_LIST");
        suggestLimit = DeviceUtils.getSuggestLimit();
        loadTask = new LoadTask(this);
        // Runs on the executor from ThreadPoolManager instead of AsyncTask's default serial one.
        loadTask.executeOnExecutor(ThreadPoolManager.getInstance().executor);
        PrefsStore.getPrefs(this, "optimizer_app_lock_ui").setBoolean("PREF_KEY_APP_LOCK_GUIDE_HAVE_VIEWED", true);
        StatusBarTinter.setStatusBarColor(this, ContextCompat.getColor(this, R.color.fs));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(false) does not interrupt doInBackground; once cancelled, AsyncTask skips
        // onPostExecute, which also checks isCancelled.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: the first press shows a toast and arms exitPending for
        // 3000 ms, and a second press in that window calls finish, so super never handles back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitPending) {
                finish();
            } else {
                exitPending = true;
                Toast.makeText(getApplicationContext(), R.string.a4m, Toast.LENGTH_SHORT).show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 3000);
                AnalyticsTracker.logEvent("Toast_TapAgainExit_Viewed");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Replacing the intent makes later getIntent calls in the click handler and
            // onPostExecute read the new extras; a null intent keeps the old one.
            setIntent(intent);
        }
    }

    /**
     * Holds the activity weakly so a pending load does not keep a destroyed activity alive; it
     * returns a Bundle with the suggestion set, the suggestion list and the normal list under
     * three keys.
     */
    static final class LoadTask extends AsyncTask<Void, Void, Bundle> {

        private WeakReference<GuideAppProtectedActivity> activityRef;

        LoadTask(GuideAppProtectedActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Bundle doInBackground(Void... voids) {
            GuideAppProtectedActivity activity = activityRef.get();
            Bundle bundle = new Bundle();
            // With the activity gone an empty Bundle is returned, and onPostExecute then stops at
            // its own null check.
            if (activity == null) {
                return bundle;
            }
            activity.appLabels.clear();
            activity.appLabels = AppNameProvider.Holder.getInstance().getAppLabelMap();
            List<Map<String, String>> installedAppList = DeviceUtils.getInstalledAppList();
            // LinkedHashMap keeps the installed list's order, and that order decides which
            // packages get the low ranks; a repeated package name keeps its first position but
            // holds the later map.
            Map<String, Map<String, String>> installedAppMap = new LinkedHashMap<>();
            for (Map<String, String> app : installedAppList) {
                String packageName = ConfigReader.getString(app, "", new String[]{"PackageName"});
                installedAppMap.put(packageName, app);
            }
            activity.suggestPackageSet.addAll(installedAppMap.keySet());
            Set<String> suggestSet = new HashSet<>();
            List<AppInfo> suggestList = new ArrayList<>();
            // Ranked from 1
            int rank = 1;
            Set<String> allSuggest = installedAppMap.keySet();
            // Every labelled installed package is counted, but only the first suggestLimit of them
            // are suggested; for example, with a limit of 3 and five labelled packages, ranks 1 to
            // 3 are given and deviceSuggestCount ends at 5.
            for (String app : allSuggest) {
                if (activity.appLabels.containsKey(app)) {
                    activity.installedSuggestSet.add(app);
                    activity.deviceSuggestCount++;
                    if (rank <= activity.suggestLimit) {
                        suggestSet.add(app);
                        suggestList.add(new AppInfo(app, ConfigReader.getInt(installedAppMap.get(app), 0, new String[]{"DescriptionType"}), rank));
                        // rank only moves when a suggestion is added, so it always holds the next
                        // free rank for the intent's suggestions below.
                        rank++;
                    }
                }
            }
            // Suggestions passed in the intent come after the installed ones, continuing the rank
            // numbers; any that are already suggested are removed first so they are not listed
            // twice.
            if (activity.suggestPackages != null && activity.suggestPackages.size() > 0) {
                // Drop suggestions that are already in the suggest set to avoid duplicates
                Iterator<String> iterator = activity.suggestPackages.iterator();
                while (iterator.hasNext()) {
                    String appPkg = iterator.next();
                    if (suggestSet.contains(appPkg)) {
                        iterator.remove();
                    }
                }
                if (activity.suggestPackages.size() > 0) {
                    // For example, with ranks 1 to 3 used and an intent list of A and B, A gets
                    // rank 4 and B rank 5; a package missing from the installed map gets
                    // descriptionType -1 and so no summary line.
                    for (String app : activity.suggestPackages) {
                        suggestSet.add(app);
                        if (installedAppMap.containsKey(app)) {
                            Map<String, String> installedAppInfo = installedAppMap.get(app);
                            suggestList.add(new AppInfo(app, ConfigReader.getInt(installedAppInfo, 0, new String[]{"DescriptionType"}), rank));
                            rank++;
                        } else {
                            suggestList.add(new AppInfo(app, -1, rank));
                            rank++;
                        }
                    }
                }
            }

            // Every labelled package not suggested joins the normal list with no summary and rank
            // Integer.MAX_VALUE; the rank has no effect here because this list is sorted by label.
            List<AppInfo> appList = new ArrayList<>();
            for (String packageName : activity.appLabels.keySet()) {
                if (!suggestSet.contains(packageName)) {
                    appList.add(new AppInfo(packageName, -1, Integer.MAX_VALUE));
                }
            }
            // Drops this app's own package from the normal list; the map keys are unique, so
            // stopping at the first match removes all occurrences.
            Iterator<AppInfo> iterator = appList.iterator();
            while (iterator.hasNext()) {
                String app = iterator.next().packageName;
                if (TextUtils.equals(app, activity.getPackageName())) {
                    iterator.remove();
                    break;
                }
            }
            bundle.putSerializable("EXTRA_SUGGEST_PACKAGE_NAME_SET", (Serializable) suggestSet);
            bundle.putSerializable("EXTRA_SUGGEST_LOCK_APP_INFO_LIST", (Serializable) suggestList);
            bundle.putSerializable("EXTRA_NORMAL_APP_INFO_LIST", (Serializable) appList);
            return bundle;
        }

        @Override
        protected void onPostExecute(Bundle result) {
            if (isCancelled()) {
                return;
            }
            GuideAppProtectedActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // The spinner is hidden before the null-list check, so it does not stay visible when
            // the result is empty.
            activity.progressBar.setVisibility(View.INVISIBLE);
            List<AppInfo> suggestAppList = (List<AppInfo>) result.getSerializable("EXTRA_SUGGEST_LOCK_APP_INFO_LIST");
            List<AppInfo> normalAppList = (List<AppInfo>) result.getSerializable("EXTRA_NORMAL_APP_INFO_LIST");
            if (suggestAppList == null || normalAppList == null) {
                return;
            }
            // Suggestions are ordered by rank and normal apps by label, then joined with
            // suggestions first; adapter position p shows appList entry p - 1 because of the
            // header.
            Collections.sort(suggestAppList, activity.priorityComparator);
            Collections.sort(normalAppList, activity.labelComparator);

            List<AppInfo> appList = new ArrayList<>();
            appList.addAll(suggestAppList);
            appList.addAll(normalAppList);
            activity.adapter.items.clear();
            activity.adapter.items.addAll(appList);
            // The first selection is the whole suggestion set unless AppLockSession already holds
            // packages, for example from an earlier tap of the lock button.
            if (AppLockSession.getInstance().getSelectedPackages().size() == 0) {
                activity.adapter.setSelectedPackages((Set<String>) result.getSerializable("EXTRA_SUGGEST_PACKAGE_NAME_SET"));
            } else {
                activity.adapter.setSelectedPackages(AppLockSession.getInstance().getSelectedPackages());
            }
            activity.adapter.notifyDataSetChanged();
            // Repeats the button enable, background and flash logic of the item click handler so
            // the starting state matches the selection.
            if (activity.adapter.getSelectedCount() == 0) {
                activity.lockButton.setClickable(false);
                activity.lockButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.m9));
                activity.lockButton.flashing = false;
            } else {
                activity.lockButton.setClickable(true);
                activity.lockButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.l9));
                activity.lockButton.startFlash();
            }
            if (TextUtils.equals(LanguageUtils.getSavedLanguage(), "en")
                    && RemoteConfig.getBoolean(false, new String[]{"Application", "Modules", "AppLock", "GuideNewBtnName"})) {
                activity.lockButton.setText(String.format(Locale.ENGLISH, activity.getResources().getString(R.string.nf), activity.adapter.getSelectedCount()));
            } else {
                activity.lockButton.setText(String.format(Locale.ENGLISH, activity.getResources().getString(R.string.ng), activity.adapter.getSelectedCount()));
            }

            if (activity.getIntent() != null) {
                // The entrance extra may be null if the lock button already removed it from the
                // intent.
                AnalyticsTracker.logEventWithPairs("AppLock_PageGuide_Viewed", new String[]{"Entrance", activity.getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE"),
                        "AppNumber", String.valueOf(suggestAppList.size()), "Device_InSuggest_Amount", String.valueOf(activity.deviceSuggestCount)});
                AnalyticsTracker.logFirebaseEventWithParams("Guide", "AppLock_PageGuide_Viewed", "", "AppLock_PageGuide_Viewed_AppNumber", String.valueOf(suggestAppList.size()),
                        "AppLock_Guide_InSuggest_Amount", String.valueOf(activity.deviceSuggestCount));
            } else {
                AnalyticsTracker.logEventWithPairs("AppLock_PageGuide_Viewed", new String[]{"Entrance", "Error",
                        "AppNumber", String.valueOf(suggestAppList.size()), "Device_InSuggest_Amount", String.valueOf(activity.deviceSuggestCount)});
            }
        }

        @Override
        protected void onPreExecute() {
            if (activityRef.get() != null) {
                activityRef.get().progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Plain holder: descriptionType chooses the summary string in onBindViewHolder, with -1
     * meaning none, and rank is the sort key for suggestions.
     */
    static final class AppInfo {
        String packageName;
        int descriptionType;
        int rank;

        AppInfo(String packageName, int descriptionType, int rank) {
            this.packageName = packageName;
            this.descriptionType = descriptionType;
            this.rank = rank;

        }
    }

    /**
     * Position 0 is always the header and item i is shown at position i + 1; selectedPackages is
     * changed directly by item taps and replaced by setSelectedPackages.
     */
    final class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private HeaderHolder headerHolder;
        Set<String> selectedPackages = new HashSet<>();
        List<AppInfo> items = new ArrayList<>();

        final Set<String> getSelectedPackages() {
            // Returns a copy so callers can add to it without changing what the adapter shows.
            return new HashSet<>(selectedPackages);
        }

        final void setSelectedPackages(Set<String> selected) {
            selectedPackages.clear();
            // Replaces the selection instead of merging; a null argument would make addAll throw a
            // NullPointerException.
            selectedPackages.addAll(selected);
        }

        final int getSelectedCount() {
            return selectedPackages.size();
        }


        @Override
        public final int getItemCount() {
            // One extra slot for the header, so an empty list still shows the header.
            return items.size() + 1;
        }

        @Override
        public final int getItemViewType(int position) {
            // View type 1 is the header and 0 an app row; onCreateViewHolder uses the same values.
            if (position == 0) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderHolder) {
                // do nothing
            } else if (holder instanceof ItemHolder) {
                final ItemHolder itemHolder = (ItemHolder) holder;
                // Subtracts one to skip the header slot.
                final AppInfo element = items.get(position - 1);
                itemHolder.titleView.setText(appLabels.get(element.packageName));
                ImageLoader.with(GuideAppProtectedActivity.this).load(element.packageName).into(itemHolder.iconView);
                String description;
                // Maps descriptionType to a summary string: -1 gives an empty string and hides the
                // summary, and any value not listed falls back to the same string as 0 and 10.
                switch (element.descriptionType) {
                    case -1:
                        description = "";
                        break;
                    case 0:
                        description = getString(R.string.a3h);
                        break;
                    case 1:
                        description = getString(R.string.a3q);
                        break;
                    case 2:
                        description = getString(R.string.a3m);
                        break;
                    case 3:
                        description = getString(R.string.a3u);
                        break;
                    case 4:
                        description = getString(R.string.a3r);
                        break;
                    case 10:
                        description = getString(R.string.a3h);
                        break;
                    case 11:
                        description = getString(R.string.ym);
                        break;
                    case 12:
                        description = getString(R.string.yp);
                        break;
                    case 13:
                        description = getString(R.string.yh);
                        break;
                    case 14:
                        description = getString(R.string.ys);
                        break;
                    case 15:
                        description = getString(R.string.yi);
                        break;
                    case 16:
                        description = getString(R.string.yl);
                        break;
                    case 17:
                        description = getString(R.string.yq);
                        break;
                    case 18:
                        description = getString(R.string.yo);
                        break;
                    case 19:
                        description = getString(R.string.yr);
                        break;
                    case 20:
                        description = getString(R.string.yk);
                        break;
                    case 21:
                        description = getString(R.string.yt);
                        break;
                    case 22:
                        description = getString(R.string.yj);
                        break;
                    case 23:
                        description = getString(R.string.yn);
                        break;
                    default:
                        description = getString(R.string.a3h);
                        break;
                }
                if (TextUtils.isEmpty(description)) {
                    itemHolder.summaryView.setText("");
                    itemHolder.summaryView.setVisibility(View.GONE);
                } else {
                    itemHolder.summaryView.setText(description);
                    itemHolder.summaryView.setVisibility(View.VISIBLE);
                }
                // The check icon is chosen from selectedPackages on every bind, so a recycled row
                // shows the state of the package it now holds.
                itemHolder.checkView.setImageDrawable(selectedPackages.contains(element.packageName)
                        ? getResources().getDrawable(R.drawable.uv) : getResources().getDrawable(R.drawable.xr));
                // A new listener is set on each bind, capturing this row's element, so a recycled
                // holder toggles the right package.
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedPackages.contains(element.packageName)) {
                            ((ItemHolder) holder).checkView.setImageDrawable(getResources().getDrawable(R.drawable.xr));
                            selectedPackages.remove(element.packageName);
                            // refreshRippleColor runs only when a removal crosses a threshold: the
                            // count drops to deviceSuggestCount - 1, to 5 or to 0. For example,
                            // going from 6 selected to 5 triggers a recolour.
                            if (selectedPackages.size() == deviceSuggestCount - 1 || selectedPackages.size() == 5 || selectedPackages.size() == 0) {
                                refreshRippleColor();
                            }
                            AnalyticsTracker.logEvent("AppLock_PageGuide_BtnUnlock_Clicked");
                            AnalyticsTracker.logFirebaseEventWithParams("Guide", "AppLock_PageGuide_BtnUnlock_Clicked", "");
                        } else {
                            ((ItemHolder) holder).checkView.setImageDrawable(getResources().getDrawable(R.drawable.uv));
                            selectedPackages.add(element.packageName);
                            // When adding, the matching thresholds are reaching
                            // deviceSuggestCount, 6 or 1, so the colour changes only at band
                            // edges.
                            if (selectedPackages.size() == deviceSuggestCount || selectedPackages.size() == 6 || selectedPackages.size() == 1) {
                                refreshRippleColor();
                            }
                        }
                        // Keeps the button enabled, flashing and labelled with the count only
                        // while something is selected.
                        if (adapter.getSelectedCount() == 0) {
                            lockButton.setClickable(false);
                            lockButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.m9));
                            lockButton.flashing = false;
                        } else {
                            lockButton.setClickable(true);
                            lockButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.l9));
                            lockButton.startFlash();
                        }
                        if (TextUtils.equals(LanguageUtils.getSavedLanguage(), "en")
                                && RemoteConfig.getBoolean(false, new String[]{"Application", "Modules", "AppLock", "GuideNewBtnName"})) {
                            lockButton.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.nf), adapter.getSelectedCount()));
                        } else {
                            lockButton.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.ng), adapter.getSelectedCount()));
                        }
                    }
                });
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // The latest header holder is stored so refreshRippleColor can recolour it; before one
            // exists, refreshRippleColor does nothing.
            if (viewType == 1) {
                headerHolder = new HeaderHolder(View.inflate(GuideAppProtectedActivity.this, R.layout.hm, null));
                return headerHolder;
            } else {
                View itemView = View.inflate(GuideAppProtectedActivity.this, R.layout.hw, null);
                return new ItemHolder(itemView);
            }
        }

        @Override
        public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            if (holder instanceof HeaderHolder) {
                RippleCircleView rippleView = ((HeaderHolder) holder).rippleView;
                if (getSelectedCount() == 0) {
                    rippleView.startRipple(2000L);
                } else if (getSelectedCount() == deviceSuggestCount || getSelectedCount() > 5) {
                    rippleView.startRipple(5000L);
                } else {
                    rippleView.startRipple(4000L);
                }
            }
        }

        /**
         * Holds the header's root layout, whose colour refreshRippleColor sets, and the ripple
         * view it restarts.
         */
        final class HeaderHolder extends RecyclerView.ViewHolder {

            RelativeLayout rootLayout;
            RippleCircleView rippleView;

            HeaderHolder(View view) {
                super(view);
                rootLayout = (RelativeLayout) view.findViewById(R.id.adz);
                rippleView = (RippleCircleView) view.findViewById(R.id.vl);
            }
        }

        /**
         * Caches the four child views of an app row so binding does not look them up again.
         */
        final class ItemHolder extends RecyclerView.ViewHolder {
            AppCompatImageView iconView;
            TextView titleView;
            TextView summaryView;
            AppCompatImageView checkView;

            ItemHolder(View itemView) {
                super(itemView);
                iconView = (AppCompatImageView) itemView.findViewById(R.id.vn);
                titleView = (TextView) itemView.findViewById(R.id.vo);
                summaryView = (TextView) itemView.findViewById(R.id.vm);
                checkView = (AppCompatImageView) itemView.findViewById(R.id.vp);
            }
        }

        /**
         * Picks one colour and ripple duration from the number of selected packages in
         * installedSuggestSet, then applies the colour to the header, the activity root and the
         * status bar. For example, with deviceSuggestCount 8, 3 such packages give the middle
         * colour at 4000 ms and 6 give the first colour at 5000 ms.
         */
        final void refreshRippleColor() {
            if (headerHolder != null) {
                int selectedInstalledCount = 0;
                for (String pkg : selectedPackages) {
                    if (installedSuggestSet.contains(pkg)) {
                        selectedInstalledCount += 1;
                    }
                }
                int color;
                long rippleDuration;
                // This test comes before the zero test, so with deviceSuggestCount 0 and nothing
                // selected, 0 == 0 picks the first colour and 5000 ms, not the zero branch.
                if (selectedInstalledCount == deviceSuggestCount || selectedInstalledCount > 5) {
                    color = ContextCompat.getColor(GuideAppProtectedActivity.this, R.color.fs);
                    rippleDuration = 5000L;
                } else {
                    if (selectedInstalledCount == 0) {
                        color = ContextCompat.getColor(GuideAppProtectedActivity.this, R.color.jz);
                        rippleDuration = 2000L;
                    } else {
                        color = ContextCompat.getColor(GuideAppProtectedActivity.this, R.color.hr);
                        rippleDuration = 4000L;
                    }
                }
                headerHolder.rootLayout.setBackgroundColor(color);
                headerHolder.rippleView.startRipple(rippleDuration);
                if (rootLayout != null) {
                    rootLayout.setBackgroundColor(color);
                }
                StatusBarTinter.setStatusBarColor(GuideAppProtectedActivity.this, color);
            }
        }
    }
}
