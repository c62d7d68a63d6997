/*
 * Supplies list rows that show an app icon, name and checkbox for each AppItem, and keeps a
 * running list of the package names the user has checked. getView reuses rows through a ViewHolder
 * stored as the view tag and replaces the checkbox listener for the current item. It then loads
 * the icon by package name and sets the label and checked state. Toggling a checkbox updates both
 * the item's selected flag and selectedPackages.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.List;

public final class AppSelectionAdapter extends BaseAdapter {
    private Context context;
    private List<AppItem> items;

    /**
     * Holds the package names of checked rows, kept free of duplicates by the listener in getView;
     * callers read it directly.
     */
    public ArrayList<String> selectedPackages;

    public AppSelectionAdapter(Context context, List<AppItem> items) {
        this.context = context;
        this.items = items;
        this.selectedPackages = new ArrayList<>();
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Only a fresh row inflates the layout and looks up its child views; a recycled row gets
        // them back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cq, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.by);
            holder.label = (TextView) convertView.findViewById(R.id.de);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.a1a);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AppItem appItem = items.get(position);

        // The listener is replaced before setChecked below, so restoring the checked state goes
        // through this item's listener and not one left over from the row's previous item.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                appItem.selected = isChecked;
                // Unchecking removes the name; checking adds it only if it is absent, so restoring
                // a checked row during recycling does not add it twice.
                if (!isChecked) {
                    selectedPackages.remove(appItem.packageName);
                } else if (!selectedPackages.contains(appItem.packageName)) {
                    selectedPackages.add(appItem.packageName);
                }
            }
        });

        ImageLoader.with(HSApplication.xv()).load(appItem.packageName).into(holder.icon);
        holder.label.setText(appItem.appName);
        holder.checkBox.setChecked(appItem.selected);
        return convertView;
    }


    /**
     * Describes one row; selected starts false and changes only when the row's checkbox changes.
     */
    public final static class AppItem {
        String appName;
        String packageName;

        boolean selected;

        public AppItem(String appName, String packageName) {
            this.appName = appName;
            this.packageName = packageName;
            selected = false;
        }
    }

    final class ViewHolder {
        ImageView icon;
        TextView label;
        CheckBox checkBox;

        private ViewHolder() {
        }
    }
}
