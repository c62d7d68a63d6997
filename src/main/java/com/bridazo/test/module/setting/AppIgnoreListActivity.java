/*
 * Shows every launchable app except this one, sorted by label, each with a switch that mirrors
 * membership of an ignore list the subclass keeps through three hooks. onCreate sets up an empty
 * adapter. A background thread then collects and sorts the apps, loads the list and hands both to
 * the UI thread. A tap changes the local copy first and then calls the add or remove hook, so the
 * screen never rereads storage after loading.
 */
package com.bridazo.test.module.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.HSAppCompatActivity;
import com.solvivan.rocket.applock.free.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the launchable apps with a switch each; a switched-on app is on the screen's ignore list,
 * which the subclass reads and writes.
 */
public abstract class AppIgnoreListActivity extends HSAppCompatActivity {
    /**
     * Filled only on the UI thread, after loading finishes; the adapter reads rows from it.
     */
    private final List<ResolveInfo> apps = new ArrayList<>();
    /**
     * Local copy of the ignore list that drives the switches; each tap keeps it in step with the
     * subclass hooks.
     */
    private final List<String> ignoredPackages = new ArrayList<>();
    private RecyclerView.Adapter<AppViewHolder> adapter;

    /**
     * Called on a background thread; a null result is treated as an empty list.
     */
    protected abstract List<String> loadIgnoreList();

    /**
     * Called on the UI thread from a row tap, only for a package missing from the local copy.
     */
    protected abstract void addToIgnoreList(String packageName);

    protected abstract void removeFromIgnoreList(String packageName);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_ignore_list_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_ignore_list_toolbar);
        toolbar.setTitle(getString(R.string.p9));
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adapter = new RecyclerView.Adapter<AppViewHolder>() {
            @Override
            public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new AppViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.app_ignore_list_item, parent, false));
            }

            @Override
            public void onBindViewHolder(AppViewHolder holder, int position) {
                ResolveInfo app = apps.get(position);
                final String packageName = app.activityInfo.packageName;
                PackageManager pm = getPackageManager();
                holder.icon.setImageDrawable(app.loadIcon(pm));
                holder.label.setText(app.loadLabel(pm));
                // The switch only shows state and has no listener of its own; the whole row takes
                // the tap.
                holder.ignoreSwitch.setChecked(ignoredPackages.contains(packageName));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // remove returns true when the package was present, so one tap toggles it.
                        // A present package goes off through removeFromIgnoreList; an absent one
                        // goes on through addToIgnoreList.
                        if (ignoredPackages.remove(packageName)) {
                            removeFromIgnoreList(packageName);
                        } else {
                            ignoredPackages.add(packageName);
                            addToIgnoreList(packageName);
                        }
                        // Rebinds every row so the switch shows the new state.
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return apps.size();
            }
        };
        RecyclerView appList = (RecyclerView) findViewById(R.id.app_ignore_list_apps);
        appList.setLayoutManager(new LinearLayoutManager(this));
        appList.setAdapter(adapter);

        // Labels and the stored list are read off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PackageManager pm = getPackageManager();
                // Returns one ResolveInfo per launcher activity, so an app with two launcher
                // entries appears twice here.
                final List<ResolveInfo> launchable = pm.queryIntentActivities(
                        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
                final List<ResolveInfo> others = new ArrayList<>();
                List<String> seen = new ArrayList<>();
                for (ResolveInfo info : launchable) {
                    String packageName = info.activityInfo.packageName;
                    // Skips this app itself and keeps only the first entry per package. Because
                    // seen is a list, each check is linear in the number of packages already kept.
                    if (!packageName.equals(getPackageName()) && !seen.contains(packageName)) {
                        seen.add(packageName);
                        others.add(info);
                    }
                }
                // Collator orders labels by the default locale's rules rather than raw char codes;
                // each comparison loads both labels again.
                final Collator collator = Collator.getInstance();
                Collections.sort(others, new Comparator<ResolveInfo>() {
                    @Override
                    public int compare(ResolveInfo a, ResolveInfo b) {
                        return collator.compare(a.loadLabel(pm).toString(), b.loadLabel(pm).toString());
                    }
                });
                // loadIgnoreList runs here, off the UI thread; the boost subclass makes a provider
                // call in it.
                final List<String> ignored = loadIgnoreList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both lists are filled on the UI thread, so the adapter never sees them
                        // half built.
                        apps.addAll(others);
                        if (ignored != null) {
                            ignoredPackages.addAll(ignored);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds the row's three views so binding does not look them up again.
     */
    static final class AppViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;
        final SwitchCompat ignoreSwitch;

        AppViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.app_ignore_list_item_icon);
            label = (TextView) itemView.findViewById(R.id.app_ignore_list_item_label);
            ignoreSwitch = (SwitchCompat) itemView.findViewById(R.id.app_ignore_list_item_switch);
        }
    }
}
