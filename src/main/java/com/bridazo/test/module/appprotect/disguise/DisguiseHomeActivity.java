/*
 * Lists the locked apps so the user can tick which ones to disguise. onCreate sets up the toolbar
 * and a RecyclerView whose adapter has a header row, and loads the currently disguised packages
 * into selectedPackages. On each onStart, unless the lock screen is showing, the adapter is
 * refilled from the locked list, sorted with selected packages first and then by app name. Tapping
 * a row toggles that package in both AppLockProvider and selectedPackages, and onDestroy logs how
 * many of the locked apps were chosen.
 */
package com.bridazo.test.module.appprotect.disguise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AppNameProvider;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.ImageLoader;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DisguiseHomeActivity extends HSAppLockActivityWithLock {
    private AppListAdapter adapter;

    /**
     * Local copy of the disguised packages. onCreate replaces it with the provider's list, row
     * taps edit it, and the sort, row binding and onDestroy statistics read it.
     */
    private List<String> selectedPackages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ay);
        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.q5);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getDelegate().getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        // A null title keeps the toolbar free of title text.
        actionBar.setTitle((CharSequence) null);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.q9);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        selectedPackages = AppLockProvider.getAllDisguisedAppList();

        adapter = new AppListAdapter();
        // The header is set before the adapter is attached; getItemCount then counts it as one
        // extra row at position 0.
        adapter.headerView = LayoutInflater.from(this).inflate(R.layout.ht, recyclerView, false);
        adapter.notifyItemInserted(0);

        recyclerView.setAdapter(adapter);
        // Clears the first-visit flag on the first entry; nothing here reads it beyond that check.
        if (PrefsStore.getInstance(this, "optimizer_app_lock_ui").getBoolean("PREF_KEY_IS_FIRST_ENTER_DISGUISE_HOME_PAGE", true)) {
            PrefsStore.getInstance(this, "optimizer_app_lock_ui").putBoolean("PREF_KEY_IS_FIRST_ENTER_DISGUISE_HOME_PAGE", false);
        }
        AnalyticsTracker.logEvent("DisguiseLock_MainPage_Viewed");
        AnalyticsTracker.logFirebaseEventWithParams("Advanced", "DisguiseLock_MainPage_Viewed", "");

        StatusBarTinter.setStatusBarColor(this, ColorUtils.getColor(this, R.color.mf));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.l, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        int totalCount = AppLockProvider.getAllLockedAppCount();
        // Float ratio of disguised to locked apps, rounded to two places below: 3 of 8 gives
        // 0.375, which rounds to 0.38. With no locked and no selected apps, 0 / 0 is NaN, which
        // Math.round turns into 0.
        float selectRatio = selectedPackages.size() / (totalCount * 1.0f);
        AnalyticsTracker.logEventWithPairs("DisguiseLock_MainPage_Disappeared",
                new String[] {"AppAmount", String.valueOf(totalCount), "SelectAmount", String.valueOf(selectedPackages.size()), "Percentage",
                        String.valueOf(Math.round(selectRatio * 100f) / 100f)});

        AnalyticsTracker.logFirebaseEventWithParams("Advanced", "DisguiseLock_MainPage_Disappeared", "",
                "DisguiseLock_Dismissed_AppAmount", String.valueOf(totalCount), "DisguiseLock_Dismissed_SelectAmount",
                String.valueOf(selectedPackages.size()), "DisguiseLock_Dismissed_AppRatio",
                String.valueOf(Math.round(selectRatio * 100f) / 100f));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();

                return true;
            case R.id.bx:
                // This extra tells the guide it was opened from the question mark.
                startActivity(new Intent(this, DisguisedGuideOneActivity.class).putExtra("INTENT_EXTRA_DISGUISE_ENTRANCE_TYPE", "QuestionMark"));
                AnalyticsTracker.logEvent("DisguiseLock_QuestionMark_Clicked");
                AnalyticsTracker.logFirebaseEventWithParams("Advanced", "DisguiseLock_QuestionMark_Clicked", "");

                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list is rebuilt on every start unless the lock screen is showing, so locks added
        // elsewhere appear on return.
        if (!isLockScreenShowing) {
            List<String> packages = AppLockProvider.getAllLockedAppList();
            // The system UI package is left out of the rows.
            packages.remove("com.android.systemui");
            adapter.apps.clear();
            adapter.apps.addAll(packages);
            // Sorting needs selectedPackages to be loaded, which onCreate does before onStart.
            Collections.sort(adapter.apps, appNameComparator);
            adapter.notifyDataSetChanged();
        }
    }

    // Selected packages first, then by app name; an empty app name sorts before a named one
    private Comparator<String> appNameComparator = new Comparator() {
        @Override
        public final int compare(Object lPkg, Object rPkg) {
            // The arguments are package names; an empty package string sorts after a non-empty
            // one.
            String lName = (String) lPkg;
            String rName = (String) rPkg;

            if (TextUtils.isEmpty(lName) && TextUtils.isEmpty(rName)) {
                return 0;
            } else if (TextUtils.isEmpty(lName)) {
                return 1;
            } else if (TextUtils.isEmpty(rName)) {
                return -1;
            }
            // diff is +1 when only the left package is unselected, -1 when only the right one is,
            // and 0 when both share a state.
            int diff = 0;
            if (!selectedPackages.contains(lName)) {
                diff++;
            }
            if (!selectedPackages.contains(rName)) {
                diff--;
            }

            // Names are looked up again on every comparison.
            String left = AppNameProvider.AppInfoProvider.getInstance().getAppName(lName);
            String right = AppNameProvider.AppInfoProvider.getInstance().getAppName(rName);

            if (TextUtils.isEmpty(left) && TextUtils.isEmpty(right)) {
                // Doubling diff before adding the name result (-1, 0 or +1) keeps selection first.
                // For example, an unselected Alpha against a selected Zed gives 2 - 1 = 1, so
                // Alpha still sorts after Zed.
                return diff * 2 + 0;
            } else if (TextUtils.isEmpty(left)) {
                return diff * 2 - 1;
            } else if (TextUtils.isEmpty(right)) {
                return diff * 2 + 1;
            }

            if (left.compareToIgnoreCase(right) > 0) {
                return diff * 2 + 1;
            } else if (left.compareToIgnoreCase(right) < 0) {
                return diff * 2 - 1;
            }
            return diff * 2;
        }
    };

    /**
     * Rows are a header view, when one is set, followed by one row per package in apps.
     */
    final class AppListAdapter extends RecyclerView.Adapter {

        View headerView;

        List<String> apps = new ArrayList<>();

        @Override
        public final int getItemCount() {
            return headerView == null ? apps.size() : apps.size() + 1;

        }

        @Override
        public final int getItemViewType(int position) {
            // Type 0 is the header, which is only ever at position 0; every other position is type
            // 1.
            return headerView != null && position == 0 ? 0 : 1;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                return;
            }

            // The layout position is shifted by one past the header to index into apps.
            int pos = headerView == null ? holder.getLayoutPosition() : holder.getLayoutPosition() - 1;
            if (holder instanceof AppViewHolder) {
                final AppViewHolder viewHolder = (AppViewHolder) holder;
                ImageLoader.with(DisguiseHomeActivity.this).load(apps.get(pos)).into(viewHolder.iconView);
                String name = AppNameProvider.AppInfoProvider.getInstance().getAppName(apps.get(pos));
                viewHolder.nameView.setText(name);
                final String packageName = apps.get(pos);
                if (selectedPackages.contains(packageName)) {
                    viewHolder.checkBox.setChecked(true);
                    viewHolder.selectedMark.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.checkBox.setChecked(false);
                    viewHolder.selectedMark.setVisibility(View.INVISIBLE);
                }
                // A tap toggles disguise for this package in the provider and in selectedPackages
                // together, and updates the check box and mark in place. The list is not re-sorted
                // until the next onStart.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (selectedPackages.contains(packageName)) {
                            viewHolder.checkBox.setChecked(false);
                            viewHolder.selectedMark.setVisibility(View.INVISIBLE);
                            AppLockProvider.removeDisguisedApp(packageName);
                            selectedPackages.remove(packageName);
                        } else {
                            viewHolder.checkBox.setChecked(true);
                            viewHolder.selectedMark.setVisibility(View.VISIBLE);
                            AppLockProvider.addDisguisedApp(packageName);
                            selectedPackages.add(packageName);
                        }
                    }
                });
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // The header holder wraps the single shared header view; rows are inflated from the
            // row layout without a parent.
            return headerView != null && viewType == 0 ? new AppViewHolder(headerView) :
                    new AppViewHolder(View.inflate(DisguiseHomeActivity.this, R.layout.hs, null));
        }

        final class AppViewHolder extends RecyclerView.ViewHolder {
            AppCompatImageView iconView;
            TextView nameView;
            AppCompatCheckBox checkBox;
            TextView selectedMark;

            AppViewHolder(View itemView) {
                super(itemView);
                // The header holder skips the lookups, so its fields stay null; onBindViewHolder
                // returns before touching them.
                if (itemView == headerView) {
                    return;
                }

                iconView = (AppCompatImageView) itemView.findViewById(R.id.q5);
                nameView = (TextView) itemView.findViewById(R.id.q6);

                checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.q7);
                selectedMark = (TextView) itemView.findViewById(R.id.q8);

            }
        }

    }

}
