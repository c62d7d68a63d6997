/*
 * Lists apps as rows with an icon loaded from each item's path, a name and a checkbox. Ticking or
 * unticking a row updates that item's selected flag and the public selectedPaths list together, so
 * selectedPaths holds the paths of the ticked items. Rows are recycled through a ViewHolder kept
 * in the view's tag.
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

public final class AppSelectAdapter extends BaseAdapter {
    private Context context;
    private List<Item> items;
    /**
     * Holds no duplicates, because add is guarded by a contains check. Paths leave the list only
     * when their checkbox is unticked.
     */
    public ArrayList<String> selectedPaths;

    public static final class Item {
        String name;
        String path;
        boolean selected;

        public Item(String name, String path) {
            this.name = name;
            this.path = path;
            this.selected = false;
        }
    }

    final class ViewHolder {
        CheckBox cb;
        ImageView icon = null;
        TextView name;

    }

    public AppSelectAdapter(Context context, List<Item> list) {
        this.context = context;
        this.items = list;
        this.selectedPaths = new ArrayList<>();
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is passed in. A recycled view reuses
        // the holder stored in its tag.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.cq, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.by);
            viewHolder.name = (TextView) view.findViewById(R.id.de);
            viewHolder.cb = (CheckBox) view.findViewById(R.id.a1a);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final Item item = (Item) this.items.get(position);
        // The new listener must be attached before setChecked. If a recycled checkbox changes
        // state, setChecked fires the listener, and this order means it fires for the current item
        // with its own value. With the calls reversed, the previous item's listener would
        // overwrite that item's selection.
        viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                item.selected = isChecked;
                if (!isChecked) {
                    AppSelectAdapter.this.selectedPaths.remove(item.path);
                } else if (!AppSelectAdapter.this.selectedPaths.contains(item.path)) {
                    AppSelectAdapter.this.selectedPaths.add(item.path);
                }
            }
        });
        ImageLoader.with(HSApplication.xv()).load(item.path).into(viewHolder.icon);
        viewHolder.name.setText(item.name);
        viewHolder.cb.setChecked(item.selected);
        return view;
    }
}
