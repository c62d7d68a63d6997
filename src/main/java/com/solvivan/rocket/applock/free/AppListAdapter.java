/*
 * Shows a checklist of the packages in a map of package name to timestamp, followed by one footer
 * row. The map is turned into AppItem rows, each ranked by its package name and by whether the
 * tracker's package list contains it, and the rows are then sorted by AppItem's ordering. Two
 * copies of the map are kept. originalMap stays as passed in, while selectedMap starts equal to it
 * and changes as rows are tapped: a removed key means unchecked, and a re-added key gets the tap
 * time. Row taps and footer taps are reported through the listener when one is set.
 */
package com.solvivan.rocket.applock.free;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    public ArrayList<AppItem> items = new ArrayList();
    public AppListListener listener;
    public Map<String, Long> originalMap = new LinkedHashMap();
    /**
     * Membership in this map alone decides whether a row shows as checked.
     */
    public Map<String, Long> selectedMap = new LinkedHashMap();

    public interface AppListListener {
        void onFooterClicked();

        void onItemToggled();
    }

    final class AppViewHolder extends RecyclerView.ViewHolder {
        private ImageView checkView;
        private ImageView iconView;
        private TextView nameView;

        AppViewHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.by);
            this.nameView = (TextView) view.findViewById(R.id.de);
            this.checkView = (ImageView) view.findViewById(R.id.dd);
        }
    }

    final class FooterViewHolder extends RecyclerView.ViewHolder {
        private ImageView footerView;

        FooterViewHolder(View view) {
            super(view);
            this.footerView = (ImageView) view.findViewById(R.id.bb);
        }
    }

    /**
     * Copies the entries into both maps before building rows, so later toggles change selectedMap
     * without touching originalMap or the caller's map.
     */
    public AppListAdapter(Activity activity, Map<String, Long> map) {
        this.activity = activity;
        this.originalMap.clear();
        this.originalMap.putAll(map);
        this.selectedMap.clear();
        this.selectedMap.putAll(map);
        ArrayList buildItems = buildItems(map);
        Collections.sort(buildItems);
        this.items.addAll(buildItems);
    }

    /**
     * Ranks the package installer 4, com.android.systemui 3, packages in the tracker's list 2 and
     * all others 1. Since AppItem sorts higher priority first, a map holding all four kinds shows
     * them in that order.
     */
    private static ArrayList<AppItem> buildItems(Map<String, Long> map) {
        ArrayList<AppItem> arrayList = new ArrayList<>();
        List allPackageNames = InstalledPackageTracker.getInstance().getAllPackageNames();
        for (Map.Entry<String, Long> entry : map.entrySet()) {
            int priority;
            if (TextUtils.equals("com.android.systemui", entry.getKey())) {
                priority = 3;
            } else if (TextUtils.equals("com.android.packageinstaller", entry.getKey())) {
                priority = 4;
            } else if (allPackageNames.contains(entry.getKey())) {
                priority = 2;
            } else {
                priority = 1;
            }
            arrayList.add(new AppItem(entry.getKey(), entry.getValue(), priority));
        }
        return arrayList;
    }

    /**
     * Repeats the constructor's steps on a new map, which also resets every selection to the new
     * map's keys.
     */
    public final void replaceData(Map<String, Long> map) {
        this.originalMap.clear();
        this.originalMap.putAll(map);
        this.selectedMap.clear();
        this.selectedMap.putAll(map);
        ArrayList buildItems = buildItems(map);
        Collections.sort(buildItems);
        this.items.clear();
        this.items.addAll(buildItems);
    }

    /**
     * One extra row beyond the items is the footer, so an empty map still yields a count of 1.
     */
    public final int getItemCount() {
        return this.items.size() + 1;
    }

    // The last row is the footer
    public final int getItemViewType(int position) {
        // Example: with 3 items the count is 4, so position 3 is the footer (type 2) and positions
        // 0 to 2 are app rows (type 1).
        return position == getItemCount() + -1 ? 2 : 1;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == 1) {
            final AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
            // The footer is last, so an app row's adapter position indexes items directly.
            final int adapterPosition = viewHolder.getAdapterPosition();
            String packageName = this.items.get(adapterPosition).packageName;
            // The two system packages use bundled drawables; every other icon is loaded by package
            // name through ImageLoader.
            if (TextUtils.equals("com.android.systemui", packageName)) {
                appViewHolder.iconView.setImageResource(R.drawable.a2i);
            } else if (TextUtils.equals("com.android.packageinstaller", packageName)) {
                appViewHolder.iconView.setImageResource(R.drawable.a12);
            } else {
                ImageLoader.with(this.activity).load(packageName).into(appViewHolder.iconView);
            }
            appViewHolder.nameView.setText(this.items.get(adapterPosition).appName);
            appViewHolder.checkView.setImageResource(this.selectedMap.containsKey(packageName) ? R.drawable.wb : R.drawable.we);
            // The tap handler reuses the position read at bind time and flips both the icon and
            // the row's membership in selectedMap. When a row is checked, the tap time is stored
            // as its value.
            appViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (AppListAdapter.this.selectedMap.containsKey(AppListAdapter.this.items.get(adapterPosition).packageName)) {
                        appViewHolder.checkView.setImageResource(R.drawable.we);
                        AppListAdapter.this.selectedMap.remove(AppListAdapter.this.items.get(adapterPosition).packageName);
                    } else {
                        appViewHolder.checkView.setImageResource(R.drawable.wb);
                        AppListAdapter.this.selectedMap.put(AppListAdapter.this.items.get(adapterPosition).packageName, Long.valueOf(System.currentTimeMillis()));
                    }
                    if (AppListAdapter.this.listener != null) {
                        AppListAdapter.this.listener.onItemToggled();
                    }
                }
            });
            return;
        }
        // Footer rows only forward taps to the listener.
        FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
        footerViewHolder.footerView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (AppListAdapter.this.listener != null) {
                    AppListAdapter.this.listener.onFooterClicked();
                }
            }
        });
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than 1 gets the footer layout.
        if (viewType == 1) {
            return new AppViewHolder(View.inflate(this.activity, R.layout.hz, null));
        }
        return new FooterViewHolder(View.inflate(this.activity, R.layout.hj, null));
    }
}
